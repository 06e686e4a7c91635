package com.renrato.gosell.rest.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.RestCallBack;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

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

    /**
     * Prepares each picture (at most MAX_SIDE pixels on its longer side, re-encoded as JPEG in the
     * upload cache folder) and uploads it for the domain (e.g. "GENERAL"). The callback hears the
     * start, then every stored picture in order, or the first error.
     */
    public static void uploadImage(ArrayList<String> paths, String domain, RestCallBack<ArrayList<ImageUploadResponse>> callback) {
        callback.onStart();
        Single.fromCallable(() -> {
            ArrayList<ImageUploadResponse> uploaded = new ArrayList<>();
            for (String path : paths) {
                RequestBody picture = RequestBody.create(MediaType.parse("image/jpeg"), prepare(path));
                Response<ArrayList<ImageUploadResponse>> response = GoSellApi.getGeneralService().uploadImage(domain, picture).blockingGet();
                if (!response.isSuccessful() || response.body() == null) {
                    throw new UploadFailure(new RestError(response.code(),
                            response.errorBody() != null ? response.errorBody().string() : response.message()));
                }
                uploaded.addAll(response.body());
            }
            return uploaded;
        })
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(callback::onData, error -> callback.onError(error instanceof UploadFailure
                        ? ((UploadFailure) error).restError : new RestError(0, error.getMessage())));
    }

    private static final int MAX_SIDE = 1280;

    /**
     * The picture scaled down to MAX_SIDE and written as JPEG into the upload cache folder.
     */
    private static File prepare(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        File folder = new File(GoSellApplication.getInstance().getCacheDir(), UPLOAD_CACHE_FOLDER);
        folder.mkdirs();
        File prepared = new File(folder, "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(prepared)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return prepared;
    }

    /**
     * A failed upload's server answer, carried out of the upload's single.
     */
    private static class UploadFailure extends IOException {
        final RestError restError;

        UploadFailure(RestError restError) {
            super(restError.getMessage());
            this.restError = restError;
        }
    }
}
