/*
 * Static helpers for an Android shopping app. They choose the app language from the seller's
 * supported languages and a cached user choice, convert between dp and pixels and measure the
 * screen and status bar, and read cached user and store data. They also load and cache a
 * per-country city list, match product stock against the store's branches, and rewrite store deep
 * links onto the new theme engine URL. Two static lists hold shared state. allCities is filled by
 * loadAllCities and searched by extractCityName and extractCityISO3166Model, so those lookups
 * return null until a load has finished. storeBranches is filled by updateStoreBranches and read
 * by filterRemainStockBranches. Many helpers return a fallback value instead of failing when given
 * a null Context.
 */
package com.renrato.gosell.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.BranchModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.BranchStockModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.MobileConfigLanguageModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Every member is static and there is no instance state; the two lists below are shared by all
 * callers with no synchronization.
 */
public class AppUtils {

    /**
     * These two-letter prefixes are matched case-sensitively with startsWith in
     * getDefaultCountryCodeInfo and case-insensitively against the first two characters in
     * isInCountry.
     */
    public static final String COUNTRY_CODE_CN = "CN"; // China
    public static final String COUNTRY_CODE_VI = "VN"; // Vietnam
    public static final String COUNTRY_CODE_MY = "MM"; // Myanmar
    public static final String COUNTRY_CODE_TW = "TW"; // Taiwan

    /**
     * Public and mutable. loadAllCities replaces its contents only when it gets a non-empty list,
     * so an empty or failed load keeps the previous cities.
     */
    public static final List<ISO3166Model> allCities = new ArrayList<>();
    /**
     * updateStoreBranches replaces the contents of this list, and getStoreBranches hands out the
     * live list itself.
     */
    private static ArrayList<BranchModel> storeBranches = new ArrayList<>();

    /**
     * Applies one of three outcomes. With no stored user choice, the seller language is used. With
     * a choice but no logged-in user, the choice is kept only if it appears among the changeable
     * languages. A logged-in user always gets the seller language, even if they picked another
     * one.
     */
    public static void handleLanguage() {
        // Read before anything else, because an empty value is what selects the first case below.
        String userChangedLang = getUserChangedLang();

        // Case 1: If not have user changed lang, then reset to default seller lang
        String sellerSupportLang = GoSellApplication.getInstance().updateSellerSupportLanguage(
                GoSellApplication.getInstance().getMobileThemeConfigs().getLanguages());
        // updateSellerSupportLanguage has already run on every path by this point, whichever
        // branch is taken.
        if (StringUtils.isEmpty(userChangedLang)) {
            GoSellApplication.getInstance().changeAppLanguage(sellerSupportLang);
        } else if (!isUserLoggedIn()) {
            // Walks the changeable languages in order. Each entry that does not match re-applies
            // the seller language before the loop moves on, so a match later in the list overrides
            // those earlier calls. If the list is empty, this path changes nothing.
            for (MobileConfigLanguageModel changeableLanguage : GoSellApplication.getInstance().getChangeableLanguages()) {
                if (userChangedLang.equalsIgnoreCase(changeableLanguage.getLangCode())) {
                    GoSellApplication.getInstance().changeAppLanguage(userChangedLang);
                    // Returning here skips the log line at the end of the method, so only the
                    // non-matching paths are logged.
                    return;
                } else {
                    GoSellApplication.getInstance().changeAppLanguage(sellerSupportLang);
                }
            }
        } else { // Case 2. when user log in then default lang is exactly same to seller support lang
            // A logged-in user here means getGoSellUserCache returned a user whose isLogged() is
            // true.
            GoSellApplication.getInstance().changeAppLanguage(sellerSupportLang);
        }

        LogUtils.d("LOG_LANG: ChangeableLanguages = " + GoSellApplication.getInstance().getChangeableLanguages());
    }

    /**
     * Tries the SIM country first. It falls back to the network country only on non-CDMA phones,
     * so a CDMA phone without a usable SIM code gets null. Only two-letter codes are accepted, and
     * any exception, such as a missing telephony service, also yields null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Normalises the case, so a SIM value of "vn" comes back as "VN".
                return simCountry.toLowerCase(Locale.US).toUpperCase();
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // skip CDMA devices
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US).toUpperCase();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero. Example: 10 dp at 480 dpi gives 10 *
     * 3.0 = 30 px, and 1.5 dp at 240 dpi gives 2.25, which becomes 2. A null context treats the
     * density as 1 and returns dp as is.
     */
    public static int dpToPixel(float dp, Context context) {
        if (context != null) {
            return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        } else {
            return (int) dp;
        }
    }

