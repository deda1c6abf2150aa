/*
 * Acts as the menu screen. Its buttons open the more-apps list, the preference screen, the system
 * live wallpaper chooser, or a Shake/Touch choice that launches KissNowActivity. Back finishes at
 * once, or, when a promoted package is not installed, shows a dialog built once in onCreate that
 * links to its store page or exits.
 */
package com.milavia.android.LWPSMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class SetWallpaper extends Activity {
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		TextView textView = (TextView) findViewById(R.id.titleText);
		TextView wallText = (TextView) findViewById(R.id.wallPaper);
		TextView textUseText = (TextView) findViewById(R.id.howToUseText);
		// Both fonts are loaded from the app's assets folder by file name; the title uses one and
		// the two body texts the other.
		Typeface titleFont = Typeface.createFromAsset(getAssets(), "font.ttf");
		Typeface otherFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
		textView.setTypeface(titleFont);
		wallText.setTypeface(otherFont);
		textUseText.setTypeface(otherFont);
		Button moreApps = (Button) findViewById(R.id.moreApps);
		moreApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetWallpaper.this,
						MoreAppsActivity.class);
				startActivity(intent);
			}

		});

		Button configure = (Button) findViewById(R.id.configureWallpaper);
		configure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetWallpaper.this,
						WallPreferenceActivity.class);
				startActivity(intent);
			}

		});

		Button kissNow = (Button) findViewById(R.id.kissNow);
		kissNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SetWallpaper.this);
				builder.setTitle("Shoot on:");

				// List position becomes the dialog's which value: 0 is Shake and 1 is Touch,
				// matching KissNowActivity's check of type == 0.
				String shoot[] = { "Shake", "Touch" };
				builder.setItems(shoot,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// This screen closes before the next one starts, which is why
								// KissNowActivity's back handler starts it again.
								SetWallpaper.this.finish();
								Intent kissnowintent = new Intent(
										SetWallpaper.this,
										KissNowActivity.class);
								startActivity(kissnowintent);
								// Assigned after startActivity yet still in time, because the new
								// activity's onCreate runs only after this click handler returns
								// on the main thread.
								KissNowActivity.type = which;
								dialog.dismiss();

							}

						});
				AlertDialog alrtDialog = builder.create();
				alrtDialog.show();

			}

		});

		Button launch = (Button) findViewById(R.id.launchButton);
		launch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// An empty intent with this action opens the system picker for live wallpapers.
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
			}

		});

		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_MAIN_AD_UNIT_ID");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayot);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		// Built once here and shown only from onBackPressed, so repeated back presses reuse the
		// same dialog and its listeners.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.other_app_dialog);
		dialog.setTitle("MathMagic Challenge");
		Button takeMeThere = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		Button exitButton = (Button) dialog
				.findViewById(R.id.dialogButtonOExit);
		takeMeThere.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri
						.parse("market://details?id=com.milavia.android.mathmagic"));
				startActivity(i);
			}

		});
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first keeps the dialog window from outliving the activity that is
				// being finished.
				dialog.dismiss();
				SetWallpaper.this.finish();
			}

		});
	}

	public void onBackPressed() {
		if (isPackageExists("com.milavia.android.mathmagic")) {
			finish();

		} else {
			dialog.show();
		}
	}

	public boolean isPackageExists(String targetPackage) {
		PackageManager pm = getPackageManager();

		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the next line means it is installed.
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;

	}

}
