package com.renrato.gosell.ui.modules.messenger.utils;

import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * The matrix an ImageView draws its picture with.
 */
public class MatrixUtils {

    /**
     * The view's image matrix (identity while it has no picture), or null without a view.
     */
    public static Matrix getImageMatrix(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        return new Matrix(imageView.getImageMatrix());
    }
}
