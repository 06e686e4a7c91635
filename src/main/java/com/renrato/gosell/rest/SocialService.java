package com.renrato.gosell.rest;

import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user's account: guest (pre-activated) accounts, the current profile, logout and device
 * tokens. getCurrentUserProfile needs the access token in the Authorization header.
 */
public interface SocialService {

    /**
     * Body-less POST that creates a guest with fresh tokens; city is a location code such as
     * "vn-sg".
     */
    @POST("/beehiveservices/api/account/pre-activate")
    Single<Response<GoSellUser>> createNewPreActivateUser(@Query("locationCode") String city, @Query("langKey") String language);

    @GET("/beehiveservices/api/account")
    Single<Response<GoSellUser>> getCurrentUserProfile();

    /**
     * Ends the session of the token's user and answers a new guest with its own tokens.
     */
    @POST("/beehiveservices/api/account/logout")
    Single<Response<GoSellUser>> logout();

    /**
     * The text answer is the number of tokens removed (0 or 1).
     */
    @DELETE("/beehiveservices/api/users/{userId}/device-tokens")
    Single<Response<String>> deleteDeviceToken(@Path("userId") String userId, @Query("token") String token);
}
