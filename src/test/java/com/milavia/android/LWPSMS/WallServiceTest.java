/*
 * Each test writes preferences, starts the service from its manifest registration, shows the
 * engine, then taps or waits and checks the recorded frames and the players Sounds collected.
 * Hiding and showing again is how changed settings are picked up.
 */
package com.milavia.android.LWPSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live wallpaper, started from its registration as Android would. No wallpaper host
 * attaches engines here, so the test does the host's part: a surface of 320 x 480 that lets the
 * engine draw, then showing and tapping. Frames are read from the canvas's drawing history.
 */
@RunWith(RobolectricTestRunner.class)
public class WallServiceTest {
    /**
     * The kiss already drawn on first show; a tap at (100,100) is drawn at (45,45), 55 px up and
     * left of the finger.
     */
    static final String SEED = "drawable/hole_3 at (145,145)";
    SharedPreferenceWrapper wrapper;
    WallService.kissEngine engine;

    @Before
    public void setUp() {
        // Clears the static player list, so counts start at zero in each test.
        Sounds.install();
        wrapper = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());
        wrapper.setKissImage(R.drawable.hole_3);
        wrapper.setSoundFile(R.raw.rifle);
    }

    void startEngine() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Finds the service by the wallpaper intent, as Android would; exactly one match means the
        // manifest registers one wallpaper.
        List<ResolveInfo> found = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), found.get(0));
        assertEquals(WallPreferenceActivity.class.getName(), info.getSettingsActivity());

        // Loads the class named in the registration, so a wrong name in the manifest fails here.
        Class<? extends WallpaperService> cls = Class.forName(info.getServiceName()).asSubclass(WallpaperService.class);
        WallService service = (WallService) Robolectric.buildService(cls, new Intent(WallpaperService.SERVICE_INTERFACE)).create().get();
        engine = StartApp.engineOf(service, 320, 480);
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** What the engine drew in its last frame, from its background on. */
    String lastFrame() {
        // The shadow canvas keeps every draw since the surface was made, so the frame is cut at
        // the last background draw, a colour or a picked picture; if neither appears, start is -1
        // and substring throws.
        String all = shadowOf(engine.getSurfaceHolder().getSurface().lockCanvas(null)).getDescription();
        // Unlocks so that the next lock call succeeds.
        engine.getSurfaceHolder().getSurface().unlockCanvasAndPost(null);
        int start = Math.max(all.lastIndexOf("draw color"), all.lastIndexOf("Bitmap for file"));
        return all.substring(start);
    }

    @Test
    public void engineReadsSettingsOnShowAndAddsAKissWithSoundPerTapAboveTheBottom() throws Exception {
        startEngine();
        wrapper.setBackColor(Color.BLUE);
        // A volume of 4 is heard as 0.4 below; with no volume set, players run at 0.5.
        wrapper.setSoundVolume(4);
        engine.onVisibilityChanged(true);
        assertTrue(lastFrame().startsWith("draw color " + Color.BLUE));
        assertTrue(lastFrame().contains(SEED));

        tap(100, 100);
        Sounds.assertLastPlayed(R.raw.rifle, 0.4f);
        assertTrue(lastFrame().contains("drawable/hole_3 at (45,45)"));
        tap(100, 400); // in the bottom 100 px of 480
        // Still one player, so the bottom tap made no sound.
        assertEquals(1, Sounds.played.size());

        File picked = new File(Environment.getExternalStorageDirectory(), "wallImage.jpg");
        // A picture at this path replaces the background colour on the next show, even with white
        // set.
        Files.copy(Paths.get("src/main/res/drawable/back.png"), picked.toPath());
        wrapper.setBackColor(Color.WHITE);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertTrue(lastFrame().startsWith("Bitmap for file:" + picked.getPath()));
    }

    @Test
    public void withTouchOffAKissComesEveryThreeSecondsUntilHidden() throws Exception {
        wrapper.setTouchEnabled(false);
        startEngine();
        engine.onVisibilityChanged(true);
        tap(100, 100);
        assertTrue(Sounds.played.isEmpty());
        // The timer runs on real time, so the test waits past three seconds, then idles the main
        // looper where the kiss is handled.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        Sounds.assertLastPlayed(R.raw.rifle, 0.5f);
        engine.onVisibilityChanged(false);
        try {
            // A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching
            // the catch shows hiding cancelled it.
            engine.myTimer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            throw new AssertionError("the timer still runs after hiding");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void theTimersKissIsAddedOnTheMainThreadThatDrawsTheList() throws Exception {
        wrapper.setTouchEnabled(false);
        startEngine();
        engine.onVisibilityChanged(true);
        // Runs the task on a thread of its own; nothing plays until the main looper idles, so the
        // task only posts its work there.
        Thread timer = new Thread(engine.new MyTimerTask());
        timer.start();
        timer.join();
        assertTrue(Sounds.played.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        Sounds.assertLastPlayed(R.raw.rifle, 0.5f);
    }

    @Test
    public void kissDropsTheFirstCountPointsOnceTheListPassesTheCount() throws Exception {
        startEngine();
        engine.onVisibilityChanged(true);
        tap(100, 100);
        assertTrue(lastFrame().contains(SEED) && lastFrame().contains("at (45,45)"));
        // The seed, the first tap and this one make three points, and the assertions expect only
        // the newest to remain.
        tap(200, 100);
        assertFalse(lastFrame().contains(SEED) || lastFrame().contains("at (45,45)"));
        assertTrue(lastFrame().contains("at (145,45)"));

        wrapper.setNoOfKisses(1);
        // Showing again rereads the changed count.
        engine.onVisibilityChanged(true);
        tap(100, 100);
        assertFalse(lastFrame().contains(SEED));
        assertTrue(lastFrame().contains("at (45,45)"));
    }
}
