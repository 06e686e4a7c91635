/*
 * Asks the user to pick photos, then opens the system content picker for images while its own
 * dialog stays hidden, so the result comes back to this fragment. The result is cut to maxPhotos
 * entries, and each picked Uri is copied into the app cache. The listener then gets the copied
 * file paths, or a cancel when nothing could be copied. The listener comes from the factory, or
 * from the parent fragment when the fragment was recreated.
 */
package com.renrato.gosell.ui.general.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to a given number of photos with the device's picture picker. The picked
 * pictures are copied into the app's cache, and their file paths handed to the listener.
 */
public class ChoosePhotoDialogFragment extends DialogFragment {

    /**
     * Lets onActivityResult tell the picker's answer apart from other results this fragment
     * receives.
     */
    private static final int REQUEST_PICK_PHOTO = 2001;

    public interface ChooseImageDialogListener {
        void showChoosePhotoDialog();

        void onChoosePhotoCanceled();

        void onChoosePhotoCompleted(List<String> pathList);
    }

    /**
     * Not kept across recreation, so onCreateDialog falls back to the parent fragment when it
     * implements the interface.
     */
    private ChooseImageDialogListener listener;
    /**
     * Values above 1 ask the picker for multiple selection, and extra picks beyond this number are
     * dropped.
     */
    private int maxPhotos = 1;

    public static ChoosePhotoDialogFragment showDialogForChoose(BaseActivity activity, FragmentManager fragmentManager,
                                                                ChooseImageDialogListener listener, int maxPhotos) {
        ChoosePhotoDialogFragment fragment = new ChoosePhotoDialogFragment();
        fragment.listener = listener;
        fragment.maxPhotos = maxPhotos;
        fragment.show(fragmentManager, ChoosePhotoDialogFragment.class.getSimpleName());
        // show() commits the fragment asynchronously, so the listener is told before the dialog
        // has actually appeared.
        if (listener != null) {
            listener.showChoosePhotoDialog();
        }
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (listener == null && getParentFragment() instanceof ChooseImageDialogListener) {
            listener = (ChooseImageDialogListener) getParentFragment();
        }
        // The positive button is built with no handler and given its own click listener once
        // shown. That replaces AlertDialog's default behaviour, which would dismiss the dialog on
        // tap and lose the pending result.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_choose_photo)
                .setPositiveButton(R.string.account_choose_photo, null)
                .setNegativeButton(R.string.item_text_cancel, (choice, which) -> cancelled())
                .create();
        // The dialog stays (hidden) while the picker is open, so the picker's result comes back here.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.hide();
            // Pickers may answer with ClipData or with a single data Uri, so onActivityResult
            // reads both.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPhotos > 1);
            startActivityForResult(pick, REQUEST_PICK_PHOTO);
        }));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        // Back and outside taps come here. The Cancel button calls cancelled() itself, and its
        // dismissal does not run onCancel, so the listener is told only once.
        super.onCancel(dialog);
        cancelled();
    }

    private void cancelled() {
        if (listener != null) {
            listener.onChoosePhotoCanceled();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        // The hidden dialog is closed whatever the picker returned. The state-loss variant avoids
        // an exception if the state is already saved.
        dismissAllowingStateLoss();
        List<Uri> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // For example, with maxPhotos 3 and five pictures chosen, only the first three are
                // kept.
                for (int i = 0; i < clip.getItemCount() && picked.size() < maxPhotos; i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            String path = copyToCache(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (listener == null) {
            return;
        }
        // A cancelled picker, an empty result and picks that all failed to copy are all reported
        // as a cancel.
        if (paths.isEmpty()) {
            listener.onChoosePhotoCanceled();
        } else {
            listener.onChoosePhotoCompleted(paths);
        }
    }

    /**
     * The picture's bytes in a file of the app's cache (cache/picked), or null when unreadable.
     */
    private String copyToCache(Uri uri) {
        File folder = new File(requireContext().getCacheDir(), "picked");
        folder.mkdirs();
        // The current time in milliseconds plus the Uri's hash keep names apart when several
        // pictures are copied in the same call.
        File file = new File(folder, "photo_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // read() returns -1 at the end of the stream, which ends the loop, and a non-empty
            // buffer never gets 0 back.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("ChoosePhotoDialogFragment: cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
