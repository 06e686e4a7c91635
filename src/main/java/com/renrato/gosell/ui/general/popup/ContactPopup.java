/*
 * Inflates popup_contact and wires its close button to the listener. bindView fills one row per
 * channel: a row is hidden when its value is empty, and otherwise shows the value and starts its
 * own prebuilt intent on tap.
 */
package com.renrato.gosell.ui.general.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.StringUtils;

/**
 * The shop's contact channels (phone, Zalo, email) shown from the bottom of a detail screen. A
 * channel given as empty is left out; a tap opens the dialer, Zalo or the mail app.
 */
public class ContactPopup extends LinearLayout {

    public interface CallBackListener {
        void onExitClick();
    }

    private CallBackListener listener;

    public ContactPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.popup_contact, this, true);
        findViewById(R.id.popup_contact_tv_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onExitClick();
            }
        });
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    public void bindView(Activity activity, String phone, String zalo, String email) {
        // Each value is put into the URI as given, e.g. phone "0901234567" gives "tel:0901234567".
        // An intent is built even for an empty value, but bindRow then hides that row, so the
        // intent is never started.
        bindRow(activity, R.id.popup_contact_tv_phone, phone, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        bindRow(activity, R.id.popup_contact_tv_zalo, zalo, new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalo.me/" + zalo)));
        bindRow(activity, R.id.popup_contact_tv_email, email, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    private void bindRow(Activity activity, int rowId, String value, Intent intent) {
        TextView row = findViewById(rowId);
        // The row is hidden before any text or click listener is set, so an empty channel never
        // gets a handler.
        if (StringUtils.isEmpty(value)) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        row.setText(value);
        row.setOnClickListener(v -> {
            // If no app handles the intent, the exception is caught and the tap does nothing.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app for this channel
            }
        });
    }
}
