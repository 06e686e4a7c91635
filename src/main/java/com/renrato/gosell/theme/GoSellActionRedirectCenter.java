package com.renrato.gosell.theme;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.model.PageContentModel;
import com.renrato.gosell.ui.modules.flash_sale.FlashSaleCampaignActivity;
import com.renrato.gosell.ui.modules.product.MenuCollectionProductActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail.ModulesInfoDetailInteractorImp;
import com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail.ModulesInformationDetail;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * Opens the screen a link of the shop's theme or menus points to. A link is a destination type
 * with a value: "PRODUCT" (item id, or "itemId-variationId"), "SERVICE" (item id), "COLLECTION"
 * (collection id), "FLASH_SALE" (date yyyy-MM-dd), "URL" and "PAGE" (a web address or a page id:
 * a page of the store opens in the app, any other address in the browser). A type it does not know
 * opens nothing. There is one shared instance, and every getInstance replaces its activity.
 */
public class GoSellActionRedirectCenter {

    private static GoSellActionRedirectCenter instance;
    private FragmentActivity mActivity;

    private GoSellActionRedirectCenter() {
    }

    public static GoSellActionRedirectCenter getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new GoSellActionRedirectCenter();
        }
        instance.mActivity = activity;
        return instance;
    }

    /**
     * Opens the destination; title is the name the link is shown with.
     */
    public void clickWithDestination(String title, String type, String value) {
        LogUtils.d("clickWithDestination: " + type + " " + value + " (" + title + ")");
        if (mActivity == null || type == null) {
            return;
        }
        switch (type) {
            case "PRODUCT":
                openProductDetail(value);
                break;
            case "SERVICE":
                openServiceDetail(value);
                break;
            case "COLLECTION":
                openCollection(title, value);
                break;
            case "FLASH_SALE":
                Intent flashSale = new Intent(mActivity, FlashSaleCampaignActivity.class);
                flashSale.putExtra("SELECTED_DATE", value);
                open(flashSale);
                break;
            case "URL":
            case "PAGE":
                openStorePage(title, value);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail of an item of a list: the service detail for a service, else the product
     * detail.
     */
    public void openProductOrServiceDetail(GSProductModel product) {
        if (mActivity == null || product == null) {
            return;
        }
        if ("SERVICE".equals(product.getItemType())) {
            clickWithDestination(product.getName(), "SERVICE", String.valueOf(product.getId()));
        } else {
            clickWithDestination(product.getName(), "PRODUCT", String.valueOf(product.getId()));
        }
    }

    /**
     * The collection's products, in a collection entry of its own: named by the link's title, or
     * (without one) by the collection's name, which the screen asks for.
     */
    private void openCollection(String title, String collectionId) {
        CollapsibleMenuItem menuItem = new CollapsibleMenuItem();
        menuItem.setName(title);
        menuItem.setDataType(CollapsibleMenuItem.TYPE_COLLECTION);
        menuItem.setDataValue(collectionId);
        Intent intent = new Intent(mActivity, MenuCollectionProductActivity.class);
        intent.putExtra("SELECTED_MENU", menuItem);
        open(intent);
    }

    /**
     * A page the store wrote (a store page, article or blog), shown in the app: by its id, or by
     * its address, which the server turns into the page. An address that is no page of the store
     * opens in the browser.
     */
    private void openStorePage(String title, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        if (value.matches("\\d+")) {
            openPageDetail(title, Long.parseLong(value));
            return;
        }
        FragmentActivity activity = mActivity;
        GoSellApi.getGoSellService()
                .getPageUrlContentHTML(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), value)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<PageContentModel>>() {
                    @Override
                    public void onSuccess(Response<PageContentModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PageContentModel page = response.body();
                            getInstance(activity).openPageDetail(StringUtils.isEmpty(title) ? page.getTitle() : title, page.getId());
                        } else {
                            getInstance(activity).openWebAddress(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getInstance(activity).openWebAddress(value);
                    }
                });
    }

    private void openPageDetail(String title, long pageId) {
        Intent intent = new Intent(mActivity, ModulesInformationDetail.class);
        intent.putExtra("Detail_Id", pageId);
        intent.putExtra("Detail_Title", title);
        intent.putExtra("Detail_Type", ModulesInfoDetailInteractorImp.TYPE_FINE_PRINT);
        open(intent);
    }

    private void open(Intent intent) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).openOtherActivityWithAnimation(intent);
        } else {
            mActivity.startActivity(intent);
        }
    }

    /**
     * The service detail of the item id; an id that is not a number opens nothing.
     */
    private void openServiceDetail(String itemId) {
        try {
            Intent intent = new Intent(mActivity, ServiceDetailActivity.class);
            intent.putExtra("Detail_ItemId", Long.parseLong(itemId));
            mActivity.startActivity(intent);
        } catch (NumberFormatException e) {
            LogUtils.d("no service " + itemId);
        }
    }

    /**
     * The product detail of "itemId" or "itemId-variationId"; a value without a number opens
     * nothing.
     */
    private void openProductDetail(String value) {
        String[] ids = value == null ? new String[0] : value.split("-");
        try {
            Intent intent = new Intent(mActivity, ItemDetailsActivity.class);
            intent.putExtra("Detail_ItemId", Long.parseLong(ids[0].trim()));
            if (ids.length > 1) {
                intent.putExtra("Detail_VariationModeId", Long.parseLong(ids[1].trim()));
            }
            mActivity.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.d("no product in " + value);
        }
    }

    /**
     * A web address that is no screen of the app opens in the browser. Nothing happens when no
     * app can show it.
     */
    private void openWebAddress(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.d("no app opens " + url);
        }
    }
}
