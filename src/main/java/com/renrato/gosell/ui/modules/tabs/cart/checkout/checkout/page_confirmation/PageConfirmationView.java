package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;

/**
 * The confirmation page as its presenter sees it: the answers of the confirm and finish calls.
 * A failure carries the HTTP code and the error body the server sent.
 */
public interface PageConfirmationView {

    void showLoading(boolean isLoading);

    void onConfirmCodSuccess(ConfirmOrderCompletedResponseModel data);

    void onConfirmCodFailed(RestError error);

    void onConfirmBankTransferSuccess(ConfirmOrderCompletedResponseModel data);

    void onConfirmBankTransferFailed(RestError error);

    void onConfirmOnlineSuccess(ConfirmOnlineResponse response);

    void onConfirmOnlineFailed(RestError error);

    void onFinishOnlinePaymentSuccess(ConfirmOrderCompletedResponseModel data);

    void onFinishOnlinePaymentFailed(RestError error);
}
