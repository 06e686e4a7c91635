/*
 * Shows a service's HTML description in a WebView whose container is capped at 200dp, with a
 * toggle to expand and collapse it. On construction it inflates its layout, binds the child views,
 * tints the toggle with the theme's primary colour and registers a layout listener that measures
 * the WebView. bindView wraps the description in a minimal HTML page and loads it. When the
 * WebView measures under 200dp, the toggle and the fade shadow are hidden and the container wraps
 * its content. onViewMoreClick flips between the expanded and capped states, with the viewMore
 * flag as the shared state.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.adapter.ProductDetailImagePagerAdapter;
import com.renrato.gosell.utils.AppUtils;

public class ServiceDetailDescription extends RelativeLayout {

    @BindView(R.id.service_detail_content_description_webview)
    WebView mWebView;

    @BindView(R.id.service_detail_content_description_ll_webview_container)
    LinearLayout llWebViewContainer;

    @BindView(R.id.service_detail_content_description_ll_view_more_container)
    LinearLayout llViewMoreContainer;

    @BindView(R.id.service_detail_content_description_tv_des_view_more)
    TextView tvViewMore;

    @BindView(R.id.service_detail_content_description_iv_ic_des_view_more)
    ImageView ivIconViewMore;

    @BindView(R.id.service_detail_content_description_v_wv_view_more_shadow)
    View vWVViewMoreShadow;

    private ProductDetailImagePagerAdapter adapter;

    /**
     * Last measured WebView height in pixels, written by the layout listener.
     */
    private float webViewHeight = 0.0f;
    /**
     * True while the container is capped and the toggle offers to expand. The click handler flips
     * it before choosing which state to display.
     */
    private boolean viewMore = true;

    public ServiceDetailDescription(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context, attrs);
    }

    public ServiceDetailDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated without attaching, so ButterKnife can bind against the inflated root before
        // that root is added as this layout's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.service_detail_content_description, this, false);
        ButterKnife.bind(this, view);
        addView(view);
        tvViewMore.setTextColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        ivIconViewMore.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        // Registered before any content is loaded, so the first passes measure an empty WebView
        // and later layouts pick up the real height.
        checkWebViewHeight();
    }

    public void bindView(String description) {

        // load Web View
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        // The viewport meta tag and the CSS shrink images and iframes to the screen width, so wide
        // content does not force horizontal scrolling.
        String pish = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1\">" +
                "<style>img {width:auto;height:auto;max-width:100%;max-height:90%;}iframe {width:auto;height:auto;max-width:100%;max-height:90%;}</style>" +
                "</head><body>";
        String pas = "</body></html>";
        String myHtmlString = pish + description + pas;
        // With a null base URL, relative links and image paths in the description have nothing to
        // resolve against.
        mWebView.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8", null);

    }

    @OnClick(R.id.service_detail_content_description_ll_view_more_container)
    public void onViewMoreClick(){
        // Example: while capped (viewMore true), a tap sets it to false and expands the container;
        // a second tap sets it back to true and caps the container again at 200dp.
        if(viewMore){
            viewMore = false;
            displayViewLess();
        } else {
            viewMore = true;
            displayViewMore();
        }
    }

    private void checkWebViewHeight(){
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done but before display
                // so we can get the height then hide the view
                if (mWebView.getMeasuredHeight() > 0) {
                    webViewHeight = mWebView.getMeasuredHeight();

                    // The same 200dp figure caps the container in displayViewMore, so content
                    // shorter than that needs no toggle.
                    if(webViewHeight < AppUtils.dpToPixel(200f, getContext())){
                        llViewMoreContainer.setVisibility(GONE);
                        vWVViewMoreShadow.setVisibility(GONE);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)llWebViewContainer.getLayoutParams();
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        llWebViewContainer.setLayoutParams(layoutParams);

                        // Removed only in the short case; for taller content the listener keeps
                        // firing on every later layout pass.
                        mWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }

        });
    }

    /**
     * Restores the capped state: a 200dp container, a down arrow and a visible fade shadow.
     */
    private void displayViewMore(){
        viewMore = true;
        tvViewMore.setText(R.string.text_view_more);
        ivIconViewMore.setImageResource(R.mipmap.ic_down_arrow);
        ivIconViewMore.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        LayoutParams layoutParams = (LayoutParams)llWebViewContainer.getLayoutParams();
        layoutParams.height = AppUtils.dpToPixel(200f, getContext());
        llWebViewContainer.setLayoutParams(layoutParams);

        vWVViewMoreShadow.setVisibility(VISIBLE);
        llViewMoreContainer.setVisibility(VISIBLE);
    }

    /**
     * Lets the container grow to the WebView's full height and hides the shadow. The toggle stays
     * visible so the user can collapse the text again.
     */
    private void displayViewLess(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)llWebViewContainer.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        llWebViewContainer.setLayoutParams(layoutParams);

        tvViewMore.setText(R.string.text_view_less);
        ivIconViewMore.setImageResource(R.mipmap.ic_up_arrow);
        ivIconViewMore.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        vWVViewMoreShadow.setVisibility(GONE);
        llViewMoreContainer.setVisibility(VISIBLE);
    }

}
