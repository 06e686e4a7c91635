/*
 * Runs the app under Robolectric on a 360×640 dp, extra-high-density screen with native graphics,
 * so views draw into real bitmaps. The single test starts the shop server and builds the splash
 * from a launcher intent. It then waits for the intent the splash starts, builds that screen from
 * the same intent, and selects each bottom-navigation item in menu order. After every step, settle
 * gives the screen 1.5 s of wall-clock time, and show prints the visible texts depth-first and
 * writes a PNG named after the step.
 */
package com.renrato.gosell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts the shop server replacement, launches the app from its
 * launcher activity as a phone would, follows it from the splash to the main screen and through
 * the main screen's tabs, prints the texts each screen shows and saves a PNG of each in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws IOException {
        TestSupport.startShopServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renrato.gosell", SplashScreenActivity.class.getName());
        // setup() takes the splash through create, start and resume; the screen it goes on to may
        // be started later, hence the wait below.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // getNextStartedActivity gives null until the splash has started a screen; the intent is
        // taken once it is non-null.
        Intent next = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        settle();
        show("splash", splash);

        // The class comes from the intent's component, so the test follows whichever screen the
        // splash opens instead of naming one.
        Activity main = Robolectric.buildActivity(loadActivity(next), next).setup().get();
        settle();
        show("main", main);

        // each tab of the main screen in turn
        BottomNavigationView tabs = main.findViewById(R.id.activity_main_bottom_navigation);
        // Each selection swaps the content inside main, so every tab's PNG is drawn from the same
        // window after the switch.
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            MenuItem tab = tabs.getMenu().getItem(i);
            tabs.setSelectedItemId(tab.getItemId());
            settle();
            show("tab " + tab.getTitle(), main);
        }
    }

    /**
     * Lets the images on screen arrive.
     */
    private static void settle() {
        // This is a deadline on the wall clock, not on the looper, because images need real time
        // to arrive; 1500 ms are spent after every step.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            // A missing class becomes an unchecked IllegalStateException, so launch only has to
            // declare IOException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(String name, Activity activity) throws IOException {
        // The decor view is drawn and walked, so the action bar and status texts are included as
        // well as the content.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " screen (" + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\")");
        printTexts(root);
        // Spaces become dashes and letters lower case, so a step named "tab X" is saved as
        // target/screens/tab-x.png.
        name = name.replace(' ', '-').toLowerCase();
        // The bitmap takes the decor view's laid-out size; createBitmap refuses a zero width or
        // height, so show needs a screen that has been measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory of the test run; mkdirs does nothing if
        // the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts inside a GONE or INVISIBLE
        // container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields are TextViews too, so their labels and
        // contents are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            // Robolectric has no browser engine: the page is fetched by the app but not drawn
            System.out.println("   [web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, so texts come out roughly in
            // drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
