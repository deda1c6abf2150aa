package com.milavia.android.LWPSMS;

/**
 * Holds the resource id tables for sounds and mark images, the allowed mark counts, and the
 * SharedPreferences key strings.
 */
public class LiveConstants {
public static final int[] SOUND_FILES_ARRAY = {R.raw.shoot_1,R.raw.shoot_2,R.raw.shoot_3,R.raw.silence,R.raw.pistol,R.raw.rifle,R.raw.aks,R.raw.badbang,R.raw.lg,R.raw.gunshot3,R.raw.gunshot12};
/**
 * Allowed mark limits, from 1 through 7.
 */
public static final int[] NO_OF_KISSES_ARRAY = {1,2,3,4,5,6,7};
public static final int[] KISSES_ARRAY = {R.drawable.hole_1,R.drawable.hole_2,R.drawable.hole_3,R.drawable.hole_4,R.drawable.hole_6,R.drawable.hole_7,R.drawable.hole_8,R.drawable.hole_9,R.drawable.sa,R.drawable.sb,R.drawable.sd};
/**
 * Keys are plain strings, so renaming one loses whatever value was saved under the old key.
 */
public static final String TOUCH_ENABLED_PREF = "touch";
public static final String SOUND_FILE_PREF = "sound_file";
public static final String HEARTS_ENABLED_PREF = "hearts";
public static final String SOUND_VOLUME_PREF = "soundvalue";
public static final String IMAGE_FILE_PREF = "lips_file";
public static final String NO_OF_KISSES_PREF = "numberOfCircles";
public static final String BACKGROUND_COLOR_PREF_NEW = "background_color_new";
}
