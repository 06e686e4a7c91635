package com.renrato.gosell.ui.modules.old_mvp;

/**
 * A screen that loads one piece of content through a presenter: it starts the load, shows
 * progress, and gets the content or the failure back.
 */
public interface ModulesBaseMVPView {

    /**
     * The id of the screen's "no internet connection" view.
     */
    int getLayoutNoInternetConnection();

    void loadMainData();

    void onShowDisconnection();

    void onHideDisconnection();

    void onLoadMainContentResponse(Object object);

    void onLoadMainContentError();

    void onShowLoadingProgress();

    void onHideLoadingProgress();
}
