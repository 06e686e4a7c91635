package com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail;

import androidx.core.text.HtmlCompat;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.general.model.PageContentModel;

import io.reactivex.Single;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Loads the content of the store's page with the given id. The HTML types (APPLICABLE_VENUE,
 * FINE_PRINT) get the page's HTML as it is; any other type gets its text without markup.
 */
public class ModulesInfoDetailInteractorImp {

    public static final String TYPE_APPLICABLE_VENUE = "APPLICABLE_VENUE";
    public static final String TYPE_FINE_PRINT = "FINE_PRINT";

    private final String type;
    private final long id;

    public ModulesInfoDetailInteractorImp(String type, long id) {
        this.type = type;
        this.id = id;
    }

    public Single<String> loadMainData() {
        long storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        return GoSellApi.getGoSellService().getPageIdContentHTML(storeId, String.valueOf(id))
                .map(this::contentOf);
    }

    private String contentOf(Response<PageContentModel> response) {
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }
        String html = response.body().getContent() == null ? "" : response.body().getContent();
        if (TYPE_APPLICABLE_VENUE.equals(type) || TYPE_FINE_PRINT.equals(type)) {
            return html;
        }
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
