/*
 * Shows the current user's customer profile id as text and as a Code 128 barcode image. initView
 * styles the bar and registers a one-shot layout listener on the image. Once the image has a size,
 * that listener records the size and calls requestCustomerProfile. requestCustomerProfile uses the
 * id cached on the user when there is one; otherwise it fetches the profile for the current shop
 * and user, writes the id back into the user cache, and then renders. showBarCode is reached only
 * through that listener, so barcodeWidth and barcodeHeight are always measured before a barcode is
 * drawn.
 */
package com.renrato.gosell.ui.modules.barcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.BeeCowResponse;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.barcode.model.CustomerProfileModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import retrofit2.Response;

public class MyBarcodeActivity extends BaseActivity {
    @BindView(R.id.activity_my_barcode_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_my_barcode_tv_code)
    FontTextView tvCode;

    @BindView(R.id.activity_my_barcode_tv_user_name)
    FontTextView tvUserName;

    @BindView(R.id.activity_my_barcode_iv_code)
    ImageView icBarcode;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    /**
     * Pixel size of the barcode image, zero until the layout listener runs; the encoder uses these
     * as the size of the bitmap it produces.
     */
    private int barcodeWidth = 0;
    private int barcodeHeight = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_barcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the bar's content below the status bar,
        // and both bar views take the configured primary color.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);
        mToolbar.setBackgroundColor(colorPrimaryConfig);

        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        // Back navigation goes through onBackPressed, so the toolbar arrow behaves like the system
        // back key.
        mToolbar.setNavigationOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                onBackPressed();
            }
        });

        // The barcode size is only known after the first layout pass
        icBarcode.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The size is read from the view itself. The listener removes itself before
                // requesting, so later layout passes do not refetch the profile or redraw the
                // barcode.
                barcodeWidth = icBarcode.getWidth();
                barcodeHeight = icBarcode.getHeight();
                icBarcode.removeOnLayoutChangeListener(this);
                requestCustomerProfile();
            }
        });
        tvUserName.setText(AppUtils.getGoSellUserCache().getDisplayName());
    }

    private void requestCustomerProfile(){
        // Shop id from the theme configuration and user id from the user cache are the two keys of
        // the profile request; both are read before the cache check, though only the network
        // branch uses them.
        long storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        final long userId = AppUtils.getGoSellUserCache().getId();
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        // A cached, non-empty profile id skips the network call, so after one successful fetch
        // later visits render straight from the cache.
        if(goSellUser != null && !StringUtils.isEmpty(goSellUser.getCustomerProfileId())){
            showBarCode(goSellUser.getCustomerProfileId());
        }else {


            // The request runs on the IO schedulers from RxFunctions; onData receives the Retrofit
            // Response wrapper, so non-success HTTP replies also arrive there and are filtered by
            // isSuccessful.
            GoSellApi.getGoSellService().getCustomerProfile(storeId, userId)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribe(new BeeCowResponse<Response<CustomerProfileModel>>() {
                        @Override
                        public void onData(Response<CustomerProfileModel> data) {
                            if(data.isSuccessful() && data.body() != null){

                                // Example: a body id of 1234 becomes "1234", which is set on the
                                // cached user, persisted synchronously to shared preferences, and
                                // then drawn; later launches take the cached branch.
                                String customerProfileId = String.valueOf(data.body().getId());
                                GoSellUser goSellUser = AppUtils.getGoSellUserCache();
                                goSellUser.setCustomerProfileId(customerProfileId);
                                GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(goSellUser);
                                showBarCode(customerProfileId);
                            }
                        }

                        @Override
                        public void onError(RestError error) {

                        }
                    });
        }

    }

    /**
     * Writes the id into the label first, then encodes it and turns the bit matrix into a bitmap
     * for the image view.
     */
    private void showBarCode(String customerProfileId){
        tvCode.setText(customerProfileId);

        LogUtils.d("MyBarcodeActivity --> showBarCode(" + customerProfileId + "): barcodeWidth = " + barcodeWidth + " | barcodeHeight: " + barcodeHeight);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Code 128 encodes the id's characters as given, at the pixel size captured by the
            // layout listener.
            BitMatrix bitMatrix = multiFormatWriter.encode(customerProfileId, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            icBarcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
