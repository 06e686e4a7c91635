/*
 * Shows a single text row, built in code, that sends the photo URL from its arguments as plain
 * text through the system app chooser and then closes the sheet.
 */
package com.renrato.gosell.ui.modules.messenger.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renrato.gosell.R;

/**
 * The photo viewer's menu for the picture at "photo_url": share its link with another app.
 */
public class SharePhotoBottomSheet extends BottomSheetDialogFragment {

    public static SharePhotoBottomSheet newInstance(Bundle bundle) {
        SharePhotoBottomSheet fragment = new SharePhotoBottomSheet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView share = new TextView(inflater.getContext());
        share.setId(R.id.share_photo_bottom_sheet_share);
        share.setText(R.string.account_share_photo);
        // Padding is in pixels, not dp.
        share.setPadding(48, 48, 48, 48);
        share.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // Without arguments the shared text is empty; with arguments that lack "photo_url" it
            // is null.
            send.putExtra(Intent.EXTRA_TEXT, getArguments() == null ? "" : getArguments().getString("photo_url"));
            startActivity(Intent.createChooser(send, getString(R.string.account_share_photo)));
            // The sheet is dismissed right after the chooser starts, so it is gone when the user
            // returns.
            dismiss();
        });
        return share;
    }
}
