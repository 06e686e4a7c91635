/*
 * Shows a VNPay payment page from the "WebviewUrl" intent extra and checks each navigation for the
 * VNPay result path. On a match, splitQuery turns the query string into a map. If the map holds
 * vnp_ResponseCode, the value "00" sends a success result and any other value sends a failure,
 * each as a boolean extra with RESULT_OK before the screen closes. A result URL with no response
 * code is either flagged, when it contains "Error", or loaded again in the view.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewVnPayActivity extends BaseActivity {

    /**
     * Key of the boolean result extra that tells the caller whether VNPay succeeded.
     */
    public static final String RESULT_PARAM_IS_VN_PAY_SUCCESS = "is_VNPay_Success";

    @BindView(R.id.activity_payment_webview_main)
    WebView mWebView;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    @BindView(R.id.activity_payment_webview_action_bar)
    ActionBarBasic mActionBar;

    private boolean isErrorCanBack = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payment_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBar();
        mWebView.loadUrl(getIntent().getStringExtra("WebviewUrl"));
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
    }

    private void initActionBar() {
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setTitle(AppUtils.getString(R.string.title_payment_process));
        mActionBar.setBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.stopLoading();
                onBackPressed();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("WebViewVnPayActivity: shouldOverrideUrlLoading --> url: " + url);
            try {
                // Parsing happens before the path test, so a URL that cannot be parsed throws
                // MalformedURLException, which is caught, and the method ends with false.
                URL getUrl = new URL(url);

                if (null != url && url.contains("/orderservices2/api/payment/result/vnp")) {
                    Map<String, String> dicParam = splitQuery(getUrl);
                    // isHasResponseCode is checked first, so isTransactionSuccess only runs when
                    // the key exists.
                    if (isHasResponseCode(dicParam)) {
                        if (isTransactionSuccess(dicParam)) {
                            onConfirmPaymentSuccess();
                            return true;
                        } else {
                            onConfirmPaymentError();
                        }

                    } else {
                        // The test is case-sensitive, so only "Error" with a capital E sets the
                        // flag.
                        if (url.contains("Error"))
                            isErrorCanBack = true;
                        else
                            view.loadUrl(url);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingDialog();
        }

    }

    public void onConfirmPaymentSuccess() {
        Intent data = new Intent();
        data.putExtra(RESULT_PARAM_IS_VN_PAY_SUCCESS, true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void onConfirmPaymentError() {
        Intent data = new Intent();
        data.putExtra(RESULT_PARAM_IS_VN_PAY_SUCCESS, false);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishActivityWithAnimation();
    }

    /**
     * Example: "vnp_ResponseCode=00&vnp_Amount=1000" gives {vnp_ResponseCode=00, vnp_Amount=1000}.
     * Keys and values are URL-decoded as UTF-8. A repeated key keeps its last value but its first
     * position in the LinkedHashMap.
     */
    private Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        // An empty or missing query gives null rather than an empty map, and both helper checks
        // below treat null as failure.
        if (StringUtils.isEmpty(query))
            return null;
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // Splits at the first '=' only, so "a=b=c" gives key "a" and value "b=c". A pair with
            // no '=' or with an empty key (idx 0) is skipped.
            int idx = pair.indexOf("=");
            if (idx > 0) {
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                        URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return query_pairs;
    }

    private boolean isHasResponseCode(Map<String, String> dicParam) {
        if (dicParam == null)
            return false;
        return dicParam.containsKey("vnp_ResponseCode");
    }

    private boolean isTransactionSuccess(Map<String, String> dicParam) {
        if (dicParam == null)
            return false;
        // Compares ignoring case, so "00" succeeds while a code such as "24" fails.
        return dicParam.get("vnp_ResponseCode").equalsIgnoreCase("00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume so the window resizes for the keyboard and the keyboard starts
        // hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
