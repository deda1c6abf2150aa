/*
 * Drives KissNowActivity in both modes with the preferences written first, draws its KissView into
 * a bitmap and checks where kiss pixels appear and which sound played at what level. Touch mode is
 * type 1 and shake mode type 0. Shakes are fed in as accelerometer events through the shadow
 * sensor manager.
 */
package com.milavia.android.LWPSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The play screen in touch and in shake mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KissNowTest {
    /**
     * The pixel colour that kissAt expects where a hole_3 kiss is drawn.
     */
    static final int HOLE_3 = Color.rgb(150, 0, 90);
    KissView view;

    @Before
    public void setUp() {
        // Runs before any activity opens; the tests later read Sounds.played and call
        // assertLastPlayed.
        Sounds.install();
        SharedPreferenceWrapper wrapper = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());
        wrapper.setKissImage(R.drawable.hole_3);
        wrapper.setSoundFile(R.raw.pistol);
        // Volume 7 is why the tests expect a level of 0.7.
        wrapper.setSoundVolume(7);
        // shake() looks this sensor up by type, so it has to be registered before the activity
        // opens.
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    void open(int type) {
        // type is static, so it has to be set before the activity is built.
        KissNowActivity.type = type;
        view = (KissView) Robolectric.buildActivity(KissNowActivity.class).setup().get().findViewById(R.id.shootMain);
        // Idling runs work posted during setup before the test taps or draws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(float x, float y) {
        SettingsTest.touch(view, x, y);
    }

    Bitmap draw() {
        // The bitmap takes the view's size after layout, so the view coordinates map one to one
        // onto pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the kiss of a tap at (x, y) shows: its image's centre is 5 px below and right of the tap. */
    static boolean kissAt(Bitmap bitmap, int x, int y) {
        return bitmap.getPixel(x - 5, y - 5) == HOLE_3;
    }

    @Test
    public void touchModeDrawsTheChosenImageAtEachTapWithTheChosenSound() {
        open(1);
        tap(60, 60);
        Sounds.assertLastPlayed(R.raw.pistol, 0.7f);
        Bitmap bitmap = draw();
        assertTrue(kissAt(bitmap, 60, 60));
        assertTrue(kissAt(bitmap, 200, 200)); // the seed kiss
    }

    @Test
    public void onDrawDropsTheFirstCountPointsOnceTheListPassesTheCount() {
        // With a count of 3, the seed kiss plus two taps make 3 points and all show. The fourth
        // point pushes the list past 3, so the first three are dropped and only the new tap is
        // left.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setNoOfKisses(3);
        open(1);
        tap(60, 60);
        draw();
        tap(200, 60);
        Bitmap three = draw();
        assertTrue(kissAt(three, 200, 200) && kissAt(three, 60, 60) && kissAt(three, 200, 60));
        tap(60, 250);
        Bitmap one = draw();
        assertTrue(kissAt(one, 60, 250));
        assertFalse(kissAt(one, 200, 200) || kissAt(one, 60, 60) || kissAt(one, 200, 60));

        // With a count of 1, the seed kiss and one tap already pass it, so only the tap is drawn.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setNoOfKisses(1);
        open(1);
        tap(60, 60);
        Bitmap single = draw();
        assertTrue(kissAt(single, 60, 60));
        assertFalse(kissAt(single, 200, 200));
    }

    void shake(float z) {
        SensorManager manager = sensorManager();
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, z }).build());
    }

    @Test
    public void shakeModeDrawsARandomKissWithSoundAndIgnoresTaps() {
        open(0);
        Bitmap before = draw();
        tap(60, 60);
        // Shake mode ignores the tap, so nothing plays.
        assertTrue(Sounds.played.isEmpty());
        // A jump of 3 above gravity is enough to draw one kiss and play the sound.
        shake(SensorManager.GRAVITY_EARTH + 3);
        Sounds.assertLastPlayed(R.raw.pistol, 0.7f);
        // Compares whole bitmaps, since the new kiss lands at a random spot.
        assertFalse(before.sameAs(draw()));
    }

    @Test
    public void shakeFilterDrawsWhileTheFilteredJumpStaysAboveTwo() {
        open(0);
        // A jump of 1.5 stays under the threshold of 2, so nothing plays.
        shake(SensorManager.GRAVITY_EARTH + 1.5f);
        assertTrue(Sounds.played.isEmpty());
        shake(SensorManager.GRAVITY_EARTH);
        // a jump of 3 then steady readings filters to 3, 2.7, 2.43, 2.19, 1.97: four draws
        shake(SensorManager.GRAVITY_EARTH + 3);
        for (int i = 0; i < 5; i++) {
            shake(SensorManager.GRAVITY_EARTH + 3);
        }
        // The six readings at +3 filter to the five values in the comment above plus 1.77, and
        // only the first four exceed 2.
        assertEquals(4, Sounds.played.size());
    }
}
