/*
 * Lets a partner paste a store URL, checks that it points at the shop's theme-engine base address,
 * and builds a copyable promotion link by appending the partner's ref parameter. Typing in the
 * store field re-runs checkValidUrl each time, and the generate button re-checks it before doing
 * anything. For product links, the generate button also starts an asynchronous commission lookup
 * whose result shows or hides tvCommissionRate. The caller sets partnerCode and partnerId before
 * the user taps generate. The one live subscription is kept in commissionDisposable so it can be
 * replaced or cancelled.
 */
package com.renrato.gosell.ui.modules.partner.bottom_sheet;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.commission.CommissionItemModel;
import com.renrato.gosell.shared.model.commission.ItemCommissionModel;
import com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseBottomSheetDialogFragment;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.Response;

public class GeneratePromotionLinkBottomSheet extends BaseBottomSheetDialogFragment {

    private boolean validUrl = false;
    /**
     * Referral code appended as ref=...; stays empty until setPartnerCode is called.
     */
    private String partnerCode = "";
    /**
     * Sent with the shop id to the commission lookup; it is 0 if setPartnerId was never called.
     */
    private long partnerId;
    /**
     * Holds the only in-flight commission request; showCommission replaces it and onDestroyView
     * cancels it.
     */
    private Disposable commissionDisposable;

