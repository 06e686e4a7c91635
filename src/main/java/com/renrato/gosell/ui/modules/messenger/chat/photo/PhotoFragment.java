/*
 * Builds one full-screen ImageView per photo, loads it with Glide and ties it to the hosting
 * PhotoViewerActivity. A tap toggles the viewer's toolbar, and an "exit_photo" event from the
 * viewer's observable closes the viewer. On first creation the opening page may scale and move
 * itself from the thumbnail's bounds to full size once it is laid out. The subscription made in
 * onCreateView is disposed in onDestroyView.
 */
package com.renrato.gosell.ui.modules.messenger.chat.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;

/**
 * One page of the photo viewer: the picture at "photo_url", fitted to the screen. The opening page
 * ("enable_animation") grows from its thumbnail's place ("thumbnail_left/top/width/height"). A tap
 * shows or hides the viewer's toolbar; the viewer's "exit_photo" closes it.
 */
public class PhotoFragment extends Fragment {

    private Disposable exitSubscription;

    public static PhotoFragment getInstance(Bundle bundle) {
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView photo = new ImageView(inflater.getContext());
        photo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bundle arguments = requireArguments();
        Glide.with(this).load(arguments.getString("photo_url")).into(photo);
        // The cast means only PhotoViewerActivity can host this fragment; any other host throws
        // ClassCastException.
        PhotoViewerActivity viewer = (PhotoViewerActivity) requireActivity();
        viewer.setBlackBg();
        photo.setOnClickListener(v -> {
            if (viewer.getToolbarView().getVisibility() == View.VISIBLE) {
                viewer.hideToolbar();
            } else {
                viewer.showToolbar();
            }
        });
        // Runs only on first creation: a fragment restored with saved state skips the opening
        // animation.
        if (arguments.getBoolean("enable_animation") && savedInstanceState == null) {
            growFromThumbnail(photo, arguments);
        }
        exitSubscription = viewer.asObservable().subscribe(event -> {
            // compareAndSet lets only the first exit event act while the flag is false, so several
            // subscribed pages do not each close the viewer.
            if ("exit_photo".equals(event) && viewer.getIsExitAnimationRunning().compareAndSet(false, true)) {
                viewer.removeBlackBg();
                viewer.finishImmediately();
            }
        });
        return photo;
    }

    private static void growFromThumbnail(ImageView photo, Bundle arguments) {
        int width = arguments.getInt("thumbnail_width");
        int height = arguments.getInt("thumbnail_height");
        // A missing or zero thumbnail size skips the animation, and the photo shows at full size
        // straight away.
        if (width <= 0 || height <= 0) {
            return;
        }
        photo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first so the animation runs once; later layouts
                // would otherwise restart it.
                v.removeOnLayoutChangeListener(this);
                if (v.getWidth() == 0 || v.getHeight() == 0) {
                    return;
                }
                v.setPivotX(0);
                v.setPivotY(0);
                // Starts at thumbnail size: a 270-pixel-wide thumbnail over a 1080-pixel-wide view
                // gives scaleX 0.25. Pivot 0 keeps the top-left corner at the thumbnail's left and
                // top.
                v.setScaleX((float) width / v.getWidth());
                v.setScaleY((float) height / v.getHeight());
                v.setTranslationX(arguments.getInt("thumbnail_left"));
                v.setTranslationY(arguments.getInt("thumbnail_top"));
                // Then animates over 250 ms back to scale 1 with no offset.
                v.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (exitSubscription != null) {
            exitSubscription.dispose();
        }
        super.onDestroyView();
    }
}
