/*
 * Tests the settings screen reached from the home screen's configure button. They cover the
 * defaults of the touch box, volume bar and kiss-count label, the sound and count dialogs, the
 * colour picker, the kiss-image gallery and the background-image pick. Each test reads what the
 * screen stored through a SharedPreferenceWrapper on the same context. The helpers press buttons
 * or touch views, then idle the main looper so posted work runs before the asserts.
 */
package com.milavia.android.LWPSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    WallPreferenceActivity prefs;
    SharedPreferenceWrapper wrapper;

    @Before
    public void open() throws Exception {
        // Runs before the screen opens, since the volume and sound tests check Sounds afterwards.
        Sounds.install();
        SetWallpaper home = HomeScreenTest.launch();
        Intent intent = HomeScreenTest.click(home, R.id.configureWallpaper);
        // Built from the intent that home started, so the test follows the real navigation.
        prefs = Robolectric.buildActivity(WallPreferenceActivity.class, intent).setup().get();
        wrapper = new SharedPreferenceWrapper(prefs);
    }

    AlertDialog clickRow(int id) {
        prefs.findViewById(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void touchCheckboxIsStored() {
        CheckBox touch = (CheckBox) prefs.findViewById(R.id.checkBox1);
        // Touch is on by default; one click clears it and stores the change at once.
        assertTrue(touch.isChecked());
        touch.performClick();
        assertFalse(wrapper.isTouchEnabled());
    }

    @Test
    public void volumeIsStoredAndReleasePreviewsTheSound() {
        SeekBar bar = (SeekBar) prefs.findViewById(R.id.seekBar1);
        // The default volume is 5, and setProgress(3) stores 3 without waiting for the touch to
        // end.
        assertEquals(5, bar.getProgress());
        bar.setProgress(3);
        assertEquals(3, wrapper.getSoundVolume());
        // Releasing the bar previews the first entry of SOUND_FILES_ARRAY at 3 / 10 = 0.3.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Sounds.assertLastPlayed(LiveConstants.SOUND_FILES_ARRAY[0], 0.3f);
    }

    @Test
    public void countDialogStoresTheCountAndRefreshesTheLabel() {
        TextView label = (TextView) prefs.findViewById(R.id.noOfKissesText);
        // The default count is 2.
        assertEquals("2", label.getText().toString());
        // Item index 4 stores 5, one more than the index, and the label updates to match.
        shadowOf(clickRow(R.id.noOfKissesLayout)).clickOnItem(4);
        assertEquals(5, wrapper.getNoOfKisses());
        assertEquals("5", label.getText().toString());
    }

    @Test
    public void soundDialogPreselectsTheStoredSoundAndStoresATap() {
        // Rifle is stored first, so the single-choice list opens with index 5 checked.
        wrapper.setSoundFile(R.raw.rifle);
        AlertDialog dialog = clickRow(R.id.soundLayout);
        assertEquals(11, dialog.getListView().getCount());
        assertEquals("Rifle", dialog.getListView().getItemAtPosition(5));
        assertEquals(5, dialog.getListView().getCheckedItemPosition());
        // Tapping index 4 stores the pistol sound and plays it at level 1, not at the stored
        // volume of 5.
        shadowOf(dialog).clickOnItem(4);
        assertEquals(R.raw.pistol, wrapper.getSoundFile());
        Sounds.assertLastPlayed(R.raw.pistol, 1f);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the work queued by the button click run before the assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, which the picker's touch listeners accept because they never
        // check the action.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void colourPickerTakesItsColourFromTouchesAndOnlyOkStoresIt() {
        // If hsvWidth is smaller than this height, clamp caps x at hsvWidth, so the touch still
        // gives saturation 1.
        float size = prefs.getResources().getDimension(R.dimen.ambilwarna_hsvHeight);
        AlertDialog picker = clickRow(R.id.colorLayout);
        touch(picker.findViewById(R.id.ambilwarna_viewSatBri), size, 0); // full saturation and brightness
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        // The stored colour starts black, so the picker opens at hue 0, and Cancel keeps black.
        assertEquals(Color.BLACK, wrapper.getBackColorValue());

        picker = clickRow(R.id.colorLayout);
        touch(picker.findViewById(R.id.ambilwarna_viewSatBri), size, 0);
        // cancel() takes the back path: onCancel runs and nothing is stored.
        picker.cancel();
        assertEquals(Color.BLACK, wrapper.getBackColorValue());

        picker = clickRow(R.id.colorLayout);
        touch(picker.findViewById(R.id.ambilwarna_viewSatBri), size, 0);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // Hue 0 from black with saturation and brightness 1 gives red.
        assertEquals(Color.RED, wrapper.getBackColorValue());

        picker = clickRow(R.id.colorLayout);
        // The picker opens from the stored red, so saturation and brightness stay 1; y = height /
        // 2 gives hue 180, which is cyan, and x plays no part on the hue strip.
        touch(picker.findViewById(R.id.ambilwarna_viewHue), 5, size / 2); // hue 180
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.CYAN, wrapper.getBackColorValue());
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int art(ImageView view) {
        // The resource id the drawable was created from, so the shown art can be compared with R
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void galleryOpensOnTheStoredImageAndStoresTheChoiceUpToItsEnds() {
        // A stored index of 1 means the gallery should open on the second image.
        wrapper.setKissImage(LiveConstants.KISSES_ARRAY[1]);
        prefs.findViewById(R.id.ImageLayout).performClick();
        Intent intent = shadowOf(prefs).getNextStartedActivity();
        GalleryDemoActivity gallery = Robolectric.buildActivity(GalleryDemoActivity.class, intent).setup().get();
        // Idling delivers the initial selection event that showSelected handles.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView left = (ImageView) gallery.findViewById(R.id.left_arrow_imageview);
        ImageView right = (ImageView) gallery.findViewById(R.id.right_arrow_imageview);
        assertEquals(LiveConstants.KISSES_ARRAY[1], art((ImageView) gallery.findViewById(R.id.selected_imageview)));

        click(left);
        assertEquals(LiveConstants.KISSES_ARRAY[0], wrapper.getLipsImage());
        assertEquals(R.drawable.arrow_left_disabled, art(left));
        // A second left press at index 0 is dropped by step's bounds check.
        click(left);
        assertEquals(LiveConstants.KISSES_ARRAY[0], wrapper.getLipsImage());

        // One press more than the array length overshoots, and step stops at the last index, 10
        // here.
        for (int i = 0; i < LiveConstants.KISSES_ARRAY.length + 1; i++) {
            click(right);
        }
        assertEquals(LiveConstants.KISSES_ARRAY[10], wrapper.getLipsImage());
        assertEquals(R.drawable.arrow_right_disabled, art(right));
        assertEquals(R.drawable.arrow_left_enabled, art(left));
    }

    @Test
    public void backgroundImageAsksForACropIntoWallImageAndMarksWhite() {
        // With storage mounted, the screen starts a chooser around a pick intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs.findViewById(R.id.backLayout).performClick();
        Intent chooser = shadowOf(prefs).getNextStartedActivityForResult().intent;
        // The chooser carries the real pick intent in EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("true", pick.getStringExtra("crop"));
        assertTrue(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("/wallImage.jpg"));
        // A successful pick stores white as the background colour.
        shadowOf(prefs).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(Color.WHITE, wrapper.getBackColorValue());
    }

    @Test
    public void backgroundImageWantsStorageAndACancelledPickKeepsTheColour() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        prefs.findViewById(R.id.backLayout).performClick();
        assertEquals("No SD card available!", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        wrapper.setBackColor(Color.BLUE);
        prefs.findViewById(R.id.backLayout).performClick();
        Intent chooser = shadowOf(prefs).getNextStartedActivityForResult().intent;
        // A cancelled pick with null data keeps the earlier blue.
        shadowOf(prefs).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(Color.BLUE, wrapper.getBackColorValue());
    }
}
