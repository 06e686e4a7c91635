package com.renrato.gosell.rest;

import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;

import io.reactivex.Single;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user's account: guest (pre-activated) accounts, log-in, sign-up, social log-in, the current
 * profile and its update, the password, logout and device tokens. The calls on the current user
 * need the access token in the Authorization header.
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

    /**
     * JSON {username, password}; the username is the e-mail or "countryCode:phoneNumber". 401 for
     * wrong credentials.
     */
    @POST("/beehiveservices/api/account/authenticate")
    Single<Response<GoSellUser>> login(@Body RequestBody body);

    /**
     * JSON {displayName, email or mobile {countryCode, phoneNumber}, password, langKey,
     * locationCode, mergeWithUserId}; the guest being merged becomes the account. 409 when the
     * login is taken.
     */
    @POST("/beehiveservices/api/account/register")
    Single<Response<GoSellUser>> signUp(@Body RequestBody body);

    /**
     * JSON {mergeWithUserId, token, langKey, location, domain, goSellShopName, goSellShopUrl,
     * fromStore}, token being the provider's access token.
     */
    @POST("/beehiveservices/api/account/social/{provider}")
    Single<Response<GoSellUser>> socialLogin(@Body RequestBody body, @Path("provider") String provider);

    /**
     * JSON of the fields to change: avatarUrl, displayName, email, dateOfBirth, gender, mobile
     * (null removes it), langKey. 409 when the e-mail is another account's.
     */
    @PUT("/beehiveservices/api/account")
    Single<Response<GoSellUser>> updateUserInfo(@Body RequestBody body);

    /**
     * JSON {currentPassword, newPassword}.
     */
    @POST("/beehiveservices/api/account/change-password")
    Single<Response<String>> changePassword(@Body RequestBody body);
}