    @BindView(R.id.ivCloseDialog)
    ImageView ivCloseDialog;
    @BindView(R.id.tvGenerateUrl)
    TextView tvGenerateUrl;
    @BindView(R.id.edtGenratedUrl)
    EditText edtGeneratedUrl;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.edtStoreUrl)
    EditText edtStoreUrl;
    @BindView(R.id.tvErrorUrl)
    TextView tvErrorUrl;
    @BindView(R.id.tvCommissionRate)
    TextView tvCommissionRate;

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDisableFly(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.dialog_bottom_sheet_generate_promotion_link;
    }

    @Override
    public void onDestroyView() {
        // Disposing before super tears down the view stops a late response from touching
        // tvCommissionRate after the view is gone.
        if (commissionDisposable != null) {
            commissionDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        ivCloseDialog.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // With TYPE_NULL no keyboard input reaches the result field, so its text comes only from
        // the generate button.
        edtGeneratedUrl.setRawInputType(android.text.InputType.TYPE_NULL);
        // The hint shows the base address that checkValidUrl requires, followed by "/...".
        edtStoreUrl.setHint(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrlBackup() + "/..." );
        edtStoreUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validating on every change shows or clears tvErrorUrl as the user types; the
                // boolean result is ignored here.
                checkValidUrl();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvGenerateUrl.setOnClickListener(v -> {
            if (checkValidUrl()) {
                String productId;
                String modelId;
                // Only product links trigger a commission lookup, using the product and variant
                // ids the redirect center extracts from the URL; other links hide any rate shown
                // earlier.
                if (GoSellUrlRedirectCenter.getInstance((BaseActivity)getActivity()).isProductLink(edtStoreUrl.getText().toString())) {
                    productId = GoSellUrlRedirectCenter.getInstance((BaseActivity) getActivity()).getProductId(edtStoreUrl.getText().toString());
                    modelId = GoSellUrlRedirectCenter.getInstance((BaseActivity) getActivity()).getVarId(edtStoreUrl.getText().toString());
                    showCommission(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), partnerId, productId, modelId);
                }
                else {
                    tvCommissionRate.setVisibility(View.GONE);
                }
                // Append the partner referral parameter to the store URL
                String generateUrl = edtStoreUrl.getText().toString().endsWith("?") ? (edtStoreUrl.getText().toString() + "ref=" + partnerCode) :
                        edtStoreUrl.getText().toString().contains("?") ? (edtStoreUrl.getText().toString() + "&ref=" + partnerCode) :
                                edtStoreUrl.getText().toString() + "?ref=" + partnerCode;
                // The generated link is set at once, while the commission request may still be
                // running. With base B: "B/p" gives "B/p?ref=CODE", "B/p?x=1" gives
                // "B/p?x=1&ref=CODE", and "B/p?" gives "B/p?ref=CODE".
                edtGeneratedUrl.setText(generateUrl);
            }
        });
        tvCopy.setOnClickListener(v -> {
            if (getActivity() != null) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Promotion Link", edtGeneratedUrl.getText().toString());
                clipboard.setPrimaryClip(clip);
                GoSellToast.shortMessage(getString(R.string.general_copied));
            }
        });
    }

    /**
     * Returns true only when the text is a valid URL and contains the base address followed by "/"
     * or "?", or ends with it. Each failure shows its own error message, and success hides the
     * error.
     */
    private boolean checkValidUrl() {
        if (!ValidationUtils.isValidUrl(edtStoreUrl.getText().toString())) {
            tvErrorUrl.setVisibility(View.VISIBLE);
            tvErrorUrl.setText(getString(R.string.general_invalid_url));
            return false;
        }
        // All three tests must fail for the URL to be rejected, so "B/x", "B?a=1" and a bare "B"
        // all pass.
        if (!edtStoreUrl.getText().toString().contains(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrlBackup() + "/") &&
                !edtStoreUrl.getText().toString().contains(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrlBackup() + "?") &&
                !edtStoreUrl.getText().toString().endsWith(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrlBackup())) {
            tvErrorUrl.setVisibility(View.VISIBLE);
            tvErrorUrl.setText(getString(R.string.partner_url_error));
            return false;
        }
        tvErrorUrl.setVisibility(View.GONE);
        return true;
    }

    /**
     * Fetches the item commissions for one product, then picks a rate that depends on whether a
     * variant id was found. The view is updated in the observer callbacks.
     */
    private void showCommission(long shopId, long partnerId, String productId, String modelId) {
        // Cancels any earlier lookup so that a slower old response cannot overwrite the rate for
        // the newest link.
        if (commissionDisposable != null) {
            commissionDisposable.dispose();
        }
        commissionDisposable = GoSellApi.getGoSellService().getItemCommission(shopId, partnerId, productId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<ItemCommissionModel>>>() {
                    @Override
                    public void onSuccess(Response<List<ItemCommissionModel>> itemPurchaseCommissionResp) {
                        if (itemPurchaseCommissionResp.isSuccessful() && itemPurchaseCommissionResp.body() != null && itemPurchaseCommissionResp.body().size() > 0) {
                            // A rate of 0 means no match, and the rate view is hidden below.
                            long commissionRate = 0;
                            for (ItemCommissionModel item : itemPurchaseCommissionResp.body()) {
                                // With no variant id, the highest rate wins: rates 5, 12 and 8
                                // give 12.
                                if (StringUtils.isEmpty(modelId)) {
                                    if (commissionRate < item.rate) {
                                        commissionRate = item.rate;
                                    }
                                }
                                else {
                                    // With a variant id, break leaves only the inner loop, so when
                                    // several entries list that model id the last one scanned sets
                                    // the rate.
                                    if (item.items != null && item.items.size() > 0) {
                                        for (CommissionItemModel commissionItemModel : item.items) {
                                            // The numeric modelId is turned into a string to
                                            // compare it with the id parsed from the URL, so "42"
                                            // matches 42.
                                            if (String.valueOf(commissionItemModel.modelId).equals(modelId)) {
                                                commissionRate = item.rate;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Positive rates are shown as, for example, "12%" inside the localized
                            // sentence. The percentage part is then highlighted in red.
                            if (commissionRate > 0) {
                                tvCommissionRate.setVisibility(View.VISIBLE);
                                String commissionRateText = commissionRate + "%";
                                String commissionRateContent = getString(R.string.partner_generate_link_commission_rate, commissionRateText);
                                tvCommissionRate.setText(commissionRateContent);
                                StringUtils.makeHighlightTextEx(tvCommissionRate, commissionRateText, 1, "#FF0000", null);
                            }
                            else {
                                tvCommissionRate.setVisibility(View.GONE);
                            }
                        }
                        else {
                            tvCommissionRate.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the rate; the generated link stays.
                        tvCommissionRate.setVisibility(View.GONE);
                    }
                });
    }
}
