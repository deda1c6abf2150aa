/*
 * Robolectric tests that start the home screen the way the launcher would, then check its views,
 * the activity each button starts, the mode dialog behind the kiss button and the promo shown on
 * back. launch resolves the launcher intent from the package manager, so the tests follow
 * whichever activity the manifest names. click returns the intent a click started, so each test
 * compares component names or actions.
 */
package com.milavia.android.LWPSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the activity that the manifest names for the launcher intent, as Android does. */
    static SetWallpaper launch() throws Exception {
        // Reads the manifest's launcher entry; if it ever names another activity, the cast to
        // SetWallpaper fails here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.milavia.android.LWPSMS");
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, so views and
        // listeners are ready.
        return (SetWallpaper) Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent click(SetWallpaper home, int id) {
        home.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsTextsInAssetFontsButtonsAndBanner() throws Exception {
        SetWallpaper home = launch();
        TextView title = (TextView) home.findViewById(R.id.titleText);
        assertEquals(home.getString(R.string.app_name), title.getText().toString());
        Typeface other = ((TextView) home.findViewById(R.id.wallPaper)).getTypeface();
        assertNotNull(title.getTypeface());
        // The title and the wallPaper button use different typefaces, showing two fonts were
        // loaded.
        assertNotSame(title.getTypeface(), other);
        // The banner must be the first child of this layout.
        assertTrue(((ViewGroup) home.findViewById(R.id.linearLayot)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void setWallpaperOpensTheLiveWallpaperChooser() throws Exception {
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(launch(), R.id.launchButton).getAction());
    }

    @Test
    public void configureOpensSettingsAndMoreAppsOpensTheList() throws Exception {
        SetWallpaper home = launch();
        assertEquals(WallPreferenceActivity.class.getName(), click(home, R.id.configureWallpaper).getComponent().getClassName());
        assertEquals(MoreAppsActivity.class.getName(), click(home, R.id.moreApps).getComponent().getClassName());
    }

    @Test
    public void kissNowAsksTheModeAndBackReturnsHome() throws Exception {
        // Covers both entries of the mode dialog: the tapped index, 0 or 1, becomes
        // KissNowActivity.type.
        for (int which = 0; which < 2; which++) {
            SetWallpaper home = launch();
            home.findViewById(R.id.kissNow).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Shoot on:", shadowOf(dialog).getTitle().toString());
            shadowOf(dialog).clickOnItem(which);
            assertEquals(which, KissNowActivity.type);
            // Home finishes as it starts the play screen, so back on the play screen must start
            // home again rather than return to it.
            assertTrue(home.isFinishing());
            Intent play = shadowOf(home).getNextStartedActivity();
            assertEquals(KissNowActivity.class.getName(), play.getComponent().getClassName());

            // Built from the intent home started, so the play screen sees the same extras as in
            // real use.
            KissNowActivity kiss = Robolectric.buildActivity(KissNowActivity.class, play).setup().get();
            kiss.onBackPressed();
            assertTrue(kiss.isFinishing());
            assertEquals(SetWallpaper.class.getName(), shadowOf(kiss).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backShowsThePromoUnlessMathMagicIsInstalled() throws Exception {
        SetWallpaper home = launch();
        home.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // OK opens the store page of the promoted package while home stays open; Exit then
        // finishes home.
        promo.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("market://details?id=com.milavia.android.mathmagic",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(!home.isFinishing());
        promo.findViewById(R.id.dialogButtonOExit).performClick();
        assertTrue(home.isFinishing());

        PackageInfo mathMagic = new PackageInfo();
        mathMagic.packageName = "com.milavia.android.mathmagic";
        // Once the promoted package is installed, a fresh home skips the promo and back finishes
        // it at once.
        shadowOf(home.getPackageManager()).installPackage(mathMagic);
        SetWallpaper again = launch();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
