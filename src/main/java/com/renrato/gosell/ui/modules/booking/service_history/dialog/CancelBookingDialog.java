package com.renrato.gosell.ui.modules.booking.service_history.dialog;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseDialogFragment;

/**
 * Asks whether to cancel a booking (confirm mode: the listener hears the yes), or says that a
 * cancel failed (with only a close button).
 */
public class CancelBookingDialog extends BaseDialogFragment {

    public interface CancelBookingDialogListener {
        void onConfirmCancelBooking();
    }

    private boolean confirmMode;
    private CancelBookingDialogListener listener;

    public CancelBookingDialog() {
        isParalaxStyle = true;
    }

    /**
     * The mode is kept in the arguments, so a dialog recreated after a configuration change keeps
     * it. Its host sets the listener again then.
     */
    public CancelBookingDialog(boolean confirmMode) {
        this();
        Bundle arguments = new Bundle();
        arguments.putBoolean("CONFIRM_MODE", confirmMode);
        setArguments(arguments);
    }

    public void setCancelBookingDialogListener(CancelBookingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.dialog_cancel_booking;
    }

    @Override
    protected void initView() {
        confirmMode = getArguments() != null && getArguments().getBoolean("CONFIRM_MODE");
        TextView tvMessage = rootView.findViewById(R.id.dialog_cancel_booking_tv_message);
        TextView tvConfirm = rootView.findViewById(R.id.dialog_cancel_booking_tv_confirm);
        TextView tvClose = rootView.findViewById(R.id.dialog_cancel_booking_tv_close);
        tvMessage.setText(confirmMode ? R.string.cancel_booking_confirm_message : R.string.cancel_booking_error_message);
        tvConfirm.setVisibility(confirmMode ? View.VISIBLE : View.GONE);
        tvConfirm.getBackground().setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);
        tvConfirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirmCancelBooking();
            }
        });
        tvClose.setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
