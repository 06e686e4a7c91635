/*
 * Builds the bottom navigation from the tab indices, then switches tabs by hiding and showing
 * fragments kept in the fragment manager under per-tab tags, so each tab's fragment is made on its
 * first visit and keeps its state afterwards. Filter-panel state reaches it through the event bus
 * and decides what back does. Cart counts from the cart pages are kept here and either passed to
 * the cart tab or summed into the badge. Extras on the launching intent are acted on once, and a
 * language change restarts the app through the splash.
 */
package com.renrato.gosell.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter;
import com.renrato.gosell.theme_engine.MainTabHomeWithThemeEngineFragment;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.event.BaseEvent;
import com.renrato.gosell.ui.general.event.UpdateBottomViewHeightEvent;
import com.renrato.gosell.theme.home.MainTabHomeFragment;
import com.renrato.gosell.ui.modules.tabs.home.MainTabProductsFragment;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.MainTabCartFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.MobileConfigLanguageModel;
import com.renrato.gosell.ui.modules.tabs.me.beecow_profile.main_profile.UserProfileActivity;
import com.renrato.gosell.ui.modules.tabs.me.main_tab_me.MainTabAccountFragment;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view.OrderHistoryActivity;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import retrofit2.Response;

/**
 * The main screen the splash opens: the shop's tabs (home, products, cart, account) over a bottom
 * navigation bar. A tab shows only when its screen is part of the app.
 */
public class MainActivity extends BaseActivity {

    /**
     * A tab index is at once the menu item id, the menu order and the suffix of the fragment tag,
     * so each value must stay unique and below TAB_COUNT for initView's loop to add it.
     */
    public static final int TAB_HOME_INDEX = 0;
    public static final int TAB_PRODUCT_INDEX = 1;
    public static final int TAB_CART_INDEX = 2;
    public static final int TAB_ACCOUNT_INDEX = 3;
    /**
     * initView tries every index below this count; raising it without a case in createTabFragment
     * adds nothing, because the default case returns null.
     */
    private static final int TAB_COUNT = 4;

    /**
     * Set before a screen goes back here with CLEAR_TOP, to land on the home tab.
     */
    public static boolean backToHome;

    @BindView(R.id.activity_main_bottom_navigation)
    BottomNavigationView mBottomNavigation;

    @BindView(R.id.activity_main_bottom_navigation_cover)
    View mBottomNavigationCover;

    /**
     * -1 matches no menu item, so the first showTab never returns early, and its lookup of
     * "main_tab_-1" finds nothing to hide.
     */
    private int currentTab = -1;
    /**
     * Set and cleared by onFilterEvent and read by onBackPressed.
     */
    private boolean filterShown;
    /**
     * The last counts the product and booking cart pages reported; both are kept so their sum can
     * go on the badge.
     */
    private int productCartCount;
    private int serviceCartCount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        setTitle(GoSellApplication.getInstance().getGoSellShopName());
        // The checked state comes first because a ColorStateList uses the first state set that
        // matches; the empty set matches every other state, so unselected tabs are gray.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        ColorStateList tabColors = new ColorStateList(states, new int[]{colorPrimaryConfig, Color.GRAY});
        mBottomNavigation.setItemIconTintList(tabColors);
        mBottomNavigation.setItemTextColor(tabColors);

