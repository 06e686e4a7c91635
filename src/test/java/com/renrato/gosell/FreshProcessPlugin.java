package com.renrato.gosell;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Robolectric creates a new application for every test in the same class loader; on a phone a new
 * application comes with a new process. This clears, before each application is made, the static
 * state that a process would not carry over: the app's singletons and caches, Glide and EventBus,
 * the crash handlers the application installed. Rx work that an earlier test started and that
 * answers late is dropped instead of reaching this test's screens.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    private static Thread.UncaughtExceptionHandler jvmCrashHandler;
    private static boolean jvmCrashHandlerKept;
    private static volatile int testGeneration;
    private static final ThreadLocal<Integer> runningGeneration = new ThreadLocal<>();

    private static final String[][] APP_STATICS = {
            {"com.renrato.gosell.ui.general.cache.GoSellCacheHelper", "goSellCache", "socialCache", "marketCache"},
            {"com.renrato.gosell.rest.GoSellApi", "retrofit", "goSellService", "generalService", "socialService", "marketService"},
            {"com.renrato.gosell.ui.general.fragment.LoadingFragment", "instance"},
            {"com.renrato.gosell.theme.ThemeCenter", "instance"},
            {"com.renrato.gosell.ui.modules.profile.ProfileUtils", "instance"},
            {"com.renrato.gosell.ui.MainActivity", "backToHome"},
            {"com.renrato.gosell.alarm.BookingEventManager", "instance"},
            {"com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingActivity", "gsServiceModel"},
            {"com.renrato.gosell.ui.general.service.MediaStoreService", "downloadReportID", "downloadProgress", "fileDownloadingDelegate"},
            {"com.renrato.gosell.ui.modules.address.AddressUtils", "lstCountry"},
            {"com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter", "instance"},
            {"com.renrato.gosell.theme.GoSellActionRedirectCenter", "instance"},
            {"com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay.WebViewVnptEPayActivity", "IS_PAYMENT_HAS_JUST_FINISHED", "IS_PAYMENT_SUCCESS"},
            {"com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity", "isCloseShoppingCartListingBecauseOrderCompleted"},
            {"com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment", "mData", "totalPrice"},
            {"com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment", "deliveryInfo"},
            {"com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity", "mData", "purchaseResult"},
            {"com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.OnlinePaymentFailedActivity", "mData"},
            {"com.renrato.gosell.ui.modules.tabs.home.subs.shop_menus_provider.ShopMenusProvider", "cache"},
    };

    @Override
    public void onSetupApplicationState() {
        if (!jvmCrashHandlerKept) {
            jvmCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            jvmCrashHandlerKept = true;
        }
        Thread.setDefaultUncaughtExceptionHandler(jvmCrashHandler);
        testGeneration++;
        // A task keeps the generation of the task that scheduled it (or of the test, when scheduled
        // from outside a task), so a chain that began in an earlier test stops at its next hop.
        RxJavaPlugins.setScheduleHandler(run -> {
            Integer scheduler = runningGeneration.get();
            int generation = scheduler != null ? scheduler : testGeneration;
            return () -> {
                if (generation != testGeneration) {
                    return;
                }
                Integer outer = runningGeneration.get();
                runningGeneration.set(generation);
                try {
                    run.run();
                } finally {
                    runningGeneration.set(outer);
                }
            };
        });
        try {
            for (String[] statics : APP_STATICS) {
                Class<?> type = Class.forName(statics[0]);
                for (int i = 1; i < statics.length; i++) {
                    Field field = type.getDeclaredField(statics[i]);
                    field.setAccessible(true);
                    if (Collection.class.isAssignableFrom(field.getType())) {
                        // a static cache the class creates once: emptied
                        ((Collection<?>) field.get(null)).clear();
                    } else if (field.getType() == AtomicBoolean.class) {
                        // a static flag object the class creates once: lowered
                        ((AtomicBoolean) field.get(null)).set(false);
                    } else {
                        field.set(null, field.getType() == boolean.class ? Boolean.FALSE
                                : field.getType() == double.class ? (Object) 0.0 : null);
                    }
                }
            }
            Glide.tearDown();
            Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            tagUsed.setAccessible(true);
            tagUsed.set(null, false);
            Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
            eventBus.setAccessible(true);
            eventBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
