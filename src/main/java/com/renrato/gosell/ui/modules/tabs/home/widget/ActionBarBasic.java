package com.renrato.gosell.ui.modules.tabs.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartButton;

/**
 * The plain action bar of the app's inner screens: a back button, a centred title, and at the
 * right up to two icon buttons and a shopping cart button with its item count. The right buttons
 * and the cart are hidden until a screen sets them.
 */
public class ActionBarBasic extends RelativeLayout {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRightButton;
    private ImageView ivRightButton2;
    private ShoppingCartButton shoppingCartButton;

    public ActionBarBasic(Context context) {
        super(context);
        init(context);
    }

    public ActionBarBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_action_bar_basic, this, true);
        ivBack = findViewById(R.id.action_bar_basic_iv_back);
        tvTitle = findViewById(R.id.action_bar_basic_tv_title);
        ivRightButton = findViewById(R.id.action_bar_basic_iv_right_button);
        ivRightButton2 = findViewById(R.id.action_bar_basic_iv_right_button_2);
        shoppingCartButton = findViewById(R.id.action_bar_basic_shopping_cart_button);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBackBtnClicked(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setBackIcon(int iconResId) {
        ivBack.setImageResource(iconResId);
    }

    /**
     * Shows or hides the back button (View.VISIBLE, INVISIBLE or GONE).
     */
    public void setVisibleBackBtn(int visibility) {
        ivBack.setVisibility(visibility);
    }

    /**
     * Shows the first right button with the icon and the action.
     */
    public void setRightButtonIcon(int iconResId, OnClickListener listener) {
        ivRightButton.setImageResource(iconResId);
        ivRightButton.setOnClickListener(listener);
        ivRightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the second right button, the outermost one, with the icon and the action.
     */
    public void setRightButtonIcon2(int iconResId, OnClickListener listener) {
        ivRightButton2.setImageResource(iconResId);
        ivRightButton2.setOnClickListener(listener);
        ivRightButton2.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shopping cart button with the action of a tap on it.
     */
    public void setShoppingCartIcon(OnClickListener listener) {
        shoppingCartButton.setOnClickListener(listener);
        shoppingCartButton.setVisibility(View.VISIBLE);
    }

    public void setTextColorForShoppingCartCounter(int color) {
        shoppingCartButton.setTextColorForCartItemCounter(color);
    }

    public void updateShoppingCartCounter(int count) {
        shoppingCartButton.updateItemCount(count);
    }

    public ShoppingCartButton getShoppingCartButton() {
        return shoppingCartButton;
    }
}
