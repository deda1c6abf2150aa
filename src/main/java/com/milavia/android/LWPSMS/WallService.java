/*
 * Live wallpaper that paints a background and a set of kiss bitmaps, redrawing about 25 times a
 * second while visible. The background is a solid colour, or the stored image when the colour is
 * white. Kisses are added by touch, or by a timer every three seconds when touch is off, each with
 * a sound, and the list is trimmed against the configured count. Settings are reread on every
 * visibility change, so edits made on the settings screen apply the next time the wallpaper is
 * shown. Frame redraws and timer additions are posted to one static Handler.
 */
package com.milavia.android.LWPSMS;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WallService extends WallpaperService {


    /**
     * Held on the service rather than the engine. bullet is the kiss bitmap and scaledWallImage is
     * the background resized to the surface.
     */
    Bitmap bullet, scaledWallImage, wallImage;


    static final String TAG = "shoot";

    String filePath;


    /**
     * Created when the class is initialised and bound to that thread's looper. Being static, it is
     * shared by every engine the service creates.
     */
    static final Handler mkissHandler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
        // The same path the settings screen's crop writes to.
        filePath = Environment.getExternalStorageDirectory() + "/wallImage.jpg";


    }

    @Override
    public WallpaperService.Engine onCreateEngine() {

        kissEngine engine = null;

        try {
            engine = new kissEngine();

        } catch (IOException e) {
            Log.w(TAG, "Error creating kissEngine", e);
            // On failure the service stops itself, and null is returned in place of an engine.
            stopSelf();
        }
        return engine;
    }


    class kissEngine extends Engine {
        SharedPreferenceWrapper wrapper = new SharedPreferenceWrapper(WallService.this.getApplicationContext());
        public int colorCode;

        /**
         * These fields are read once at construction and refreshed in onVisibilityChanged.
         */
        int maxNumber = wrapper.getNoOfKisses();

        private double width, height;

        Timer myTimer;

        private boolean touchEnabled = wrapper.isTouchEnabled();

        // sound volume
        int soundValue = wrapper.getSoundVolume();

        private List<PointF> circles = new ArrayList<PointF>();

        kissEngine() throws IOException {


            bullet = BitmapFactory.decodeResource(getResources(),
                    wrapper.getLipsImage());
            initialize();


        }

        // resets the kisses to a single one
        private void initialize() throws IOException {
            circles.clear();
            // The start point is in pixels. kisskiss draws each bitmap 105 pixels up and left of
            // its point, so this one's top-left lands at (145, 145).
            circles.add(new PointF(250, 250));


        }

        private final Runnable mkisskiss = new Runnable() {
            public void run() {
                kiss();
            }
        };

        @Override
        public void onDestroy() {
            super.onDestroy();
            mkissHandler.removeCallbacks(mkisskiss);


        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            super.onVisibilityChanged(visible);
            // Runs on both show and hide: preferences are reread and the kisses reset to the
            // single start point either way.
            maxNumber = wrapper.getNoOfKisses();
            touchEnabled = wrapper.isTouchEnabled();
            soundValue = wrapper.getSoundVolume();
            colorCode = wrapper.getBackColorValue();
            try {
                initialize();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (visible) {
                if (!filePath.isEmpty()) {
                    System.out.println("path " + filePath);
                    wallImage = BitmapFactory.decodeFile(filePath);
                    if (wallImage != null) {
                        // Scaled to the size recorded by onSurfaceChanged; the double width and
                        // height are truncated to int.
                        scaledWallImage = Bitmap.createScaledBitmap(wallImage, (int) width, (int) height, true);
                    }
                }


                bullet = BitmapFactory.decodeResource(getResources(),
                        wrapper.getLipsImage());
                kiss();

                if (!touchEnabled) {
                    myTimer = new Timer();
                    MyTimerTask myTask = new MyTimerTask();
                    // The first kiss comes after 3 seconds, then one every 3 seconds until the
                    // engine is hidden. In touch mode no timer runs.
                    myTimer.schedule(myTask, 3000, 3000);
                }


            } else {
                // myTimer is null if touch mode was on when the engine was shown. A cancelled
                // Timer cannot be reused, so a new one is made on each show.
                if (myTimer != null)
                    myTimer.cancel();
                mkissHandler.removeCallbacks(mkisskiss);

            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;

            System.out.println(width);
            System.out.println(height);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);


        }

        @Override
        public void onTouchEvent(MotionEvent event) {

            if (touchEnabled) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    // Touches in the bottom 100 pixels are ignored. The point is stored 50 pixels
                    // right and down, so with the 105 draw offset a tap at (200, 300) puts the
                    // bitmap's top-left at (145, 245).
                    if (event.getY() < (height - 100)) {
                        circles.add(new PointF(x + 50, y + 50));
                        // play the sound
                        PlaySound sound = new PlaySound(getApplicationContext());
                        sound.playSound(wrapper.getSoundFile(), soundValue);
                        kiss();
                    }

                }
                super.onTouchEvent(event);

            }

        }

        // Draws the background and the kisses, then schedules the next frame
        void kiss() {
            // Get the Canvas
            final SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();


                // A null canvas, e.g. when no surface is ready, skips drawing, but the next frame
                // is still scheduled below.
                if (canvas != null) {
                    if (colorCode == Color.WHITE && scaledWallImage != null) {
                        Paint paint = new Paint();

                        canvas.drawBitmap(scaledWallImage, 0, 0, paint);


                    } else {
                        canvas.drawColor(colorCode);
                    }
                    // When the list is longer than maxNumber, its first maxNumber entries, the
                    // oldest, are removed from the back down. For example, maxNumber 2 with size 3
                    // removes index 1 then index 0, leaving the newest. With maxNumber 1, only
                    // index 0 is removed.
                    if (circles.size() > maxNumber) {
                        if (maxNumber != 1) {
                            for (int i = maxNumber - 1; i >= 0; i--) {


                                circles.remove(i);
                                System.out.println("removed size:" + circles.size());


                            }
                        } else {
                            circles.remove(0);
                        }
                    }
                    // Draw all the kisses
                    kisskiss(canvas, circles);


                }
            } finally {
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
                }
            }
            // Remove any posts to kiss since we did that here. Then make a post
            // to
            // kiss in a while if visible.
            mkissHandler.removeCallbacks(mkisskiss);
            // 1000 / 25 is 40 ms, about 25 frames a second. Removing the pending post first keeps
            // touches and timer ticks from starting a second chain of frames.
            if (isVisible()) {
                mkissHandler.postDelayed(mkisskiss, 1000 / 25);
            }
        }

        // Draw the kisses
        void kisskiss(Canvas canvas, List<PointF> circles) {
            // Save the canvas
            canvas.save();
            // Get the paint object
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            // Draw the kiss image at each point

            for (int i = 0; i < circles.size(); i++) {
                // The 105 pixel offset is fixed and does not depend on the bitmap's size.
                canvas.drawBitmap(bullet, circles.get(i).x - 105, circles.get(i).y - 105, p);


            }


            // Restore the canvas
            canvas.restore();
        }

        class MyTimerTask extends TimerTask {

            /**
             * Runs on the Timer's own thread and hands the new kiss to the frame handler's thread,
             * which also handles touches, so only that thread touches the list and the surface.
             */
            public void run() {
                mkissHandler.post(new Runnable() {
                    public void run() {
                        // A random point in [0, width) by [0, height), stored without the 50 pixel
                        // shift that touches get.
                        int x = (int) (width * Math.random());
                        int y = (int) (height * Math.random());
                        circles.add(new PointF(x, y));
                        PlaySound sound = new PlaySound(getApplicationContext());
                        sound.playSound(wrapper.getSoundFile(), soundValue);
                        kiss();
                    }
                });
            }
        }


    }
}
