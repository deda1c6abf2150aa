/*
 * Runs the app without a device: one test renders the launcher screen to a PNG file, the other
 * builds the wallpaper service, attaches an engine through engineOf and taps it twice.
 * WallServiceTest reuses engineOf for the same host setup.
 */
package com.milavia.android.LWPSMS;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric, its host here; kept out of the test run (see README).
 * home: the launcher activity from the manifest, drawn to target/home.png.
 * wallpaper: the wallpaper service with the host's part done by hand, printing what it drew.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void home() throws Exception {
        View screen = HomeScreenTest.launch().getWindow().getDecorView();
        // Runs the main thread's pending work so layout is done before the view's size is read; a
        // width or height of 0 would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The wallpaper host's part: an engine with a surface of this size that it may draw on. */
    static WallService.kissEngine engineOf(WallService service, int width, int height) {
        WallService.kissEngine engine = (WallService.kissEngine) service.onCreateEngine();
        // Set by reflection because no wallpaper host attaches this engine.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        ((BaseSurfaceHolder) engine.getSurfaceHolder()).setSurfaceFrameSize(width, height);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        return engine;
    }

    @Test
    public void wallpaper() {
        WallService service = Robolectric.buildService(WallService.class, new Intent(WallpaperService.SERVICE_INTERFACE)).create().get();
        WallService.kissEngine engine = engineOf(service, 320, 480);
        engine.onVisibilityChanged(true);
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        // The shadow canvas's description lists every draw call made on this surface so far.
        System.out.println(shadowOf(engine.getSurfaceHolder().getSurface().lockCanvas(null)).getDescription());
    }
}
