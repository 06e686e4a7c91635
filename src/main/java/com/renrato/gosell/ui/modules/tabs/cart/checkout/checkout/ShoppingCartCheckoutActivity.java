/*
 * Runs a three-page checkout: payment method and contact info, then delivery method, then
 * confirmation, shown in a pager the user cannot swipe. Steps advance only through the move
 * methods, which ask the current page's fragment whether its input is valid and then hand its
 * output to the next page. The CheckoutResponseModel read from the intent feeds all three
 * fragments, the order summary and the bottom total. On confirm, the rows of the confirmation page
 * are turned into a CheckoutConfirmModel and sent by payment method. The result of an online
 * payment comes back through onResume or onActivityResult, and the screen then opens the completed
 * or failed screen or cancels the checkout.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.adapter.MainFragmentPagerAdapter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_delivery_method.PageDeliveryMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmDeliverOrderModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay.WebViewVnptEPayActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.NonSwipeableViewPager;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity demonstrates process of Shopping Cart Checkout.
 * This Activity consists of 3 steps: Payment Method... and Contact Info.
 * Delivery Method... Confirmation...
 *
 */

public class ShoppingCartCheckoutActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page indices must match the order in which fillData adds the three fragments to
     * mFragmentList, because the pager and onPageSelected both use these values as positions.
     */
    public static final int PAGE_PAYMENT_METHOD_AND_ADDRESS = 0;
    public static final int PAGE_DELIVERY_METHOD = 1;
    public static final int PAGE_CONFIRMATION = 2;
    /**
     * Intent extra key under which the caller passes the parcelable CheckoutResponseModel that
     * initView reads.
     */
    public static final String PARAMS_CHECKOUT_RESPONSE = "PARAMS_CHECKOUT_RESPONSE";


    private MainFragmentPagerAdapter mainFragmentPagerAdapter;

    /**
     * Built only once, in fillData, while it is still null, so the fragment fields keep pointing
     * at the same instances the pager shows.
     */
    private List<Fragment> mFragmentList;

    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    @BindView(R.id.activity_shopping_cart_checkout_bottom_layout)
    RelativeLayout checkoutBottomLayout;

    @BindView(R.id.activity_shopping_cart_checkout_toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_shopping_cart_checkout_toolbar_title)
    FontTextView tvToolbarTitle;

    @BindView(R.id.activity_shopping_cart_checkout_cb_checkout)
    ImageView cbCheckout;

    @BindView(R.id.activity_shopping_cart_checkout_label_checkout)
    FontTextView labelCheckout;

    @BindView(R.id.activity_shopping_cart_checkout_cb_delivery_method)
    ImageView cbDeliveryMethod;

    @BindView(R.id.activity_shopping_cart_checkout_label_delivery_method)
    FontTextView labelDeliveryMethod;

    @BindView(R.id.activity_shopping_cart_checkout_cb_confirmation)
    ImageView cbConfirmation;

    @BindView(R.id.activity_shopping_cart_checkout_label_confirmation)
    FontTextView labelConfirmation;

    @BindView(R.id.activity_shopping_cart_checkout_step_pager)
    NonSwipeableViewPager vpStepPager;

    @BindView(R.id.activity_shopping_cart_checkout_order_summary_view)
    OrderSummaryView orderSummaryView;

    @BindView(R.id.activity_shopping_cart_checkout_btn_toggle_order_summary)
    Button btnToggleOrderSummary;

    /**
     * Shows "next" on the first two pages and "confirm" on the last; onPageSelected switches the
     * text.
     */
    @BindView(R.id.activity_shopping_cart_checkout_btn_next_or_confirm)
    FontTextView btnNextOrConfirm;

    @BindView(R.id.activity_shopping_cart_checkout_iv_toggle_order_summary)
    ImageView ivToggleOrderSummaryView;

    @BindView(R.id.activity_shopping_cart_checkout_tv_total)
    FontTextView tvTotal;

    @BindView(R.id.activity_shopping_cart_checkout_tv_total_earning_point)
    FontTextView tvTotalEarningPoint;

    /**
     * These totals are cached from the checkout response by calculateTotalPriceAndItemCount, apart
     * from shippingFee, which updateShippingFee sets. updateTotalPrice combines them to rebuild
     * the summary rows.
     */
    private double totalPrice = 0;
    private double totalDiscount = 0;
    private double totalVat = 0;
    private double usePoint = 0;
    private double shippingFee = 0;
    /**
     * Taken from the first item of the first order group; it stays unset when the response has no
     * groups or no items.
     */
    private String currency;

    private CheckoutResponseModel checkoutResponse;

    private PagePaymentMethodFragment pagePaymentMethodFragment;
    private PageDeliveryMethodFragment pageDeliveryMethodFragment;
    private PageConfirmationFragment pageConfirmationFragment;
    /**
     * Static, so it outlives this activity: set to true just before the order-completed screen
     * opens and to false before the payment-failed screen opens.
     */
    public static boolean isCloseShoppingCartListingBecauseOrderCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shopping_cart_checkout;
    }

    @Override
    protected void initView() {
        // Pads the action bar by the status bar height so its content starts below the status bar.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);

        // Keeps the soft keyboard closed when the screen opens, even if a page has a focused text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // get param
        try {

            // Any exception from reading the extra or from the totals is only logged.
            // checkoutResponse can then stay null, and later code checks for null before using it.
            checkoutResponse = getIntent().getParcelableExtra(PARAMS_CHECKOUT_RESPONSE);
            calculateTotalPriceAndItemCount();
        } catch (Exception e) {
            LogUtils.d("Wrong param PARAMS_CHECKOUT_RESPONSE must be ArrayList<ShoppingCartItem>");
        }

        setupEventHandler();
        fillData();
    }

    @Override
    protected void applyShopThemeMobileConfigs() {
        super.applyShopThemeMobileConfigs();
        toolbar.setBackgroundColor(colorPrimaryConfig);
        checkoutBottomLayout.setBackgroundColor(colorPrimaryConfig);
    }

    /**
     * Copies totals, VAT and used points from checkoutResponse into the fields and the order
     * summary; it does nothing while checkoutResponse is null. It runs in initView and again in
     * fillData.
     */
    public void calculateTotalPriceAndItemCount() {
        if (checkoutResponse != null) {
            totalPrice = checkoutResponse.getTotalPrice();
            // Each link of the chain is checked for null and for emptiness before the first item
            // of the first group is read.
            if (checkoutResponse.getOrderGroups() != null && checkoutResponse.getOrderGroups().size() > 0 && checkoutResponse.getOrderGroups().get(0).getCheckoutOrderGroupItems() != null && checkoutResponse.getOrderGroups().get(0).getCheckoutOrderGroupItems().size() > 0) {
                currency = checkoutResponse.getOrderGroups().get(0).getCheckoutOrderGroupItems().get(0).getCurrency();
                orderSummaryView.setCurrency(currency);
            }
            orderSummaryView.bindVat(checkoutResponse.getTotalVATAmount());
            totalDiscount = checkoutResponse.getTotalDiscount();
            // A null VAT amount is treated as 0 for the subtotal math, while the raw value, null
            // included, is passed to bindVat above.
            totalVat = checkoutResponse.getTotalVATAmount() != null ? checkoutResponse.getTotalVATAmount() : 0;
            // Used points are shown only when there is exactly one order group and its point count
            // is positive; with two or more groups the points row gets the "no points" values.
            if (checkoutResponse.getOrderGroups() != null && checkoutResponse.getOrderGroups().size() == 1 && checkoutResponse.getOrderGroups().get(0).getUsePoint() > 0) {
                usePoint = checkoutResponse.getOrderGroups().get(0).getUsePoint();
                orderSummaryView.bindUsedPoints(usePoint, checkoutResponse.getTotalPointAmount());
            } else {
                // The pair -1 and 0 is the same "no points used" input that updateTotalPrice
                // sends.
                orderSummaryView.bindUsedPoints(-1, 0);
            }

        }
    }

    public void moveToPaymentMethodAndContactInfoStep() {
        vpStepPager.setCurrentItem(PAGE_PAYMENT_METHOD_AND_ADDRESS);
    }

    /**
     * Switches to the first page before scrolling, so the scroll happens on the page the user is
     * about to see.
     */
    public void moveToPaymentMethodStep() {
        moveToPaymentMethodAndContactInfoStep();
        pagePaymentMethodFragment.scrollToPaymentMethod();
    }

    public void moveToContactInfoStep() {
        moveToPaymentMethodAndContactInfoStep();
        pagePaymentMethodFragment.scrollToContactInfo();
    }

    public void moveToDeliveryMethodStep() {
        // Stays on the current page when the payment page reports that its input is incomplete;
        // the fragment itself decides what counts as complete.
        if (pagePaymentMethodFragment.isCanBeNextStep()) {
            vpStepPager.setCurrentItem(PAGE_DELIVERY_METHOD);
            // The delivery page gets the payment and contact info the user just entered each time
            // this step is entered, not only the first time.
            pageDeliveryMethodFragment.checkoutDeliveryAndPaymentInfo(pagePaymentMethodFragment.getInfoForNextStep());
        }

    }

    public void moveToConfirmationStep() {
        // From the first page, this only advances to the delivery step; on the confirmation page
        // it does nothing. Tapping the confirmation label on the first page therefore moves just
        // one step.
        if (vpStepPager.getCurrentItem() == PAGE_DELIVERY_METHOD) {
            // Leaves the page unchanged unless the delivery page has a valid shipping plan. The
            // confirmation rows are rebuilt from the delivery page on every pass, so edits made
            // there show up.
            if (pageDeliveryMethodFragment.isHasValidShippingPlan()) {
                ArrayList<CheckoutListItemData> data = pageDeliveryMethodFragment.generateDataForConfirm();
                pageConfirmationFragment.updateConfirmationData(data);
                vpStepPager.setCurrentItem(PAGE_CONFIRMATION);
            } else {
                // Names the delivery city in the error when the payment page holds delivery info,
                // and falls back to a generic message when it does not.
                if (PagePaymentMethodFragment.getDeliveryInfo() != null) {
                    GoSellToast.shortMessage(getString(R.string.error_message_shop_does_not_support_ship_to, PagePaymentMethodFragment.getDeliveryInfo().getCityName()));
                } else {
                    GoSellToast.shortMessage(R.string.can_not_get_delivery_info);
                }
            }
        } else if (vpStepPager.getCurrentItem() != PAGE_CONFIRMATION) {
            moveToDeliveryMethodStep();
        }
    }

    /**
     * Builds the confirm request from the confirmation rows and picks the confirm call by payment
     * method. Without a checkout response it only shows a failure toast.
     */
    public void moveToOrderCompletedStep() {
        if (checkoutResponse != null) {
            ArrayList<CheckoutListItemData> data = new ArrayList<>();

            data.addAll(pageConfirmationFragment.getData());

            CheckoutConfirmModel confirmModel = new CheckoutConfirmModel();

            confirmModel.setBcOrderGroupId(checkoutResponse.getId());
            String paymentMethod = "";
            String note = "";
            long bcOrderId = 0;
            // bcOrderId and note carry over from earlier rows, so a type 10 row uses the most
            // recent type 8 id and type 9 note seen before it. For example, rows 8(id 5),
            // 9("ring"), 10 give a deliver order for id 5 with note "ring". Reordering the rows
            // would attach the wrong id or note.
            for (CheckoutListItemData item : data) {
                if (item.getItemType() == 8) {
                    bcOrderId = item.getOrderItem().getBcOrderId();
                }
                if (item.getItemType() == 9) {
                    note = item.getNote();
                }
                if (item.getItemType() == 13) {
                    paymentMethod = item.getPaymentMethodName();
                }

                if (item.getItemType() == 10) {
                    DeliveryMethodOrder order = item.getSelectingDeliveryMethodItem();
                    CheckoutConfirmDeliverOrderModel checkoutConfirmDeliverOrderModel = new CheckoutConfirmDeliverOrderModel();
                    if (order != null) {
                        checkoutConfirmDeliverOrderModel.setBcOrderId(bcOrderId);
                        checkoutConfirmDeliverOrderModel.setDeliveryServiceId(order.getDeliveryServiceId());
                        checkoutConfirmDeliverOrderModel.setFee(order.getFee());
                        checkoutConfirmDeliverOrderModel.setCurrency(order.getCurrency());
                        checkoutConfirmDeliverOrderModel.setNote(note);
                        checkoutConfirmDeliverOrderModel.setDelete(false);
                        confirmModel.getDeliverOrders().add(checkoutConfirmDeliverOrderModel);
                    }

                }

            }

            //Check list to delete Delivery Service
            List<Long> listIdHasNoShipplan = pageDeliveryMethodFragment.getBcOrderIdHasNoShippingPlan();
            // Each order without a shipping plan is added as an entry with only its id and the
            // delete flag set, next to the real delivery entries.
            for (long idHasNoShipplan : listIdHasNoShipplan) {
                CheckoutConfirmDeliverOrderModel checkoutConfirmDeliverOrderModel = new CheckoutConfirmDeliverOrderModel();
                checkoutConfirmDeliverOrderModel.setBcOrderId(idHasNoShipplan);
                checkoutConfirmDeliverOrderModel.setDelete(true);
                confirmModel.getDeliverOrders().add(checkoutConfirmDeliverOrderModel);
            }
            // Only the exact strings COD, BANK_TRANSFER and PAYPAL have their own calls; any other
            // value, including the empty default when no type 13 row exists, goes to
            // confirmOnline.
            if ("COD".equals(paymentMethod)) {
                pageConfirmationFragment.confirmCod(confirmModel);
            } else if ("BANK_TRANSFER".equals(paymentMethod)) {
                pageConfirmationFragment.confirmBankTransfer(confirmModel);
            } else if ("PAYPAL".equals(paymentMethod)) {
                pageConfirmationFragment.confirmPaypal(confirmModel);
            } else {
                //Online Payment
                pageConfirmationFragment.confirmOnline(confirmModel);
            }
        } else {
            GoSellToast.shortMessage("Confirm Failed!");
        }
    }

    /**
     * Fills the static list of OrderCompletedActivity before starting it, so the new screen can
     * read the data. This screen finishes first, so back from the new screen does not return to
     * checkout.
     */
    public void openOrderCompletedScreen() {
        OrderCompletedActivity.mData.clear();
        OrderCompletedActivity.mData.addAll(pageConfirmationFragment.generateDataForOrderCompleted());

        Intent intent = new Intent(this, OrderCompletedActivity.class);
        finish();
        isCloseShoppingCartListingBecauseOrderCompleted = true;
        openOtherActivityWithAnimation(intent);

    }

    /**
     * Same hand-off as openOrderCompletedScreen, but with the failed-order data, and it leaves the
     * completion flag false.
     */
    public void openOnlinePaymentFailedScreen() {

        OnlinePaymentFailedActivity.mData.clear();
        OnlinePaymentFailedActivity.mData.addAll(pageConfirmationFragment.generateDataForOrderFailed());

        Intent intent = new Intent(this, OnlinePaymentFailedActivity.class);
        finish();
        isCloseShoppingCartListingBecauseOrderCompleted = false;
        openOtherActivityWithAnimation(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web payment screen reports through static flags, not a result, so they are checked
        // each time this screen comes back to the foreground.
        if (WebViewVnptEPayActivity.IS_PAYMENT_HAS_JUST_FINISHED.get()) {
            if (WebViewVnptEPayActivity.IS_PAYMENT_SUCCESS.get()) {
                pageConfirmationFragment.finishOnlinePayment(String.valueOf(checkoutResponse.getId()));

            } else {
                // payment failed
                if (pagePaymentMethodFragment != null)
                    pagePaymentMethodFragment.cancelCheckout();
                // Calls the base back handler directly, skipping this class's step-by-step
                // override, so the activity closes instead of going back one page.
                super.onBackPressed();
            }
            // Both flags are reset after handling, so a later resume does not finish or cancel the
            // payment a second time.
            WebViewVnptEPayActivity.IS_PAYMENT_HAS_JUST_FINISHED.set(false);
            WebViewVnptEPayActivity.IS_PAYMENT_SUCCESS.set(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Grouping matters: codes 1032 and 1033 are handled only with RESULT_OK, while 1034 is
        // handled whatever the result code is.
        if (resultCode == RESULT_OK && (requestCode == 1032 || requestCode == 1033) || requestCode == 1034) {
            boolean isVNPay = false;
            try {
                // A null Intent makes getBooleanExtra throw; the catch keeps the flag false, so a
                // missing result counts as a failed payment.
                isVNPay = data.getBooleanExtra("is_VNPay_Success", false);
            } catch (Exception e) {

            }
            boolean isVNPay_EPay = false;
            try {
                isVNPay_EPay = data.getBooleanExtra("is_VNPT_EPay_Success", false);
            } catch (Exception e) {

            }

            boolean isPaypal = false;
            try {
                isPaypal = data.getBooleanExtra("is_Paypal_Success", false);
            } catch (Exception e) {

            }
            // Any one of the three success extras is enough to finish the payment for this order
            // group id; if none is set, the checkout is cancelled and the screen closes.
            if (isVNPay || isVNPay_EPay || isPaypal)
                pageConfirmationFragment.finishOnlinePayment(String.valueOf(checkoutResponse.getId()));
            else {
                // payment failed
                if (pagePaymentMethodFragment != null)
                    pagePaymentMethodFragment.cancelCheckout();
                super.onBackPressed();
            }
        }
    }

    /**
     * Wires the toolbar, the summary toggle, the next/confirm button, the pager listener and the
     * six step-indicator views. The icon and label of each step call the same move method.
     */
    private void setupEventHandler() {
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        orderSummaryView.setOnSelfCollapse(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Plays only the arrow animation here, because the summary view has already
                // collapsed itself.
                ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(ShoppingCartCheckoutActivity.this, R.anim.anim_arrow_collapse));

            }
        });

        btnToggleOrderSummary.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (orderSummaryView.getVisibility() == View.GONE) {
                    orderSummaryView.show();
                    ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(ShoppingCartCheckoutActivity.this, R.anim.anim_arrow_expand));
                } else {
                    orderSummaryView.collapse();
                    ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(ShoppingCartCheckoutActivity.this, R.anim.anim_arrow_collapse));
                }
            }
        });

        btnNextOrConfirm.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Runs the step action only when the pager holds exactly three pages, so no move
                // method runs before fillData has set the adapter.
                if (vpStepPager.getAdapter() != null && vpStepPager.getAdapter().getCount() == 3) {

                    switch (vpStepPager.getCurrentItem()) {
                        case PAGE_PAYMENT_METHOD_AND_ADDRESS:
                            moveToDeliveryMethodStep();
                            break;
                        case PAGE_DELIVERY_METHOD:
                            moveToConfirmationStep();
                            break;
                        case PAGE_CONFIRMATION:
                            moveToOrderCompletedStep();
                            break;
                    }
                }
                // Closes an open summary after every press, whichever step ran, so the next page
                // is not covered.
                if (orderSummaryView.getVisibility() == View.VISIBLE) {
                    orderSummaryView.collapse();
                    ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(ShoppingCartCheckoutActivity.this, R.anim.anim_arrow_collapse));

                }
            }
        });

        vpStepPager.addOnPageChangeListener(this);

        cbCheckout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                moveToPaymentMethodAndContactInfoStep();
            }
        });

        labelCheckout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                moveToPaymentMethodAndContactInfoStep();
            }
        });

        cbDeliveryMethod.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                moveToDeliveryMethodStep();
            }
        });

        labelDeliveryMethod.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                moveToDeliveryMethodStep();
            }
        });

        cbConfirmation.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                moveToConfirmationStep();
            }
        });

        labelConfirmation.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                moveToConfirmationStep();
            }
        });
    }

    /**
     * Marks one step as current or not; only the current step gets the checked icon and color and
     * plays the pop animation.
     */
    private void selectCheckoutProgress(boolean condition, ImageView imageView, FontTextView label) {
        if (condition) {
            imageView.setImageResource(R.mipmap.ic_shopping_cart_checkout_checked);
            label.setTextColor(getResources().getColor(R.color.color_checkout_progress_checked));
            playCheckBoxChangeAnimation(imageView);
        } else {
            imageView.setImageResource(R.mipmap.ic_shopping_cart_checkout_uncheck);
            label.setTextColor(getResources().getColor(R.color.color_checkout_progress_uncheck));
        }
    }

    public void playCheckBoxChangeAnimation(View v) {
        // Scales the view from half size to full on both axes together over 500 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 0.5f, 1.0f);

        objectAnimatorX.setDuration(500);
        objectAnimatorY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        // An overshoot tension of 1.5 makes the icon grow a little past full size before settling
        // back.
        animatorSet.setInterpolator(new OvershootInterpolator(1.5f));
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.start();
    }

    /**
     * Creates the three page fragments once, attaches them to the pager and fills the bottom total
     * and the earned-points line.
     */
    private void fillData() {
        if (mFragmentList == null) {
            if (checkoutResponse != null)
                PageConfirmationFragment.totalPrice = checkoutResponse.getTotalPrice();
            pagePaymentMethodFragment = PagePaymentMethodFragment.newInstance(checkoutResponse);
            pageDeliveryMethodFragment = PageDeliveryMethodFragment.newInstance();
            pageConfirmationFragment = PageConfirmationFragment.newInstance();
            // The delivery and confirmation pages get the response through a setter, while the
            // payment page gets it through newInstance.
            pageDeliveryMethodFragment.provideCheckoutResponseModel(checkoutResponse);
            pageConfirmationFragment.provideCheckoutResponseModel(checkoutResponse);
            mFragmentList = new ArrayList<>();
            mFragmentList.add(pagePaymentMethodFragment);
            mFragmentList.add(pageDeliveryMethodFragment);
            mFragmentList.add(pageConfirmationFragment);
        }
        mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vpStepPager.setAdapter(mainFragmentPagerAdapter);

        // Keeping all three pages alive off screen means the fragments and their data survive page
        // changes, which the move methods and onBackPressed rely on.
        vpStepPager.setOffscreenPageLimit(mainFragmentPagerAdapter.getCount());

        // Computed again here so the totals are set before updateTotalPrice uses them, even if the
        // earlier call in initView threw.
        calculateTotalPriceAndItemCount();
        updateTotalPrice(totalPrice);
        if (checkoutResponse != null && checkoutResponse.getOrderGroups() != null) {
            tvTotalEarningPoint.setVisibility(View.GONE);
            double total = 0;
            // Earned points are summed over all order groups; for example, groups earning 10 and
            // 15 show 25. The line stays hidden when the sum is not positive.
            for (CheckoutOrderGroup group : checkoutResponse.getOrderGroups()) {
                total += group.getEarnPoint();
            }

            if (total > 0) {
                tvTotalEarningPoint.setVisibility(View.VISIBLE);
                String tp = BCNumberFormat.formatPrice(total);
                String content = getString(R.string.shopping_cart_total_earn_point, tp);
                // Only the formatted point number inside the message is made bold and colored.
                tvTotalEarningPoint.setText(StringUtils.makeHighlightText(new SpannableStringBuilder(content), content, tp, Typeface.BOLD, "#FFFA9A18", null));
            }
        }
    }

    /**
     * Stores the fee for the next subtotal calculation and shows it in the summary. It does not
     * call updateTotalPrice, so the subtotal row changes only when that is called.
     */
    public void updateShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
        orderSummaryView.bindShippingFee(shippingFee);
    }

    /**
     * Redraws the total and summary rows from the cached total in the response.
     */
    public void updateTotalPrice() {
        updateTotalPrice(totalPrice);
    }

    public void updateTotalPrice(double price) {
        // A negative total is shown as 0 and is used as 0 in the subtotal below.
        if (price < 0) {
            price = 0;
        }

        orderSummaryView.setTotalPrice(price);
        // The subtotal is rebuilt from the clamped total, without the shipping fee shown on its own
        // row. For example, a total of 100000 with a discount of 20000, VAT of 10000 and shipping
        // of 0 gives a subtotal of 110000.
        orderSummaryView.bindSubtotal(price + totalDiscount - totalVat - shippingFee);
        String priceText = BCNumberFormat.formatPrice(price) + " " + currency;
        tvTotal.setText(priceText);
        if (totalDiscount > 0) {
            orderSummaryView.bindDiscount(totalDiscount);
        } else {
            orderSummaryView.bindDiscount(null);
        }
        if (usePoint > 0) {
            // The money value of the points comes from the app's loyalty exchange rate, not from
            // the response's point amount; for example, 50 points at 1000 each show 50000.
            double moneyExchange = GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount;

            orderSummaryView.bindUsedPoints(usePoint, usePoint * moneyExchange);
        } else {
            orderSummaryView.bindUsedPoints(-1, 0);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // Updates the button text and title for the new page, then sets the three step indicators
        // so that only the selected one is checked.
        switch (page) {
            case PAGE_PAYMENT_METHOD_AND_ADDRESS:
                btnNextOrConfirm.setText(R.string.general_next);
                tvToolbarTitle.setText(R.string.title_payment_method);
                break;
            case PAGE_DELIVERY_METHOD:
                btnNextOrConfirm.setText(R.string.general_next);
                tvToolbarTitle.setText(R.string.shopping_cart_label_delivery_method);
                break;
            case PAGE_CONFIRMATION:
                btnNextOrConfirm.setText(R.string.market_text_confirm);
                tvToolbarTitle.setText(R.string.shopping_cart_label_order_confirmation);
                break;
        }
        selectCheckoutProgress(page == PAGE_PAYMENT_METHOD_AND_ADDRESS, cbCheckout, labelCheckout);
        selectCheckoutProgress(page == PAGE_DELIVERY_METHOD, cbDeliveryMethod, labelDeliveryMethod);
        selectCheckoutProgress(page == PAGE_CONFIRMATION, cbConfirmation, labelConfirmation);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onBackPressed() {
        // An open summary is collapsed, and the back press still goes on to change the page or
        // close the screen.
        if (orderSummaryView.getVisibility() == View.VISIBLE) {
            orderSummaryView.collapse();
        }

        // On a later page, back moves one page back instead of leaving the checkout.
        if (vpStepPager.getCurrentItem() != PAGE_PAYMENT_METHOD_AND_ADDRESS) {

            if (vpStepPager.getCurrentItem() == PAGE_CONFIRMATION) {
                /*
                 * Update note and delivery method when user back to PageDeliveryMethod
                 * */
                for (CheckoutListItemData note : pageConfirmationFragment.getData()) {
                    if (note.getItemType() == 9) {
                        for (CheckoutListItemData itemData : pageDeliveryMethodFragment.getData()) {

                            if (itemData.getItemType() == 9 && itemData.getOrder() != null && note.getOrder() != null) {
                                long id1 = note.getOrder().getId();
                                long id2 = itemData.getOrder().getId();
                                if (id1 - id2 == 0) {
                                    itemData.setNote(note.getNote());
                                    break;
                                }
                            }

                        }
                    }
                }
                // A selection is copied back onto the delivery item of the same order, as the notes
                // are above.
                for (CheckoutListItemData deliveryMethod : pageConfirmationFragment.getData()) {
                    if (deliveryMethod.getItemType() == 10) {
                        for (CheckoutListItemData itemData : pageDeliveryMethodFragment.getData()) {
                            if (itemData.getItemType() == 10 && itemData.getOrder() != null && deliveryMethod.getOrder() != null && deliveryMethod.getSelectingDeliveryMethodItem() != null) {
                                long id1 = deliveryMethod.getOrder().getId();
                                long id2 = itemData.getOrder().getId();
                                if (id1 - id2 == 0) {
                                    itemData.setSelectingDeliveryMethodItem(deliveryMethod.getSelectingDeliveryMethodItem());
                                    break;
                                }
                            }

                        }
                    }
                }
                // Makes the delivery page redraw with the notes and selections copied back from
                // the confirmation page.
                pageDeliveryMethodFragment.syncDataToUI();
            } else if (vpStepPager.getCurrentItem() == PAGE_DELIVERY_METHOD) {
                // Leaving the delivery page clears the shipping fee row, because no delivery
                // method applies on the first page.
                orderSummaryView.bindShippingFee(null);
            }

            // Current page minus one is always a valid index here, since the first page is handled
            // in the other branch.
            vpStepPager.setCurrentItem(vpStepPager.getCurrentItem() - 1);
        } else {
            // On the first page the checkout is cancelled before the screen closes, but only when
            // the payment fragment and a checkout response both exist.
            if (pagePaymentMethodFragment != null && checkoutResponse != null) {
                pagePaymentMethodFragment.cancelCheckout();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The confirmation page keeps its rows in a static list, cleared here so they do not
        // outlive this screen. A screen recreated after a configuration change keeps them.
        if (isFinishing())
            PageConfirmationFragment.mData.clear();
    }
}
