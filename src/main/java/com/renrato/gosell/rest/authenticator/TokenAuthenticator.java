package com.renrato.gosell.rest.authenticator;

import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the user's access and refresh tokens (stored in the social cache, so they outlive the
 * process) and adds the access token to every request as a bearer header.
 */
public class TokenAuthenticator implements Interceptor {

    private static final String KEY_ACCESS_TOKEN = "key_access_token";
    private static final String KEY_REFRESH_TOKEN = "key_refresh_token";

    private static TokenAuthenticator instance;

    public static synchronized TokenAuthenticator getInstance() {
        if (instance == null) {
            instance = new TokenAuthenticator();
        }
        return instance;
    }

    /**
     * Null while no token was ever stored, or after updateToken(null, null).
     */
    public String getAccessToken() {
        String token = GoSellCacheHelper.getSocialCache().getString(KEY_ACCESS_TOKEN);
        return token.isEmpty() ? null : token;
    }

    public String getRefreshToken() {
        String token = GoSellCacheHelper.getSocialCache().getString(KEY_REFRESH_TOKEN);
        return token.isEmpty() ? null : token;
    }

    public void updateToken(String accessToken, String refreshToken) {
        GoSellCacheHelper.getSocialCache().putString(KEY_ACCESS_TOKEN, accessToken == null ? "" : accessToken);
        GoSellCacheHelper.getSocialCache().putString(KEY_REFRESH_TOKEN, refreshToken == null ? "" : refreshToken);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String accessToken = getAccessToken();
        if (accessToken != null && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", "Bearer " + accessToken).build();
        }
        return chain.proceed(request);
    }
}
