/*
 * Shows one piece of market information as HTML in a WebView or as plain text, chosen by an id,
 * title and type passed in the launching intent. initView reads the extras, builds the presenter
 * around an interactor made from the type and id, and attaches this activity as its view.
 * loadMainData then hands the fetch to that presenter, and results come back through
 * onLoadMainContentResponse and the loading callbacks. The types APPLICABLE_VENUE and FINE_PRINT
 * pick the web branch both at setup and at display time, and onDestroy detaches the presenter.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.old_mvp.ModulesBaseMVPView;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.LogUtils;

public class ModulesInformationDetail extends BaseActivity implements ModulesBaseMVPView {

    @BindView(R.id.activity_market_information_detail_text_content)
    FontTextView mTxtContent;

    @BindView(R.id.activity_market_information_detail_title)
    FontTextView mTxtTitle;

    @BindView(R.id.fragment_market_information_detail_swipedown)
    SwipeRefreshLayout mProgess;

    @BindView(R.id.fragment_market_information_detail_web_view)
    WebView mWebView;

    private ModulesInfoDetailPresenterImp mPresenterImp;
    private long userId;
    private String infoType;

    @Override
    protected void initView() {

        // getExtras() returns null when the intent has no extras, so the launcher must always
        // supply them. A missing Detail_Id reads as 0, and a missing Detail_Type leaves infoType
        // null, which the equals calls below cannot handle.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getLong("Detail_Id");
        mTxtTitle.setText(bundle.getString("Detail_Title"));
        infoType = bundle.getString("Detail_Type");
        mPresenterImp = new ModulesInfoDetailPresenterImp(new ModulesInfoDetailInteractorImp(infoType, userId));
        mPresenterImp.attachView(this);
        // Turns off the pull-to-refresh gesture, so the layout's spinner is driven only through
        // setRefreshing in the loading callbacks.
        mProgess.setEnabled(false);
        // HTML content types are rendered in the web view
        if (infoType.equals("APPLICABLE_VENUE") || infoType.equals("FINE_PRINT")) {
            initWebView();
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_market_infomation_detail;
    }

    @Override
    public int getLayoutNoInternetConnection() {
        return R.id.fragment_market_information_detail_no_internet;
    }

    @Override
    public void loadMainData() {
        super.loadMainData();
        mPresenterImp.loadMainData();
    }

    @Override
    public void onShowDisconnection() {
    }

    @Override
    public void onHideDisconnection() {
    }

    @OnClick(R.id.activity_market_information_detail_btn_back)
    public void btnBackClicked(){

        finishActivityWithAnimation();

    }

    @Override
    protected void onDestroy() {
        // Detaches before the base teardown. mPresenterImp is assigned in initView, so this
        // assumes initView ran.
        mPresenterImp.detachView();
        super.onDestroy();
    }

    @Override
    public void onLoadMainContentResponse(Object object) {
        // Repeats the type test from initView so that only a WebView configured there receives
        // HTML. For example, FINE_PRINT goes to the web branch and any other type goes to the text
        // branch. Both branches cast the response to String.
        if (infoType.equals("APPLICABLE_VENUE") || infoType.equals("FINE_PRINT")) {
            mWebView.setVisibility(View.VISIBLE);
            mProgess.setVisibility(View.GONE);
            // With a null encoding the content is read as URL-encoded, so '%' and '#' are escaped
            // first; otherwise a '#' would cut the page short and a '%' would be decoded.
            mWebView.loadData(((String) object).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        } else {
            // Mirrors the web branch: the WebView is hidden and the swipe layout shown, so exactly
            // one of the two is visible after each response.
            mWebView.setVisibility(View.GONE);
            mProgess.setVisibility(View.VISIBLE);
            mTxtContent.setText((String) object);
        }
    }

    /**
     * Left empty, so a failed load leaves the views as they were.
     */
    @Override
    public void onLoadMainContentError() {

    }

    @Override
    public void onShowLoadingProgress() {
        mProgess.setRefreshing(true);
    }

    @Override
    public void onHideLoadingProgress() {
        mProgess.setRefreshing(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();

        // Disable zoom
        settings.setSupportZoom(false);

        // Allow javascript to open windows
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Disable file access
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // DOM storage and JavaScript are turned on for the loaded HTML, while the file-access
        // settings above keep it away from local files.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        mWebView.setVerticalScrollBarEnabled(true);

        // Log page loading events
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.d("WebViewFragment --> onLoadResource --> loadUrl = " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d("WebViewFragment --> onPageStarted --> loadUrl = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.d("WebViewFragment --> onPageFinished --> loadUrl = " + url);
            }

            @TargetApi(23)
            @RequiresApi(23)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                LogUtils.d("WebViewFragment --> onPageCommitVisible --> loadUrl = " + url);
            }

            @TargetApi(21)
            @RequiresApi(21)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.d("WebViewFragment --> onReceivedError --> WebResourceError = " + error.toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.d("WebViewFragment --> onReceivedSslError --> url = " + error.getUrl() + " | SslError = " + error.toString());
                // cancel() stops loading a resource whose certificate check failed instead of
                // continuing with it.
                handler.cancel();
            }

            @TargetApi(21)
            @RequiresApi(21)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error responses are only logged, and the page keeps loading with whatever
                // the server returned.
                LogUtils.d("WebViewFragment --> onReceivedSslError --> SslError = " + errorResponse.toString());
            }
        });
    }

}