    /**
     * The inverse of dpToPixel: 30 px at 480 dpi gives 30 / 3.0 = 10 dp. Because both directions
     * truncate, a round trip can lose a fraction, for example 2 px at 240 dpi gives 1.33, which
     * becomes 1.
     */
    public static int pixelsToDp(float px, Context context) {
        if (context != null) {
            return (int) (px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        } else {
            return (int) px;
        }
    }

    /**
     * Starts from the application's ConnectivityManager and swaps in the one from the given
     * context when there is one, so a null context still works. A network that is still connecting
     * already counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) GoSellApplication.getInstance().getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses getMetrics, which reports the usable display area rather than the full physical size
     * (hasSoftKeys relies on this difference). A null context returns 1 rather than 0, so a caller
     * dividing by the result does not divide by zero.
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } else {
            return 1;
        }
    }

    /**
     * Works the same way as getScreenWidth but returns the usable height, with 1 for a null
     * context.
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } else {
            return 1;
        }
    }

    /**
     * Returns the logical density scale, for example 3.0 on a 480 dpi screen, and 1f for a null
     * context, which matches the null-context fallback in dpToPixel.
     */
    public static float getScreenDensity(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.density;
        } else {
            return 1f;
        }
    }

    /**
     * Does nothing unless the view's layout params support margins, and the view must not be null.
     * requestLayout is needed so the new margins are applied on the next layout pass rather than
     * left pending.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    // Ex: resourceToUri(getApplicationContext(), R.drawable.icon)
    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse("android.resource://" + context.getResources().getResourcePackageName(resID)
                + "/" + context.getResources().getResourceTypeName(resID)
                + "/" + context.getResources().getResourceEntryName(resID));
    }

    /**
     * Hides the keyboard using the EditText's own window token, and is a no-op for a null EditText
     * or a missing input method service.
     */
    public static void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Fills the caller's array, which needs room for at least two entries, with a country name and
     * dialing prefix, then returns that same array. Example: a location code starting with "TW"
     * writes {"Taiwan", "+886"}. A missing or empty location code falls back to Myanmar. An
     * unknown prefix returns null and leaves the array untouched.
     */
    public static String[] getDefaultCountryCodeInfo(String[] defaultCountryInfo) {
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        String locationCode = goSellUser != null ? goSellUser.getLocationCode() : null;

        if (StringUtils.isEmpty(locationCode)) {
            defaultCountryInfo[0] = "Myanmar";
            defaultCountryInfo[1] = "+95";
            return defaultCountryInfo;
        } else if (locationCode.startsWith(COUNTRY_CODE_VI)) {
            defaultCountryInfo[0] = "Vietnam";
            defaultCountryInfo[1] = "+84";
            return defaultCountryInfo;
        } else if (locationCode.startsWith(COUNTRY_CODE_TW)) {
            defaultCountryInfo[0] = "Taiwan";
            defaultCountryInfo[1] = "+886";
            return defaultCountryInfo;
        } else if (locationCode.startsWith(COUNTRY_CODE_MY)) {
            defaultCountryInfo[0] = "Myanmar";
            defaultCountryInfo[1] = "+95";
            return defaultCountryInfo;
        } else if (locationCode.startsWith(COUNTRY_CODE_CN)) {
            defaultCountryInfo[0] = "China";
            defaultCountryInfo[1] = "+86";
            return defaultCountryInfo;
        } else {
            return null;
        }
    }

    public static Resources getResource() {
        return GoSellApplication.getInstance().getResources();
    }

    /**
     * Maps a server language code to the code the app uses, ignoring case. "my-zawgyi" becomes
     * "my", "my" becomes "un", "zh-tw" becomes "tw", and "en" and "vi" stay the same. Any other
     * code becomes "zh", so the initial "vi" is always overwritten. A null langCode throws.
     */
    public static String convertToAndroidLangCode(String langCode) {
        String returnLangCode = "vi";
        if (langCode.equalsIgnoreCase("my-zawgyi")) {
            returnLangCode = "my";
        } else if (langCode.equalsIgnoreCase("en")) {
            returnLangCode = "en";
        } else if (langCode.equalsIgnoreCase("my")) {
            returnLangCode = "un";
        } else if (langCode.equalsIgnoreCase("vi")) {
            returnLangCode = "vi";
        } else if (langCode.equalsIgnoreCase("zh-tw")) {
            returnLangCode = "tw";
        } else {
            returnLangCode = "zh";
        }
        return returnLangCode;
    }

