package com.renrato.gosell.rest;

import com.renrato.gosell.ui.general.model.ISO3166Model;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Notifications and address regions. getNotificationBell needs the access token in the
 * Authorization header.
 */
public interface MarketService {

    /**
     * The number shown on the bell: the user's unread notifications.
     */
    @GET("/beehiveservices/api/notifications/bell")
    Single<Response<Integer>> getNotificationBell();

    /**
     * Cities of a country given by its ISO 3166 code, e.g. "VN"; displayName is in the user's
     * language.
     */
    @GET("/catalogservices/api/country/{countryCode}/cities")
    Single<Response<List<ISO3166Model>>> getListCity(@Path("countryCode") String countryCode);
}
