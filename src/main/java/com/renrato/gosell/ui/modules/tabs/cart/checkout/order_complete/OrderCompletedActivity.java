package com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.util.ArrayList;

/**
 * The order-completed screen: the rows the checkout built from the server's answer (mData: the
 * points earned, the bank account to pay to, each order with its items, note and shipping plan,
 * the contact info and the payment summary), and a button back to shopping.
 */
public class OrderCompletedActivity extends BaseActivity {

    /**
     * Filled by the checkout before it opens this screen.
     */
    public static ArrayList<CheckoutListItemData> mData = new ArrayList<>();
    /**
     * The orders of the last completed checkout.
     */
    public static ConfirmOrderCompletedResponseModel purchaseResult;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_completed;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.activity_order_completed_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitle(R.string.order_completed_title);

        RecyclerView rcList = findViewById(R.id.activity_order_completed_rc_list);
        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(new CheckoutListingAdapter(this, rcList, mData));

        View btnContinue = findViewById(R.id.activity_order_completed_btn_continue_shopping);
        btnContinue.setBackgroundColor(colorPrimaryConfig);
        btnContinue.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                finishActivityWithAnimation();
            }
        });
    }
}
