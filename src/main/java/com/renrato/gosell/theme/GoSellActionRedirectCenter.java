package com.renrato.gosell.theme;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

/**
 * Opens the screen a link of the shop's theme or menus points to. A link is a destination type
 * with a value: "PRODUCT" (item id, or "itemId-variationId"), "SERVICE" (item id), "COLLECTION"
 * (collection id), "FLASH_SALE" (date yyyy-MM-dd), "URL" and "PAGE" (a web address). A type it does
 * not know opens nothing. There is one shared instance, and every getInstance replaces its activity.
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
                // product detail (ItemDetailsActivity, Detail_ItemId/Detail_VariationModeId) is not in the build yet
                break;
            case "SERVICE":
                // service detail (ServiceDetailActivity, Detail_ItemId) is not in the build yet
                break;
            case "COLLECTION":
                // collection (MenuCollectionProductActivity, SELECTED_MENU) is not in the build yet
                break;
            case "FLASH_SALE":
                // flash sale (FlashSaleCampaignActivity, SELECTED_DATE) is not in the build yet
                break;
            case "URL":
            case "PAGE":
                openWebAddress(value);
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
     * The app has no page screen of its own: a web address opens in the browser. Nothing happens
     * when no app can show it.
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