        Menu menu = mBottomNavigation.getMenu();
        // A candidate tab's fragment is made here only to test it for null and is then dropped;
        // showTab makes the instance that is actually added.
        for (int index = 0; index < TAB_COUNT; index++) {
            if (createTabFragment(index) != null) {
                menu.add(Menu.NONE, index, index, getTabTitle(index)).setIcon(getTabIcon(index));
            }
        }
        // Without any tab the bar is gone and no tab gets selected below.
        mBottomNavigation.setVisibility(menu.size() > 0 ? View.VISIBLE : View.GONE);
        // Returning true keeps the tapped item shown as selected.
        mBottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // While a filter panel is open the cover lies over the tabs; a tap on it closes the panel.
        mBottomNavigationCover.setOnClickListener(v -> EventBus.getDefault().post(new BaseEvent("CLOSE_FILTER")));
        // Only a change of height is reported: e.g. the bar growing from 56 to 80 pixels posts 80,
        // while a move that keeps it 56 posts nothing.
        mBottomNavigation.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom - top != oldBottom - oldTop) {
                postBottomViewHeight();
            }
        });
        // Items were added in index order, so the first item is the lowest shown index, home
        // whenever it is present.
        if (menu.size() > 0) {
            moveToTab(menu.getItem(0).getItemId());
        }
        // Runs after the first tab is selected, so an extra that asks for the account tab switches
        // away from it instead of being overridden.
        handleIntent(getIntent());
    }

    /**
     * The screen of a tab, or null while that tab is not part of the app.
     */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_HOME_INDEX:
                // A store with a theme-engine page shows it; the others show their native theme.
                return AppUtils.isHasNewThemeEngine() ? new MainTabHomeWithThemeEngineFragment() : new MainTabHomeFragment();
            case TAB_PRODUCT_INDEX:
                return new MainTabProductsFragment();
            case TAB_CART_INDEX:
                return MainTabCartFragment.newInstance();
            case TAB_ACCOUNT_INDEX:
                return MainTabAccountFragment.newInstance();
            // Any index outside the four tabs gives null, which initView reads as a tab to leave
            // out.
            default:
                return null;
        }
    }

    private int getTabTitle(int index) {
        switch (index) {
            case TAB_PRODUCT_INDEX:
                return R.string.main_tab_products;
            case TAB_CART_INDEX:
                return R.string.main_tab_cart;
            case TAB_ACCOUNT_INDEX:
                return R.string.main_tab_account;
            // Home has no case of its own: index 0 and any unknown index fall to the home title.
            default:
                return R.string.main_tab_home;
        }
    }

    private int getTabIcon(int index) {
        switch (index) {
            case TAB_PRODUCT_INDEX:
                return R.drawable.ic_tab_products;
            case TAB_CART_INDEX:
                return R.drawable.ic_tab_cart;
            case TAB_ACCOUNT_INDEX:
                return R.drawable.ic_tab_account;
            // As with the title, index 0 and any unknown index get the home icon.
            default:
                return R.drawable.ic_tab_home;
        }
    }

    /**
     * Selects a tab; a tab that is not shown is ignored.
     */
    public void moveToTab(int index) {
        // The item is looked up by id: e.g. moveToTab(TAB_CART_INDEX) does nothing when no cart
        // item was added. The direct showTab call returns early if the selection listener already
        // showed this tab, so either order leaves one transaction.
        if (mBottomNavigation.getMenu().findItem(index) != null) {
            mBottomNavigation.setSelectedItemId(index);
            showTab(index);
        }
    }

    private void showTab(int index) {
        // Choosing the tab already shown keeps its fragment as it is.
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments are hidden, not removed: the old tab keeps its state, and a tab's fragment is
        // created only when no fragment carries its tag yet.
        Fragment current = manager.findFragmentByTag(tabTag(currentTab));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment target = manager.findFragmentByTag(tabTag(index));
        if (target == null) {
            target = createTabFragment(index);
            transaction.add(R.id.activity_main_container, target, tabTag(index));
        } else {
            transaction.show(target);
        }
        // The transaction runs before this returns, so currentTab and the fragment manager agree
        // at once; allowing state loss lets it run even after the activity's state was saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        if (index == TAB_PRODUCT_INDEX) {
            // The products tab's filter panels fit their menu list above the bottom navigation.
            mBottomNavigation.post(this::postBottomViewHeight);
        }
    }

    private void postBottomViewHeight() {
        // An unbound bar or one not laid out yet (height 0) sends nothing; the layout listener in
        // initView sends the height later when it changes.
        if (mBottomNavigation != null && mBottomNavigation.getHeight() > 0) {
            EventBus.getDefault().post(new UpdateBottomViewHeightEvent(mBottomNavigation.getHeight()));
        }
    }

    /**
     * Follows whether a filter panel of the products tab is open (FILTER_SHOWED, FILTER_HIDED).
     */
    @Subscribe
    public void onFilterEvent(BaseEvent event) {
        // The constant is on the left, so a null target name is just no match; any other name,
        // such as CLOSE_FILTER, leaves the flag as it is.
        if ("FILTER_SHOWED".equals(event.getTargetName())) {
            filterShown = true;
        } else if ("FILTER_HIDED".equals(event.getTargetName())) {
            filterShown = false;
        }
    }

    private Fragment getTabFragment(int index) {
        return getSupportFragmentManager().findFragmentByTag(tabTag(index));
    }

    private static String tabTag(int index) {
        // e.g. the cart tab is "main_tab_2"; showTab and getTabFragment find a tab's fragment
        // again by this tag.
        return "main_tab_" + index;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so later getIntent calls see the newest extras.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is reset before use so it acts once; moveToTab ignores it when there is
        // no home tab.
        if (backToHome) {
            backToHome = false;
            moveToTab(TAB_HOME_INDEX);
        }
    }

    /**
     * The extras the splash hands on: an update warning, a language change, a link to open.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Each extra is removed once acted on, so handling the same intent a second time does not
        // repeat the dialog, the tab switch or the redirect.
        if (intent.getBooleanExtra("SHOW_UPDATE_WARNING", false)) {
            intent.removeExtra("SHOW_UPDATE_WARNING");
            DialogFactory.newInstance(this)
                    .setTitle(getString(R.string.dialog_title_new_version_available))
                    .setMessage(getString(R.string.dialog_message_update_warning))
                    .setPositiveButton(getString(R.string.dialog_button_update), (dialog, which) -> openAppStore())
                    .setNegativeButton(getString(R.string.dialog_button_later), (dialog, which) -> dialog.dismiss())
                    .show();
        }
        // The value must equal its own key, as changeLanguage puts it.
        if ("ChangeLanguage".equals(intent.getStringExtra("ChangeLanguage"))) {
            intent.removeExtra("ChangeLanguage");
            moveToTab(TAB_ACCOUNT_INDEX);
        }
        String redirectedUrl = intent.getStringExtra("REDIRECTED_URL");
        // A null or empty link opens nothing.
        if (!StringUtils.isEmpty(redirectedUrl)) {
            intent.removeExtra("REDIRECTED_URL");
            GoSellUrlRedirectCenter.getInstance(this).redirectUrlToScreen(redirectedUrl);
        }
    }

    private void openAppStore() {
        try {
            // The store app's market link is tried first; when no app can open it, the same
            // package's store page opens in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is taken in this order: close an open filter panel, let the current tab's fragment
        // handle it, return to home from another tab, and only on home (or with no home tab) leave
        // the default behaviour.
        if (filterShown) {
            EventBus.getDefault().post(new BaseEvent("CLOSE_FILTER"));
            return;
        }
        Fragment current = getTabFragment(currentTab);
        // A fragment returning true has used the press, so nothing else happens.
        if (current instanceof BaseFragment && ((BaseFragment) current).onFragmentBackPress()) {
            return;
        }
        if (currentTab != TAB_HOME_INDEX && mBottomNavigation.getMenu().findItem(TAB_HOME_INDEX) != null) {
            moveToTab(TAB_HOME_INDEX);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the bottom navigation again: its cover goes (a filter panel was closed).
     */
    public void showBottomNavigationCover() {
        mBottomNavigationCover.setVisibility(View.GONE);
    }

    /**
     * Hides the bottom navigation under its cover while a filter panel is open.
     */
    public void hideBottomNavigationCover() {
        mBottomNavigationCover.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the cart tab (its counts, pages and the badge), e.g. after something was added to
     * the cart; nothing while the tab has not been opened.
     */
    public void refreshTabCart() {
        // The cart fragment exists only after the tab's first visit, so before that there is
        // nothing to reload.
        Fragment cart = getTabFragment(TAB_CART_INDEX);
        if (cart instanceof MainTabCartFragment) {
            ((MainTabCartFragment) cart).refreshData();
        }
    }

    /**
     * The product cart's count as its page last loaded it: the cart tab's pages and the badge
     * follow it.
     */
    public void updateProductShoppingCartBadge(int count) {
        // The count is stored even when the cart fragment takes it, so the sum used without that
        // fragment always has both latest values.
        productCartCount = count;
        Fragment cart = getTabFragment(TAB_CART_INDEX);
        if (cart instanceof MainTabCartFragment) {
            ((MainTabCartFragment) cart).setProductItemCount(count);
        } else {
            // Without the cart fragment the badge shows both carts: e.g. 2 products and 1 booking
            // show 3.
            showShoppingCartBadge(productCartCount + serviceCartCount);
        }
    }

    /**
     * The booking cart's count as its page last loaded it: the cart tab's pages and the badge
     * follow it.
     */
    public void updateServiceShoppingCartBadge(int count) {
        // Stored for the same reason as the product count.
        serviceCartCount = count;
        Fragment cart = getTabFragment(TAB_CART_INDEX);
        if (cart instanceof MainTabCartFragment) {
            ((MainTabCartFragment) cart).setServiceItemCount(count);
        } else {
            showShoppingCartBadge(productCartCount + serviceCartCount);
        }
    }

    /**
     * The count on the cart tab; none when it is 0 or the tab is not shown.
     */
    public void showShoppingCartBadge(int count) {
        // The badge belongs to the cart item's id, so without that item there is nothing to put it
        // on.
        if (mBottomNavigation.getMenu().findItem(TAB_CART_INDEX) == null) {
            return;
        }
        if (count > 0) {
            // The tab's existing badge is reused; a count of 0 or below removes it rather than
            // showing 0.
            BadgeDrawable badge = mBottomNavigation.getOrCreateBadge(TAB_CART_INDEX);
            badge.setBackgroundColor(colorPrimaryConfig);
            badge.setNumber(count);
            badge.setVisible(true);
        } else {
            mBottomNavigation.removeBadge(TAB_CART_INDEX);
        }
    }

    //====================================================================================//
    //                        What the account tab asks of its host                        //
    //====================================================================================//

    public void handleRequestLoginBeecowAccount() {
        openLoginOrCreateAccount(LoginOrCreateAccountActivity.SCREEN_TYPE_LOGIN);
    }

    public void handleRequestCreateNewBeecowAccount() {
        openLoginOrCreateAccount(LoginOrCreateAccountActivity.SCREEN_TYPE_CREATE_ACCOUNT);
    }

    private void openLoginOrCreateAccount(int screenType) {
        Intent intent = new Intent(this, LoginOrCreateAccountActivity.class);
        intent.putExtra("screen_type", screenType);
        // screen_type carries the login or create-account constant; default_tab is always 0 from
        // here.
        intent.putExtra("default_tab", 0);
        openOtherActivityWithAnimation(intent);
    }

    /**
     * The profile screen, where the user edits their name, contacts, avatar and address.
     */
    public void handleRequestEditProfile() {
        openOtherActivityWithAnimation(new Intent(this, UserProfileActivity.class));
    }

    /**
     * Lets the user pick one of the shop's languages. A new choice becomes the app's language (and
     * the user's, so the next start keeps it), and the app starts again through the splash, which
     * hands "ChangeLanguage" back here to show the account tab.
     */
    public void handleRequestChangeLanguage() {
        // Names keep the list's order; checked becomes the index whose code matches the current
        // one ignoring case, e.g. "vi" against codes "en", "VI" marks index 1, or stays -1 so
        // nothing is marked.
        final List<MobileConfigLanguageModel> languages = GoSellApplication.getInstance().getChangeableLanguages();
        String current = AppUtils.getUserChangedLang();
        String[] names = new String[languages.size()];
        int checked = -1;
        for (int i = 0; i < languages.size(); i++) {
            names[i] = languages.get(i).getLangName();
            if (languages.get(i).getLangCode().equalsIgnoreCase(current)) {
                checked = i;
            }
        }
        // A final copy the click listener can read; tapping the language already marked only
        // closes the dialog.
        final int currentIndex = checked;
        new AlertDialog.Builder(this)
                .setTitle(R.string.account_language)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (which != currentIndex) {
                        changeLanguage(languages.get(which).getLangCode());
                    }
                })
                .setNegativeButton(R.string.item_text_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void changeLanguage(String isoLang) {
        // The app language changes first, and the cached user is written synchronously with the
        // new key before the restart, so the next start reads it.
        GoSellApplication.getInstance().changeAppLanguage(isoLang);
        GoSellUser user = AppUtils.getGoSellUserCache();
        if (user != null) {
            user.setLangKey(isoLang);
            GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
            // Only a logged-in user's profile is updated on the server; the answer is only logged,
            // and the restart below does not wait for it.
            if (user.isLogged()) {
                JSONObject body = new JSONObject();
                try {
                    body.put("langKey", isoLang);
                } catch (JSONException e) {
                    // If put fails, the body goes out without the key.
                    LogUtils.e(e.getMessage());
                }
                GoSellApi.getSocialService().updateUserInfo(AppUtils.createRequestBody(body))
                        .compose(RxFunctions.applyIOSchedulersSingle())
                        .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                            @Override
                            public void onSuccess(Response<GoSellUser> response) {
                                LogUtils.d("MainActivity: language saved to the profile: " + response.code());
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d("MainActivity: language not saved to the profile: " + e.getMessage());
                            }
                        });
            }
        }
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("ChangeLanguage", "ChangeLanguage");
        // Clearing the task removes every open screen, so each one is built again in the new
        // language, starting from the splash; finish ends this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * About the shop: its website, e-mail and phone, and the app's version.
     */
    public void handleRequestOpenAboutGoSell() {
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        StringBuilder about = new StringBuilder();
        // Without store info only the version line shows; with it the website, e-mail and phone
        // come first, one per line.
        if (storeInfo != null) {
            about.append(storeInfo.getFullGoSellShopUrl()).append('\n')
                    .append(storeInfo.getEmail()).append('\n')
                    .append(storeInfo.getContactNumber()).append('\n');
        }
        about.append(getString(R.string.account_app_version, AppUtils.getAppVersion()));
        DialogFactory.newInstance(this)
                .setTitle(getString(R.string.account_about_title, GoSellApplication.getInstance().getGoSellShopName()))
                .setMessage(about.toString())
                .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The order history: the products the user ordered, by status.
     */
    public void handleRequestOpenProductsOrdered() {
        openOtherActivityWithAnimation(new Intent(this, OrderHistoryActivity.class));
    }
}
