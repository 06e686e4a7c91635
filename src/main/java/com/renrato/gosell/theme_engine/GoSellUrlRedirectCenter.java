/*
 * Maps a storefront URL to an in-app destination. redirectUrlToScreen tests the URL against a
 * fixed chain of regex checks, and the first match wins. Ids, variant ids and dates are then cut
 * out of the URL with further regexes. Most matches are forwarded to
 * GoSellActionRedirectCenter.clickWithDestination with a type tag; a few open an activity
 * directly, and unmatched URLs go to an external browser unless suppressed. The one shared
 * instance holds the activity used for every start, so call getInstance with the current activity
 * before redirecting.
 */
package com.renrato.gosell.theme_engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.product.LatestDiscountProductServiceActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.MobileConfigLanguageModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.search.CombineSearchActivity;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoSellUrlRedirectCenter {

    private Context context;
    private static GoSellUrlRedirectCenter instance;
    private BaseActivity mBaseActivity;

    public GoSellUrlRedirectCenter() {
    }

    /**
     * Creates the shared instance on first use and rebinds it to the given activity on every call,
     * so the latest caller's activity replaces the earlier one for all holders of the instance.
     */
    public static GoSellUrlRedirectCenter getInstance(BaseActivity baseActivity) {
        if (instance == null) {
            instance = new GoSellUrlRedirectCenter();
        }
        instance.mBaseActivity = baseActivity;
        return instance;
    }

    public void redirectUrlToScreen(String url) {
        // Passes false, so a URL that matches no pattern is opened in an external browser.
        redirectUrlToScreen(url, false);
    }

    /**
     * Branch order decides the result when patterns overlap: product, then service, collection,
     * search, page/article/blog, product tab, flash sale, and last the latest/discount listings.
     * When internalBrowserUrlOnly is true, a URL that matches nothing is dropped silently.
     */
    public void redirectUrlToScreen(String url, boolean internalBrowserUrlOnly) {
        if (isProductLink(url)) {
            String varId = getVarId(url);
            String productId = getProductId(url);
            if (!StringUtils.isEmpty(varId)) {
                // With a variant the destination id becomes "productId-varId", e.g.
                // "/en/product/red-shirt-p123?varId=45" gives "123-45".
                productId = productId + "-" + varId;
            }
            GoSellActionRedirectCenter.getInstance(mBaseActivity).clickWithDestination("", "PRODUCT", productId);
        } else if (isServiceLink(url)) {
            GoSellActionRedirectCenter.getInstance(mBaseActivity).clickWithDestination("", "SERVICE", getServiceId(url));
        } else if (isCollectionLink(url)) {
            GoSellActionRedirectCenter.getInstance(mBaseActivity).clickWithDestination("", "COLLECTION", getCollectionId(url));
        } else if (isSearchLink(url)) {
            Uri uri = Uri.parse(url);
            String keyword = uri.getQueryParameter("q");
            Intent intent = new Intent(mBaseActivity, CombineSearchActivity.class);
            intent.putExtra("Search_Keyword", keyword);
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else if (isPageLink(url) || isArticleLink(url) || isBlogLink(url)) {
            // Content pages are reloaded in the user's chosen language: every supported language
            // segment is removed, then the user's language is put back in front of the section
            // segment.
            String userCurrentLang = AppUtils.getUserChangedLang();
            LogUtils.d("loadRequest 11: ==> " + url);
            MobileConfigLanguageModel[] languageModels = GoSellApplication.getInstance().getAppSupportLanguages();
            for (MobileConfigLanguageModel languageModel : languageModels) {
                // Each supported code removes only its first "/code/" occurrence, e.g. with codes
                // vi and en, "/vi/page/about" becomes "/page/about".
                url = url.replaceFirst("/" + languageModel.getLangCode() + "/", "/");
            }
            LogUtils.d("loadRequest 22: ==> " + url);
            if (url.contains("/article/")) {
                // Continuing the example with user language en, "/page/about" becomes
                // "/en/page/about"; a blog URL ending in "/blog" has no slash after it and gets no
                // language inserted.
                url = url.replaceFirst("/article/", "/" + userCurrentLang + "/article/");
            }
            if (url.contains("/blog/")) {
                url = url.replaceFirst("/blog/", "/" + userCurrentLang + "/blog/");
            }
            if (url.contains("/page/")) {
                url = url.replaceFirst("/page/", "/" + userCurrentLang + "/page/");
            }
            LogUtils.d("loadRequest 33: ==> " + url);
            GoSellActionRedirectCenter.getInstance(mBaseActivity).clickWithDestination("", "URL", url);
        } else if (isProductTabLink(url)) {
            // Outside MainActivity this branch does nothing, and the browser fallback is not used
            // either.
            if (mBaseActivity instanceof MainActivity) {
                ((MainActivity) mBaseActivity).moveToTab(MainActivity.TAB_PRODUCT_INDEX);
            }
        } else if (isFlashSaleLink(url)) {
            String flashSaleDate = getFlashSaleDate(url);
            if (mBaseActivity instanceof MainActivity) {
                // The date is passed on in the yyyy-MM-dd form it has in the URL; as with the
                // product tab, nothing happens outside MainActivity.
                GoSellActionRedirectCenter.getInstance(mBaseActivity).clickWithDestination("", "FLASH_SALE", flashSaleDate);
            }
        } else if (isLatestProductsLink(url)) {
            Intent intent = new Intent(mBaseActivity, LatestDiscountProductServiceActivity.class);
            intent.putExtra("PRODUCT_SERVICE_VIEW_TYPE", "LATEST_PRODUCTS");
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else if (isDiscountProductsLink(url)) {
            Intent intent = new Intent(mBaseActivity, LatestDiscountProductServiceActivity.class);
            intent.putExtra("PRODUCT_SERVICE_VIEW_TYPE", "DISCOUNT_PRODUCTS");
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else if (isLatestServicesLink(url)) {
            Intent intent = new Intent(mBaseActivity, LatestDiscountProductServiceActivity.class);
            intent.putExtra("PRODUCT_SERVICE_VIEW_TYPE", "LATEST_SERVICES");
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else {
            //other URL => Redirect to external browser
            if (!internalBrowserUrlOnly) {
                openUrlWithExternalBrowser(url);
            }
        }
    }

    /****************************
     * CHECK FOR URL TYPE
     ***************************/

    public boolean isProductLink(String url) {
        // The name-id form is searched in the whole URL, query included. The id-only form ends in
        // a $ anchor, so the query is stripped first, e.g. "/product/123?x=1" is tested as
        // "/product/123".
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern1 = Pattern.compile(regrexProductFull_1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern1.matcher(url);
        // /:lang/product/[product name]-[product id]
        if (matcher.find()) {
            return true;
        }

        Pattern mPattern2 = Pattern.compile(regrexProductFull_2, Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = mPattern2.matcher(getURLWithoutQuery(url));
        // /:lang/product/[product id]
        return matcher2.find();
    }

    /**
     * Same two-step test as isProductLink, applied to "/service/" paths.
     */
    private boolean isServiceLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern1 = Pattern.compile(regrexServiceFull_1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern1.matcher(url);
        // /:lang/service/[service name]-[service id]
        if (matcher.find()) {
            return true;
        }

        Pattern mPattern2 = Pattern.compile(regrexServiceFull_2, Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = mPattern2.matcher(getURLWithoutQuery(url));
        // /:lang/service/[service id]
        return matcher2.find();
    }

    private boolean isSearchLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // Matches "/search" anywhere in the URL, so a longer segment such as "/searching" also
        // counts.
        Pattern mPattern = Pattern.compile(regrexSearch, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isPageLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexPage, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isArticleLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexArticle, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isBlogLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexBlog, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isCollectionLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexCollectionFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    /**
     * Matches only a bare product or service listing path, with or without a trailing slash; the
     * query is stripped first, so "/product?sort=x" matches too.
     */
    private boolean isProductTabLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexProductTab, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(getURLWithoutQuery(url));
        return matcher.find();
    }

    private boolean isLatestProductsLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexLatestProducts, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isDiscountProductsLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexDiscountProducts, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isLatestServicesLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Pattern mPattern = Pattern.compile(regrexLatestServices, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    private boolean isFlashSaleLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The date must be the first query parameter, directly after "/flash-sale?";
        // "/flash-sale?page=1&date=..." does not match.
        Pattern mPattern = Pattern.compile(regrexFlashSaleFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        return matcher.find();
    }

    /****************************
     * GET ID
     ***************************/

    public String getProductId(String url) {
        Pattern mPattern = Pattern.compile(regrexProductFull_1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        // /:lang/product/[product name]-[product id]
        if (matcher.find()) {
            // The pattern runs on the matched span only. The "p" of "product" is followed by a
            // letter and never qualifies, so "/product/top-p5-red-p77" yields "p77" and then "77".
            Pattern mPattern1 = Pattern.compile(regrexPId_1, Pattern.CASE_INSENSITIVE);
            Matcher matcher1 = mPattern1.matcher(matcher.group());
            if (matcher1.find()) return matcher1.group().substring(1);
        }

        Pattern mPattern2 = Pattern.compile(regrexProductFull_2, Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = mPattern2.matcher(getURLWithoutQuery(url));
        // /:lang/product/[product id]
        if (matcher2.find()) {
            // In the id-only form the trailing digits of "/product/123" are the id itself.
            Pattern mPattern3 = Pattern.compile(regrexPId_2, Pattern.CASE_INSENSITIVE);
            Matcher matcher3 = mPattern3.matcher(matcher2.group());
            if (matcher3.find()) return matcher3.group();
        }
        // An empty string means no id was found; redirectUrlToScreen still forwards it.
        return "";
    }

    /**
     * The variant is read from the full URL rather than the matched span, and only when "varId="
     * and its digits end the URL; any parameter after it gives "".
     */
    public String getVarId(String url) {
        Pattern mPattern1 = Pattern.compile(regrexProductFull_1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern1.matcher(url);
        // /:lang/product/[product name]-[product id]
        if (matcher.find()) {
            Pattern mPattern2 = Pattern.compile(regrexVarId, Pattern.CASE_INSENSITIVE);
            Matcher matcher2 = mPattern2.matcher(url);
            if (matcher2.find()) {
                // substring(6) drops the six characters of "varId=", keeping only the digits.
                String varId = matcher2.group().substring(6);
                return varId;
            }
        }

        Pattern mPattern2 = Pattern.compile(regrexProductFull_2, Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = mPattern2.matcher(getURLWithoutQuery(url));
        if (matcher2.find()) {
            Pattern mPattern3 = Pattern.compile(regrexVarId, Pattern.CASE_INSENSITIVE);
            Matcher matcher3 = mPattern3.matcher(url);
            if (matcher3.find()) {
                String varId = matcher3.group().substring(6);
                return varId;
            }
        }
        return "";
    }

    /**
     * Services use the same "-p" marker and id patterns as products, so "/service/repair-p9"
     * yields "9".
     */
    private String getServiceId(String url) {
        Pattern mPattern = Pattern.compile(regrexServiceFull_1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        if (matcher.find()) {
            Pattern mPattern1 = Pattern.compile(regrexPId_1, Pattern.CASE_INSENSITIVE);
            Matcher matcher1 = mPattern1.matcher(matcher.group());
            if (matcher1.find()) return matcher1.group().substring(1);
        }

        Pattern mPattern2 = Pattern.compile(regrexServiceFull_2, Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = mPattern2.matcher(getURLWithoutQuery(url));
        if (matcher2.find()) {
            Pattern mPattern3 = Pattern.compile(regrexPId_2, Pattern.CASE_INSENSITIVE);
            Matcher matcher3 = mPattern3.matcher(matcher2.group());
            if (matcher3.find()) return matcher3.group();
        }
        return "";
    }

    /**
     * For "/collection/summer-c42" the span ends in "c42", and dropping the "c" gives "42"; no
     * match gives "".
     */
    private String getCollectionId(String url) {
        Pattern mPattern = Pattern.compile(regrexCollectionFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        if (matcher.find()) {
            Pattern mPattern1 = Pattern.compile(regrexCollectionId, Pattern.CASE_INSENSITIVE);
            Matcher matcher1 = mPattern1.matcher(matcher.group());
            if (matcher1.find()) return matcher1.group().substring(1);
        }
        return "";
    }

    private String getFlashSaleDate(String url) {
        Pattern mPattern = Pattern.compile(regrexFlashSaleFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = mPattern.matcher(url);
        if (matcher.find()) {
            Pattern mPattern1 = Pattern.compile(regrexFlashSaleDate, Pattern.CASE_INSENSITIVE);
            Matcher matcher1 = mPattern1.matcher(matcher.group());
            if (matcher1.find()) return matcher1.group();
        }
        return "";
    }


    /****************************
     * PRIVATE METHOD
     ***************************/

    /**
     * Open URL in external browser
     */
    private void openUrlWithExternalBrowser(String url) {
        //Show when having the url
        if (null != url && !url.isEmpty()) {
            String scheme = "http://";
            if (!(url.startsWith(scheme) || url.startsWith("https://"))) {
                url = scheme + url;
            }
            // Any failure to start the viewer, such as no app handling ACTION_VIEW, is swallowed
            // and nothing is shown.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mBaseActivity.startActivity(i);
            } catch (Exception ignored) {
            }
        }
    }

    private String getURLWithoutQuery(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // Keeps the part before the first "?"; null or empty input yields "".
        return url.contains("?") ? url.split("\\?")[0] : url;
    }

    /****************************
     * VARIABLE
     ***************************/

    private final String regrexProductFull_1 = "/product/.+-p([\\d]+)";
    /**
     * Name-id form: the greedy ".+" makes the last "-p" followed by digits the one that ends the
     * match.
     */
    private final String regrexServiceFull_1 = "/service/.+-p([\\d]+)";
    /**
     * The first alternative takes a p-number at the end of the span; the second takes one followed
     * directly by "?" when the span holds a query.
     */
    private final String regrexPId_1 = "(((?!(p[\\d]+\\?))p[\\d]+)$)|((?=(p[\\d]+\\?))p[\\d]+)(?!$)";

    /**
     * Anchored to the end, so the variant id counts only when it is the last parameter.
     */
    private final String regrexVarId = "varId=[\\d]+$";

    /**
     * Id-only form, anchored to the end, so it must be tested on a query-less URL.
     */
    private final String regrexProductFull_2 = "/product/[\\d]+$";
    private final String regrexServiceFull_2 = "/service/[\\d]+$";
    private final String regrexPId_2 = "[\\d]+$";

    private final String regrexCollectionFull = "/collection/.+-c([\\d]+)";
    /**
     * Same shape as regrexPId_1, with "c" as the collection marker.
     */
    private final String regrexCollectionId = "(((?!(c[\\d]+\\?))c[\\d]+)$)|((?=(c[\\d]+\\?))c[\\d]+)(?!$)";

    private final String regrexSearch = "/search";
    private final String regrexProductTab = "/product/$|/product$|/service/$|/service$";

    private final String regrexPage = "/page/";
    private final String regrexArticle = "/article/";
    /**
     * Accepts "/blog" at the very end as well as "/blog/" inside the path, unlike page and
     * article.
     */
    private final String regrexBlog = "/blog/|/blog$";

    /**
     * Demands exactly four, two and two digits, so "/flash-sale?date=" followed by a shorter date
     * does not match.
     */
    private final String regrexFlashSaleFull = "/flash-sale\\?date=[\\d]{4}-[\\d]{2}-[\\d]{2}";
    private final String regrexFlashSaleDate = "[\\d]{4}-[\\d]{2}-[\\d]{2}";

    /**
     * These listing paths contain no "-p" or "-c" with digits, so the earlier product and
     * collection checks never claim them.
     */
    private final String regrexLatestProducts = "/collection/product/latest-products";
    private final String regrexDiscountProducts = "/collection/product/discount-products";
    private final String regrexLatestServices = "/collection/service/latest-services";
}
