/*
 * Builds one shared Retrofit client lazily and hands out one cached proxy per service interface,
 * all created from that client. Each getter is synchronized on the class, so concurrent first
 * calls still create a single instance. Every request goes through TokenAuthenticator and has
 * 30-second connect and read timeouts.
 */
package com.renrato.gosell.rest;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.rest.services.GoSellService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The shop's REST services. The base URL is the setting R.string.api_base_url; String answers are
 * read raw, everything else as JSON.
 */
public class GoSellApi {

    private static Retrofit retrofit;
    private static GoSellService goSellService;
    private static GeneralService generalService;
    private static SocialService socialService;
    private static MarketService marketService;

    /**
     * Built only on first use, so the application instance must already exist when any service
     * getter is first called.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // The token interceptor added here gives every request from any service of this client
            // the bearer header when a token is stored.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(TokenAuthenticator.getInstance())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Converter order matters: the scalars converter is tried first and takes plain String
            // and primitive answers, while every other type falls through to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(GoSellApplication.getInstance().getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized GoSellService getGoSellService() {
        if (goSellService == null) {
            // Retrofit builds the proxy from the interface's annotations; later calls reuse it
            // instead of creating it again.
            goSellService = getRetrofit().create(GoSellService.class);
        }
        return goSellService;
    }

    public static synchronized GeneralService getGeneralService() {
        if (generalService == null) {
            generalService = getRetrofit().create(GeneralService.class);
        }
        return generalService;
    }

    public static synchronized SocialService getSocialService() {
        if (socialService == null) {
            socialService = getRetrofit().create(SocialService.class);
        }
        return socialService;
    }

    public static synchronized MarketService getMarketService() {
        if (marketService == null) {
            marketService = getRetrofit().create(MarketService.class);
        }
        return marketService;
    }
}
