package com.milavia.android.LWPSMS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Shows a KissView full screen with a banner ad and picks its input from the static type. A value
 * of 0 registers an accelerometer listener and disables touch, so shakes drop marks; any other
 * value leaves touch drawing. The listener is registered in onCreate and onResume and removed in
 * onPause, and back returns to SetWallpaper.
 */
public class KissNowActivity extends Activity {

	private SensorManager mSensorManager;
	/**
	 * Set by SetWallpaper before this activity's onCreate runs. Being static, it stays in effect
	 * for later launches until it is set again.
	 */
	public static int type = 1;
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kissact);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayot);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if(type == 0){
		mSensorManager.registerListener(mSensorListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		
		mAccel = 0.00f;
		// Seeding both readings with gravity keeps the first sample at rest from looking like a
		// jump of about 9.8 and firing a mark.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		System.out.println("t:0");
		KissView myview = (KissView) findViewById(R.id.shootMain);
		myview.disableTouch();
		}
	}

	private final SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = mAccelCurrent - mAccelLast;
			// Each sample adds the change in magnitude and keeps 90% of the old sum, so steady
			// readings decay toward zero. A rise from 9.8 to 13 adds about 3.2 and crosses the
			// threshold of 2.
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter

			if (mAccel > 2) {
				System.out.println("shaking...");
				KissView myview = (KissView) findViewById(R.id.shootMain);
				myview.drawRandom();
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	protected void onResume() {
		super.onResume();
		if(type == 0){
			mSensorManager.registerListener(mSensorListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	protected void onPause() {
		mSensorManager.unregisterListener(mSensorListener);
		super.onPause();
	}

	/**
	 * SetWallpaper finishes itself when it opens this screen, so back has to start it again.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(KissNowActivity.this,
				SetWallpaper.class);
		startActivity(intent);
		finish();
	}
}
