package com.renrato.gosell.rest.upload;

import com.renrato.gosell.GoSellApplication;

import java.io.File;

/**
 * Uploads the user's pictures. Pictures are prepared (scaled, re-encoded) as files in the app's
 * upload cache folder before they are sent; clearUploadCache deletes them once the screen that
 * uploaded them is done.
 */
public class MediaUploader {

    /**
     * The folder, under the app's cache folder, that holds the prepared pictures.
     */
    public static final String UPLOAD_CACHE_FOLDER = "upload";

    public static void clearUploadCache() {
        File folder = new File(GoSellApplication.getInstance().getCacheDir(), UPLOAD_CACHE_FOLDER);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
