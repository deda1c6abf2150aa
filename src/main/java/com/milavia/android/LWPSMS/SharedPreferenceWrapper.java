/*
 * Reads and writes the live wallpaper's settings in the app's default SharedPreferences. The
 * settings screen calls the setters as the user changes options, and the wallpaper engine calls
 * the getters to pick up the values. Each getter supplies its own default when the key is absent.
 * Each setter opens an editor and commits synchronously, so the value is stored before the setter
 * returns. The key strings are the only link between the two sides, so renaming one makes the
 * getter fall back to its default.
 */
package com.milavia.android.LWPSMS;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class SharedPreferenceWrapper {
    /**
     * Cached once in the constructor and used by every getter; the setters fetch the same default
     * preferences again from the context.
     */
    private SharedPreferences prefs;
    private Context mContext;

    public SharedPreferenceWrapper(Context context) {
        mContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public int getSoundFile() {

        // Falls back to the first entry of the sound list, so the settings dialog selects row 0
        // when nothing is stored.
        return prefs.getInt("sound_file", LiveConstants.SOUND_FILES_ARRAY[0]);
    }

    public int getSoundVolume() {
        // Volume is on a 0 to 10 scale, matching the settings slider's maximum; 5 is the midpoint
        // default.
        return prefs.getInt("soundvalue", 5);
    }

    public boolean isTouchEnabled() {
        return prefs.getBoolean("touch", true);
    }


    public void setSoundFile(int soundFile) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sound_file", soundFile);

        // commit() blocks until the write finishes, so a getter called right afterwards sees the
        // new value.
        editor.commit();

    }

    public void setSoundVolume(int volume) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("soundvalue", volume);

        editor.commit();
    }

    public void setTouchEnabled(boolean isTouchable) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("touch", isTouchable);

        editor.commit();
    }

    public void setHeartsEnabled(boolean heartsEnabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hearts", heartsEnabled);

        editor.commit();
    }

    public void setBackColor(int colorValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("background_color_new", colorValue);

        editor.commit();
    }

    public void setKissImage(int fileName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lips_file", fileName);

        editor.commit();
    }


    public void setNoOfKisses(int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numberOfCircles", value);

        editor.commit();
    }

    public int getNoOfKisses() {
        // With nothing stored, up to two kisses are kept on screen.
        return prefs.getInt("numberOfCircles", 2);
    }

    public int getBackColorValue() {
        // Black when unset, so a fresh install draws a black background behind the kisses.
        return prefs.getInt("background_color_new", Color.parseColor("#000000"));
    }

    public int getLipsImage() {
        return prefs.getInt("lips_file", LiveConstants.KISSES_ARRAY[0]);
    }

    public boolean isHearts() {
        return prefs.getBoolean("hearts", false);
    }


}
