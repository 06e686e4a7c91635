/*
 * Shows a full-screen keypad dialog where the user types a number of points to spend, sees what
 * that count is worth, and confirms it to a CallBackListener. The host sets the exchange rate,
 * maximum, starting points and listener before the views are built, because initView reads those
 * fields once, right after onCreateView binds the views. Every key handler rewrites the usePoint
 * field and the tvUsePoint text together. Confirming and the amount calculation parse the
 * displayed text, not the field. Opening and closing run fade and slide animations, and the dialog
 * is only dismissed once the slide-out ends.
 */
package com.renrato.gosell.ui.modules.tabs.cart.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.Objects;

public class AddUsePointDialog extends DialogFragment {

    @BindView(R.id.vBackground) View vBackground;
    @BindView(R.id.ivCloseDialog) ImageView ivCloseDialog;
    @BindView(R.id.tvUsePoint) TextView tvUsePoint;
    @BindView(R.id.tvAvailablePoints) TextView tvAvailablePoints;
    @BindView(R.id.tvUsePointAmount) TextView tvUsePointAmount;
    @BindView(R.id.llAddUsePointContainer) LinearLayout llAddUsePointContainer;

    /**
     * Money value of one point. calculatePointAmount multiplies the entered count by it, so with
     * the default of 0 every amount shows as zero.
     */
    private double exchangeAmount;
    /**
     * Last accepted point count, kept in step with tvUsePoint by every key handler. setUsePoint
     * only seeds the first display in initView.
     */
    private long usePoint;
    /**
     * Displayed by initView, or at once by bindAvailablePoints if the views already exist.
     */
    private long availablePoints = 0;
    /**
     * Upper limit for typed input in addNumber. At the default 0, any nonzero digit is rejected
     * with a toast, so it must be set before the user types.
     */
    private long maxUsePoint = 0;
    /**
     * Receives the confirmed count. While it is null, confirm does nothing and the dialog stays
     * open.
     */
    private CallBackListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_use_point, container, false);
        // Binds the annotated fields and click handlers. This must come before showWithAnimation,
        // which animates vBackground and llAddUsePointContainer.
        ButterKnife.bind(this, view);
        showWithAnimation();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Placeholder content only; DialogFragment puts the view returned by onCreateView into
        // this dialog.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Back press runs the animated close instead of an immediate cancel. requireNonNull fails
        // fast if the fragment has no activity.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity())) {
            @Override
            public void onBackPressed() {
                dismissDialogWithAnimation();
            }
        };
        dialog.setContentView(root);
        // A transparent, full-size window lets the layout's own vBackground act as the backdrop
        // and tap-to-close area. FILL_PARENT has the same value as MATCH_PARENT.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist. Values passed to the setters after
        // this point are not redrawn, except available points through bindAvailablePoints.
        initView();
    }

    protected void initView() {
        tvUsePoint.setText(BCNumberFormat.formatPrice(usePoint));
        // Must follow the line above, because calculatePointAmount parses tvUsePoint's text rather
        // than the field.
        calculatePointAmount();
        tvAvailablePoints.setText(BCNumberFormat.formatPrice(availablePoints));
        vBackground.setOnClickListener(view -> dismissDialogWithAnimation());
        ivCloseDialog.setOnClickListener(view -> dismissDialogWithAnimation());

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.tvConfirm)
    public void onConfirmClick() {
        if (listener != null) {
            // Removes any comma or dot from the displayed text so it parses as a plain long, e.g.
            // "1,200" gives 1200. The value reported is what is on screen.
            String usePointValue = tvUsePoint.getText().toString().replace(",", "").replace(".", "");
            listener.addUsePoint(Long.parseLong(usePointValue));
            dismissDialogWithAnimation();
        }
    }

    @OnClick(R.id.tvOne)
    public void onOneClick() {
        addNumber("1");
    }

    @OnClick(R.id.tvTwo)
    public void onTwoClick() {
        addNumber("2");
    }

    @OnClick(R.id.tvThree)
    public void onThreeClick() {
        addNumber("3");
    }

    @OnClick(R.id.tvFour)
    public void onFourClick() {
        addNumber("4");
    }

    @OnClick(R.id.tvFive)
    public void onFiveClick() {
        addNumber("5");
    }

    @OnClick(R.id.tvSix)
    public void onSixClick() {
        addNumber("6");
    }

    @OnClick(R.id.tvSeven)
    public void onSevenClick() {
        addNumber("7");
    }

    @OnClick(R.id.tvEight)
    public void onEightClick() {
        addNumber("8");
    }

    @OnClick(R.id.tvNine)
    public void onNineClick() {
        addNumber("9");
    }

    @OnClick(R.id.tvZero)
    public void onZeroClick() {
        addNumber("0");
    }

    @OnClick(R.id.tvTripleZero)
    public void onTripleZeroClick() {
        addNumber("000");
    }

    @OnClick(R.id.rlDeleteNumber)
    public void onDeleteNumber() {
        deleteNumber();
    }

    @OnClick(R.id.ivClearUsePoint)
    public void onClearUsePoint() {
        // Resets the field even when views are gone. The null check covers a click arriving before
        // binding or after unbind.
        usePoint = 0;
        if (tvUsePoint != null) {
            tvUsePoint.setText("0");
            calculatePointAmount();
        }
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    private void addNumber(String number) {
        // Blocks leading zeros: pressing 0 or 000 while "0" is shown keeps the value at 0.
        if (("0".equals(number) || "000".equals(number)) && "0".equals(tvUsePoint.getText().toString())) {
            usePoint = 0;
            tvUsePoint.setText("0");
            calculatePointAmount();
        } else {
            String usePoint = tvUsePoint.getText().toString().replace(",", "").replace(".", "");
            // Caps the digit string at 12 characters before appending. Even after "000" adds three
            // digits, the result has at most 14 digits and fits in a long.
            if (usePoint.length() >= 12)
                return;
            // Appending to "0" gives e.g. "05", which parses to 5, so the first nonzero digit
            // replaces the zero. "1200" plus "5" gives "12005".
            usePoint += number;
            long newUsePoint = Long.parseLong(usePoint);
            // A rejected key leaves both text and field unchanged. With maxUsePoint 1000, typing 5
            // after "200" (2005) shows the toast and keeps 200.
            if (newUsePoint > maxUsePoint) {
                GoSellToast.shortMessage(getString(R.string.shopping_cart_error_maximum_point_to_use, BCNumberFormat.formatPrice(maxUsePoint)));
                return;
            }
            this.usePoint = newUsePoint;
            String usePointTv = BCNumberFormat.formatPrice(newUsePoint);
            tvUsePoint.setText(usePointTv);
            calculatePointAmount();
        }
    }

    private void deleteNumber() {
        if ("0".equals(tvUsePoint.getText().toString())) {
            usePoint = 0;
            tvUsePoint.setText("0");
            calculatePointAmount();
            return;
        }
        String usePoint = tvUsePoint.getText().toString().replace(",", "").replace(".", "");
        // Drops the last digit, e.g. "12005" becomes "1200". A single digit leaves an empty
        // string, which the next branch turns into 0.
        usePoint = usePoint.substring(0, usePoint.length() - 1);
        if (usePoint.length() == 0) {
            this.usePoint = 0;
            tvUsePoint.setText("0");
        } else {
            this.usePoint = Long.parseLong(usePoint);
            String usePointTv = BCNumberFormat.formatPrice(this.usePoint);
            tvUsePoint.setText(usePointTv);
        }
        calculatePointAmount();
    }

    private void calculatePointAmount() {
        // Reads the screen text, so callers update tvUsePoint first. Example: 200 points at
        // exchangeAmount 0.5 gives 100.0. A count of 0 skips the multiplication and shows 0.
        long usePoint = Long.parseLong(tvUsePoint.getText().toString().replace(",", "").replace(".", ""));
        double amount = 0;
        if (usePoint > 0)
            amount = (double) usePoint * exchangeAmount;
        tvUsePointAmount.setText(BCNumberFormat.formatPrice(amount));
    }

    /**
     * Can be called before the views exist; initView then shows the stored value.
     */
    public void bindAvailablePoints(long point) {
        availablePoints = point;
        if (tvAvailablePoints != null)
            tvAvailablePoints.setText(BCNumberFormat.formatPrice(point));
    }

    public void setMaxUsePoint(long maxUsePoint) {
        this.maxUsePoint = maxUsePoint;
    }

    public void setExchangeAmount(double exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    /**
     * Only seeds the first display. After initView it is not shown, and onConfirmClick reports the
     * displayed text rather than this field.
     */
    public void setUsePoint(long usePoint) {
        this.usePoint = usePoint;
    }

    /**
     * Called from onCreateView right after binding. It fades in the backdrop while the panel
     * slides up from the bottom.
     */
    public void showWithAnimation() {
        Animation animSet = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        vBackground.startAnimation(animSet);

        Animation slideInFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideInFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llAddUsePointContainer.startAnimation(slideInFromBottom);
    }

    /**
     * Fades the backdrop and slides the panel down. dismiss runs only in onAnimationEnd, so the
     * dialog closes after the slide finishes.
     */
    public void dismissDialogWithAnimation() {
        Animation animationSet = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        vBackground.startAnimation(animationSet);

        Animation slideDownToBottom
                = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down_to_bottom);
        slideDownToBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AddUsePointDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llAddUsePointContainer.startAnimation(slideDownToBottom);
    }

    /**
     * Implemented by the host to receive the confirmed point count.
     */
    public interface CallBackListener {
        void addUsePoint(long usePoint);
    }
}
