/*
 * Runs the interactor's single load for the attached view. It shows progress before the load and
 * hides it on either outcome, then passes on the content or an error signal. attachView must come
 * before loadMainData, which does nothing without a view. detachView disposes a running load and
 * drops the view, so late results reach no screen.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail;

import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.old_mvp.ModulesBaseMVPView;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Loads the detail screen's content and hands it to the screen, with progress around the load.
 */
public class ModulesInfoDetailPresenterImp {

    private final ModulesInfoDetailInteractorImp interactor;
    /**
     * Holds each load so that detachView can cancel all of them with one clear.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ModulesBaseMVPView view;

    public ModulesInfoDetailPresenterImp(ModulesInfoDetailInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(ModulesBaseMVPView view) {
        this.view = view;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void loadMainData() {
        if (view == null) {
            return;
        }
        view.onShowLoadingProgress();
        disposables.add(interactor.loadMainData()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String content) {
                        // The view may be detached between subscribing and the result arriving, so
                        // each callback checks it again.
                        if (view != null) {
                            view.onHideLoadingProgress();
                            view.onLoadMainContentResponse(content);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged whatever the view's state; the view only learns that
                        // loading failed, not why.
                        LogUtils.e(e.toString());
                        if (view != null) {
                            view.onHideLoadingProgress();
                            view.onLoadMainContentError();
                        }
                    }
                }));
    }
}
