package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.util.ArrayList;

/**
 * The screen after an online payment that was not completed: the rows the checkout built for it
 * (mData: the failure header, the orders as confirmed, the contact info and the payment summary
 * marked not paid), and a button back to shopping.
 */
public class OnlinePaymentFailedActivity extends BaseActivity {

    /**
     * Filled by the checkout before it opens this screen.
     */
    public static ArrayList<CheckoutListItemData> mData = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_online_payment_failed;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.activity_online_payment_failed_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitle(R.string.order_failed_title);

        RecyclerView rcList = findViewById(R.id.activity_online_payment_failed_rc_list);
        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(new CheckoutListingAdapter(this, rcList, mData));

        View btnContinue = findViewById(R.id.activity_online_payment_failed_btn_continue_shopping);
        btnContinue.setBackgroundColor(colorPrimaryConfig);
        btnContinue.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                finishActivityWithAnimation();
            }
        });
    }
}