    /**
     * Resolves the string through the application instance, so it can be called without an
     * Activity.
     */
    public static String getString(int resId) {
        return GoSellApplication.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return GoSellApplication.getInstance().getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return GoSellApplication.getInstance().getResources().getStringArray(resId);
    }

    /**
     * Reads the whole raw resource as UTF-8 text in 1024-char chunks. If reading fails partway,
     * the text read so far is returned. The stream is closed in finally on every path, and a null
     * context returns "".
     */
    public static String loadDataLocal(Context context, int res_id) {
        if (context != null) {
            InputStream inputStream = context.getResources().openRawResource(res_id);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state instead of forcing it open. The EditText
     * only supplies the Context here; its window token is not used.
     */
    public static void showKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Sets the window's soft-input state rather than calling the input method manager directly; a
     * null activity is ignored.
     */
    public static void showKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Turns densityDpi into a bucket label, for example 480 becomes "XXHDPI". A dpi with no case,
     * such as 440, comes back as its number, "440". A null context gives "DENSITY_UNKNOWN".
     */
    public static String getScreenDensityText(Context context) {
        if (context != null) {
            int density = context.getResources().getDisplayMetrics().densityDpi;
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    return "LDPI";
                case DisplayMetrics.DENSITY_MEDIUM:
                    return "MDPI";
                case DisplayMetrics.DENSITY_TV:
                    return "DENSITY_TV";
                case DisplayMetrics.DENSITY_HIGH:
                    return "HDPI";
                case DisplayMetrics.DENSITY_260:
                    return "DENSITY_260";
                case DisplayMetrics.DENSITY_280:
                    return "DENSITY_280";
                case DisplayMetrics.DENSITY_300:
                    return "DENSITY_300";
                case DisplayMetrics.DENSITY_XHIGH:
                    return "XHDPI";
                case DisplayMetrics.DENSITY_340:
                    return "DENSITY_340";
                case DisplayMetrics.DENSITY_360:
                    return "DENSITY_360";
                case DisplayMetrics.DENSITY_400:
                    return "DENSITY_400";
                case DisplayMetrics.DENSITY_420:
                    return "DENSITY_420";
                case DisplayMetrics.DENSITY_XXHIGH:
                    return "XXHDPI";
                case DisplayMetrics.DENSITY_560:
                    return "DENSITY_560";
                case DisplayMetrics.DENSITY_XXXHIGH:
                    return "XXXHDPI";
                default:
                    return String.valueOf(density);
            }
        } else {
            return "DENSITY_UNKNOWN";
        }
    }

    /**
     * Reads the bottom stable inset in pixels from View's hidden mAttachInfo.mStableInsets through
     * reflection. It returns 0 for a null view, for API levels below 21, for a view not attached
     * to a window (mAttachInfo is null), and for any reflection failure, because the catch
     * swallows every exception.
     */
    @SuppressLint("PrivateApi")
    public static int getViewInset(View view) {
        if (view == null || Build.VERSION.SDK_INT < 21) {
            return 0;
        }
        try {
            Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            Object mAttachInfo = mAttachInfoField.get(view);
            if (mAttachInfo != null) {
                Field mStableInsetsField = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                mStableInsetsField.setAccessible(true);
                Rect insets = (Rect) mStableInsetsField.get(mAttachInfo);
                return insets.bottom;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Converts the pixel height to dp by dividing by density and truncating: 72 px at density 3.0
     * gives 24. A null context gives 0.
     */
    public static int getStatusBarHeightInDpi(Context context) {
        if (context != null) {
            return (int) (getStatusBarHeightInPixel(context) / context.getResources().getDisplayMetrics().density);
        } else {
            return 0;
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height" in the "android" package. If that id is
     * missing, it uses 24 dp converted with dpToPixel, for example 72 px at 480 dpi. A null
     * context gives 0.
     */
    public static int getStatusBarHeightInPixel(Context context) {
        int result = 0;
        int resourceId = 0;
        if (context != null) {
            resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } else { // fall back to 24dp
                result = dpToPixel(24, context);
            }
        }
        return result;
    }

    /**
     * A ceiling division of seconds by 86400 (seconds per day). Example: 90000 s gives 1 whole day
     * with 3600 left over, so 2 days; exactly 86400 gives 1; 0 gives 0. The remainder is kept in a
     * float but is only compared with zero.
     */
    public static int getDays(long seconds) {
        float leftDays = seconds % (DateUtils.DAY_IN_MILLIS / DateUtils.SECOND_IN_MILLIS);
        return (int) (seconds / (DateUtils.DAY_IN_MILLIS / DateUtils.SECOND_IN_MILLIS)) + (leftDays != 0 ? 1 : 0);
    }

    /**
     * Sets whatever visibility constant the caller passes, such as View.GONE or View.VISIBLE, and
     * ignores a null view.
     */
    public static void hideView(View view, int viewVISIBILITY) {
        if (view != null) {
            view.setVisibility(viewVISIBILITY);
        }
    }

    /**
     * Divides by 2.54 cm per inch: 5.08 cm gives 2.0 inches.
     */
    public static float cm2Inch(float cm) {
        return cm / (float) 2.54;
    }

    public static void createNewPreActivateUser() {
    }

    /**
     * Multiplies by 2.54: 2 inches gives 5.08 cm.
     */
    public static float inch2Cm(float inch) {
        return (float) 2.54 * inch;
    }

    /**
     * Sends the JSON text with a UTF-8 charset in the media type; a null jsonObject throws when
     * toString is called.
     */
    public static RequestBody createRequestBody(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
    }

    /**
     * The one-element array lets the anonymous observer store a result that this method can then
     * return. The value is returned right after subscribe(), so it is only seen if the cached
     * Single signals during that call; if it signals later, the method returns null. An error also
     * yields null.
     */
    public static GoSellUser getGoSellUserCache() {
        GoSellUser[] goSellUser = new GoSellUser[1];

        GoSellCacheHelper.getSocialCache().getObjectFromSharePreference(GoSellUser.class)
                .subscribe(new DisposableSingleObserver<GoSellUser>() {
                    @Override
                    public void onSuccess(GoSellUser value) {
                        goSellUser[0] = value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        goSellUser[0] = null;
                    }
                });
        return goSellUser[0];
    }

    /**
     * A synchronous read cast to GSStoreInfoModel. Any exception, including a failed cast, is
     * printed and turned into null.
     */
    public static GSStoreInfoModel getGSStoreInfo() {
        try {
            GSStoreInfoModel storeInfoModel = (GSStoreInfoModel) GoSellCacheHelper.getGoSellCache()
                    .getObjectFromSharePreferenceSync(GSStoreInfoModel.class);
            return storeInfoModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats epoch milliseconds as 24-hour "HH:mm" in the default time zone, for example 14:05.
     */
    public static String getTempTime(long timestamp) {
        DateFormat simple = new SimpleDateFormat("HH:mm");
        Date result = new Date(timestamp);
        return simple.format(result);
    }

    /**
     * Uses the default locale for the month abbreviation and the default time zone. The result has
     * the shape "MMM dd, yyyy, HH:mm" with a 24-hour clock.
     */
    public static String getSeparateTimestamp(long timestamp) {
        DateFormat simple = new SimpleDateFormat("MMM dd, yyyy, HH:mm");
        Date result = new Date(timestamp);
        return simple.format(result);
    }

    /**
     * Two nulls are equal, and a single null is unequal. Otherwise the objects are compared by
     * their Gson JSON text, so objects of different classes with the same serialized fields count
     * as equal. Gson leaves out null fields by default, so a null field and an absent field also
     * match.
     */
    public static boolean compareTwoObjects(Object obj1, Object obj2) {
        if (obj1 == null && obj2 == null) {
            return true;
        } else if (obj1 == null || obj2 == null) {
            return false;
        } else {
            Gson gson = new Gson();
            String str1 = gson.toJson(obj1);
            String str2 = gson.toJson(obj2);
            return str1.equals(str2);
        }
    }

    /**
     * Returns false as soon as any running task's base activity belongs to this package. It
     * returns true when no task matches, when the context is null, or when any exception occurs,
     * such as a task whose baseActivity is null.
     */
    public static boolean isAppForeclosed(Context context) {
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
                for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
                    if (context.getPackageName().equalsIgnoreCase(taskInfo.baseActivity.getPackageName()))
                        return false;
                }
            } catch (Exception e) {
                LogUtils.d(e.toString());
            }
        }
        return true;
    }

    /**
     * Falls back to reporting background (true) if Foreground.get() or isBackground() throws.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        try {
            isInBackground = Foreground.get().isBackground();
        } catch (Exception error) {

        }
        return isInBackground;
    }

    /**
     * Adds a label in front of the version name, so "1.4" becomes "Version: 1.4". If the package
     * lookup fails, it logs and returns null.
     */
    public static String getAppVersion() {
        try {
            PackageInfo pInfo = GoSellApplication.getInstance().getPackageManager()
                    .getPackageInfo(GoSellApplication.getInstance().getPackageName(), 0);
            String version = pInfo.versionName;
            return String.format("Version: %s", version);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * Returns the raw versionName that checkForceLogoutVersion1_4 compares against "1.4", or null
     * if the lookup fails.
     */
    public static String getVersionName() {
        try {
            PackageInfo pInfo = GoSellApplication.getInstance().getPackageManager()
                    .getPackageInfo(GoSellApplication.getInstance().getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * Runs the manifest meta-data lookup on the io scheduler so the main thread does not wait for
     * PackageManager. Errors are caught inside subscribe, so the chain is subscribed with no error
     * handler.
     */
    public static void logFabric(Context context) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    // Throws if the application has no meta-data bundle; the catch below prints
                    // that exception and nothing is logged.
                    String myApiKey = bundle.getString("io.fabric.ApiKey");
                    // Only log whether the key is present, never the key itself
                    LogUtils.i(myApiKey != null ? "io.fabric.ApiKey: present" : "io.fabric.ApiKey: missing");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * On API 17 and above, it compares the real display size with the usable size. Any difference,
     * for example a real height of 1920 against a usable height of 1794, is taken to mean
     * on-screen navigation keys. Older devices, or a null WindowManager, count as having soft keys
     * when they have neither a permanent menu key nor a back key. A null activity gives true.
     */
    public static boolean hasSoftKeys(Activity activity) {
        if (activity == null) {
            return true;
        }
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * Stored under "USER_CHANGED_LANGUAGE". handleLanguage treats an empty value as "no user
     * choice", and isInCountry compares this value against each country.
     */
    public static void setUserChangedLang(String userChangedLang) {
        GoSellCacheHelper.getGoSellCache().putString("USER_CHANGED_LANGUAGE", userChangedLang);
    }

    public static String getUserChangedLang() {
        return GoSellCacheHelper.getGoSellCache().getString("USER_CHANGED_LANGUAGE");
    }

    /**
     * Returns true only when the cached user's country prefix matches the stored language choice:
     * VN with "vi", MM with "my" or "un", TW with "tw", CN with "zh". "un", "tw" and "zh" are the
     * forms convertToAndroidLangCode produces. It returns false with no cached user. The country
     * code must be at least two characters long, or substring throws.
     */
    public static boolean isInCountry() {
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        if (goSellUser == null) {
            return false;
        }
        String userCountryCode = goSellUser.getCountryCode();

        String userLangCode = AppUtils.getUserChangedLang();
        boolean isInCountry = false;
        if (AppUtils.COUNTRY_CODE_VI.equalsIgnoreCase(userCountryCode.substring(0, 2))
                && "vi".equalsIgnoreCase(userLangCode)) {
            isInCountry = true;
        }
        if (AppUtils.COUNTRY_CODE_MY.equalsIgnoreCase(userCountryCode.substring(0, 2))
                && ("my".equalsIgnoreCase(userLangCode)
                || "un".equalsIgnoreCase(userLangCode))) {
            isInCountry = true;
        }
        if (AppUtils.COUNTRY_CODE_TW.equalsIgnoreCase(userCountryCode.substring(0, 2))
                && "tw".equalsIgnoreCase(userLangCode)) {
            isInCountry = true;
        }
        if (AppUtils.COUNTRY_CODE_CN.equalsIgnoreCase(userCountryCode.substring(0, 2))
                && "zh".equalsIgnoreCase(userLangCode)) {
            isInCountry = true;
        }

        return isInCountry;
    }

    /**
     * handleDeeplinkUrl prefixes rewritten links with this same URL.
     */
    public static boolean isHasNewThemeEngine() {
        return !StringUtils.isEmpty(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl());
    }

    /**
     * Does a case-insensitive linear search on the city code. For the match, it returns the
     * in-country name when isInCountry() is true and the out-of-country name otherwise. It returns
     * null before loadAllCities has filled the list or when no code matches.
     */
    public static String extractCityName(String city) {
        if (allCities.size() > 0) {
            for (ISO3166Model iso3166Model : allCities) {
                if (iso3166Model.getCode().equalsIgnoreCase(city)) {
                    if (AppUtils.isInCountry()) {
                        return iso3166Model.getInCountry();
                    } else {
                        return iso3166Model.getOutCountry();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The cache key is built from the social cache's "country" value in upper case, so "vn"
     * becomes "ALL_CITIES_VN". If that key is not cached yet, the list is fetched from the market
     * service; otherwise it is read back from SharedPreferences. Once a country's list is cached,
     * this method does not fetch it again. Errors on either path are ignored and leave allCities
     * as it was.
     */
    public static void loadAllCities() {
        String currentCountryCode = GoSellCacheHelper.getSocialCache().getString("country").toUpperCase();
        if (!GoSellCacheHelper.getMarketCache().isCachedOnSP("ALL_CITIES_" + currentCountryCode)) {
            GoSellApi.getMarketService().getListCity(currentCountryCode)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            // The response must be successful and have a body before it is used; a
                            // failed HTTP response leaves the list alone.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                List<ISO3166Model> newAllCities = response.body();
                                if (newAllCities != null && newAllCities.size() > 0) {
                                    allCities.clear();
                                    allCities.addAll(newAllCities);

                                    // Only a non-empty list is cached, so an empty reply leaves
                                    // the key missing and the next call tries the network again.
                                    GoSellCacheHelper.getMarketCache()
                                            .putArrayToToSharePreference("ALL_CITIES_" + currentCountryCode, newAllCities);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else {
            // The cached copy replaces allCities only when it is non-empty, the same rule as the
            // network path.
            GoSellCacheHelper.getMarketCache()
                    .getArrayFromSharePreference("ALL_CITIES_" + currentCountryCode, ISO3166Model.class)
                    .subscribe(new DisposableSingleObserver<List<ISO3166Model>>() {
                        @Override
                        public void onSuccess(List<ISO3166Model> newAllCities) {
                            if (newAllCities != null && newAllCities.size() > 0) {
                                allCities.clear();
                                allCities.addAll(newAllCities);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Uses the same case-insensitive code search as extractCityName but returns the whole model;
     * null if the list is empty or has no match.
     */
    public static ISO3166Model extractCityISO3166Model(String city) {
        if (allCities.size() > 0) {
            for (ISO3166Model iso3166Model : allCities) {
                if (iso3166Model.getCode().equalsIgnoreCase(city)) {
                    return iso3166Model;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live shared list, so changes made by the caller affect every later lookup.
     */
    public static List<ISO3166Model> getAllCities() {
        return allCities;
    }

    /**
     * Requires a non-null activity. The focused view is used because hiding needs the token of the
     * window that holds the input.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            // If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and that null becomes false. An ActivityNotFoundException from the launch also
     * gives false, so true means the launch call was made.
     */
    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openSellerApp(BaseActivity activity) {
        if (!AppUtils.openApp(activity, "com.renrato.gosell.seller")) {
            Intent otherActivityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renrato.gosell.seller"));
            activity.openOtherActivityWithAnimation(otherActivityIntent);
        }
    }

    /**
     * A one-time flag. It returns true only when versionName is exactly "1.4" and
     * "ALREADY_FORCE_LOGOUT" is not yet set. The flag is written before returning, so every later
     * call returns false, and any other version returns false without touching the flag.
     */
    public static boolean checkForceLogoutVersion1_4() {
        String currentVersionName = AppUtils.getVersionName();
        boolean alreadyForceLogout = GoSellCacheHelper.getGoSellCache().getBoolean("ALREADY_FORCE_LOGOUT");
        LogUtils.d("CHECK_FORCE_LOGOUT: " + currentVersionName + " / alreadyForceLogout = " + alreadyForceLogout);
        if ("1.4".equals(currentVersionName) && !alreadyForceLogout) {
            GoSellCacheHelper.getGoSellCache().putBoolean("ALREADY_FORCE_LOGOUT", true);
            return true;
        }
        return false;
    }

    /**
     * Reads the same "country" value that loadAllCities uses to build its cache key, upper-cased
     * in the same way.
     */
    public static String getCurrentCountryCode() {
        return GoSellCacheHelper.getSocialCache().getString("country").toUpperCase();
    }

    /**
     * Clears first, so a null list throws after the old branches have already been removed.
     */
    public static void updateStoreBranches(List<BranchModel> branches) {
        storeBranches.clear();
        storeBranches.addAll(branches);
    }

    public static ArrayList<BranchModel> getStoreBranches() {
        return storeBranches;
    }

    /**
     * Returns the names of the branches that filterRemainStockBranches keeps, in the same order;
     * an empty or null input gives an empty list.
     */
    public static ArrayList<String> getStoreBranchesName(List<BranchStockModel> branchesHasProduct) {
        ArrayList<String> names = new ArrayList<>();
        if (branchesHasProduct != null && branchesHasProduct.size() > 0) {
            ArrayList<BranchStockModel> filteredList = filterRemainStockBranches(branchesHasProduct);
            for (BranchStockModel filteredModel : filteredList) {
                names.add(filteredModel.getName());
            }
        }
        return names;
    }

    /**
     * Does the same as getStoreBranchesName but collects each kept branch's fullAddress.
     */
    public static ArrayList<String> getStoreBranchesAddress(List<BranchStockModel> branchesHasProduct) {
        ArrayList<String> address = new ArrayList<>();
        if (branchesHasProduct != null && branchesHasProduct.size() > 0) {
            ArrayList<BranchStockModel> filteredList = filterRemainStockBranches(branchesHasProduct);
            for (BranchStockModel filteredModel : filteredList) {
                address.add(filteredModel.getAddress());
            }
        }
        return address;
    }

    /**
     * Keeps a stock entry only if its branch id matches a known store branch and it has more than
     * zero items. It copies that branch's name and fullAddress onto the entry, which changes the
     * caller's objects. Example: entries for branches 1 (3 items), 2 (0 items) and 5 (4 items)
     * against store branches 1 and 2 keep only branch 1. Input order is kept, and two entries for
     * the same branch are both kept.
     */
    public static ArrayList<BranchStockModel> filterRemainStockBranches(List<BranchStockModel> branchesHasProduct) {
        ArrayList<BranchStockModel> filteredList = new ArrayList<>();
        if (branchesHasProduct != null && branchesHasProduct.size() > 0) {
            // Iterates over a copy of storeBranches rather than the shared list itself.
            ArrayList<BranchModel> ALL_STORE_BRANCHES = new ArrayList<>();
            ALL_STORE_BRANCHES.addAll(getStoreBranches());
            if (branchesHasProduct.size() > 0) {
                for (BranchStockModel branchHasProductModel : branchesHasProduct) {
                    for (BranchModel branchModel : ALL_STORE_BRANCHES) {
                        if (branchHasProductModel.getBranchId() == branchModel.id &&
                                branchHasProductModel.getTotalItem() > 0) {
                            branchHasProductModel.setName(branchModel.name);
                            branchHasProductModel.setAddress(branchModel.fullAddress);
                            filteredList.add(branchHasProductModel);
                            // Stops at the first matching store branch, so each stock entry is
                            // added at most once.
                            break;
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Depends on getGoSellUserCache, so it is false whenever the cached user is not delivered
     * during subscribe or isLogged() is false.
     */
    public static boolean isUserLoggedIn() {
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        return goSellUser != null && goSellUser.isLogged();
    }

    /**
     * Places the caret after the last character: text "abc" gets selection 3.
     */
    public static void moveCursorToLast(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    // A url without the store scheme is returned unchanged
    public static String handleDeeplinkUrl(String storeUrl) {
        if (storeUrl != null && storeUrl.startsWith(AppUtils.getString(R.string.store_url_scheme))) {
            String hashUrl = "";
            String storeUrlHolder = storeUrl;
            storeUrlHolder = storeUrlHolder.replace(AppUtils.getString(R.string.store_url_scheme), "");
            if (storeUrlHolder.contains("://en/")) {
                storeUrlHolder = storeUrlHolder.replaceFirst("://en/", "");
            } else if (storeUrlHolder.contains("://vi/")) {
                storeUrlHolder = storeUrlHolder.replaceFirst("://vi/", "");
            } else if (storeUrlHolder.contains("://")) {
                storeUrlHolder = storeUrlHolder.replaceFirst("://", "");
            }
            hashUrl = storeUrlHolder;
            String newThemeEngineUrl = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl();
            storeUrl = newThemeEngineUrl + "/" + hashUrl;
        }
        return storeUrl;
    }

}
