package com.renrato.gosell.rest;

import com.renrato.gosell.rest.upload.ImageUploadResponse;
import com.renrato.gosell.ui.general.model.ConfigModel;
import com.renrato.gosell.ui.general.model.FbRetargetingConfigModel;

import io.reactivex.Single;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * App-wide calls that belong to no store screen: force-update config, Facebook retargeting
 * config, catalogue terms, dropping a device token and uploading a picture. Paths resolve from the
 * host root.
 */
public interface GeneralService {

    /**
     * warning, force and updateCategory flags for this platform's app.
     */
    @GET("/beehiveservices/api/app-configs/force-update?platform=ANDROID")
    Single<Response<ConfigModel>> checkForceUpdate();

    @GET("/facebookservices/api/retargeting-configs/store/{storeId}")
    Single<Response<FbRetargetingConfigModel>> getFbRetargetingConfiguration(@Path("storeId") long storeId);

    /**
     * The body is the JSON list of TermModel as text; the caller parses it with Gson.
     */
    @GET("/catalogservices/api/terms")
    Single<Response<String>> getTerms(@Query("taxonomy") String taxonomy);

    /**
     * Body-less POST; the text answer is the number of tokens removed (0 or 1).
     */
    @POST("/beehiveservices/api/device-tokens/logout")
    Single<Response<String>> logoutDeviceToken(@Query("userId") long userId, @Query("deviceToken") String deviceToken);

    /**
     * The body is one picture (image/jpeg or image/png), stored for the domain (e.g. "GENERAL");
     * the answer lists the stored picture. Needs the access token.
     */
    @POST("/mediaservices/api/uploads")
    Single<Response<ArrayList<ImageUploadResponse>>> uploadImage(@Query("domain") String domain, @Body RequestBody picture);
}
