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

    /**
     * Every country, for the address forms' country picker.
     */
    @GET("/catalogservices/api/countries")
    Single<Response<List<ISO3166Model>>> getListCountries();

    /**
     * States (provinces) of a country outside Vietnam, by its ISO 3166 code.
     */
    @GET("/catalogservices/api/country/{countryCode}/states")
    Single<Response<List<ISO3166Model>>> getListState(@Path("countryCode") String countryCode);

    /**
     * Districts of a Vietnamese city, by the city's code (e.g. "VN-SG").
     */
    @GET("/catalogservices/api/city/{cityCode}/districts")
    Single<Response<List<ISO3166Model>>> getListDistrict(@Path("cityCode") String cityCode);

    /**
     * Wards of a district, by the district's code.
     */
    @GET("/catalogservices/api/district/{districtCode}/wards")
    Single<Response<List<ISO3166Model>>> getListWard(@Path("districtCode") String districtCode);

    @GET("/catalogservices/api/countries/code/{code}")
    Single<Response<ISO3166Model>> getCountryByCode(@Path("code") String code);

    @GET("/catalogservices/api/states/code/{code}")
    Single<Response<ISO3166Model>> getStateByCode(@Path("code") String code);

    @GET("/catalogservices/api/cities/code/{code}")
    Single<Response<ISO3166Model>> getCityByCode(@Path("code") String code);

    @GET("/catalogservices/api/districts/code/{code}")
    Single<Response<ISO3166Model>> getDistrictByCode(@Path("code") String code);

    @GET("/catalogservices/api/wards/code/{code}")
    Single<Response<ISO3166Model>> getWardByCode(@Path("code") String code);
}
