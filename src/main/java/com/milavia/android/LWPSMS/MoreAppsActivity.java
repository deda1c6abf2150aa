/*
 * Lists other apps fetched from the network, each row showing a name and an icon downloaded in the
 * background, and opens a row's store link on tap. The fetched list lives in a static field, so
 * only a visit that finds it null or empty goes to the network; later visits bind the adapter
 * straight from it. HttpRequestHandler's WebResponse callback copies AppListHandler.appList into
 * that field, builds the list and closes the progress dialog.
 */
package com.milavia.android.LWPSMS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavia.android.LWPSMS.core.AppListHandler;
import com.milavia.android.LWPSMS.core.ApplicationBean;
import com.milavia.android.LWPSMS.core.HttpRequestHandler;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class MoreAppsActivity extends Activity {
	ProgressDialog mDialog;  
	/**
	 * Shared by every instance and kept for the life of the process; null or empty means fetch
	 * again.
	 */
	public static List<ApplicationBean> moreAppsList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_apps);
		setTitle(R.string.moreApps);
		
		
		
		if(moreAppsList == null || moreAppsList.size() == 0){
	    mDialog = new ProgressDialog(this);  
		mDialog.setTitle("Loading");  
		mDialog.setMessage("Please Wait...");  
		mDialog.setCancelable(true);  
		HttpRequestHandler httpRequestHandler = new HttpRequestHandler(new HttpRequestHandler.WebResponse() {
			@Override
			public void onWebResponse() {
				// The callback only reads AppListHandler.appList, so the handler has to fill it
				// before calling onWebResponse, or setListAdapter fails on a null list.
				moreAppsList = AppListHandler.appList;
				setListAdapter();
				if(mDialog != null && mDialog.isShowing()){
					mDialog.cancel();	
				}
			}
		});
		if(HttpRequestHandler.isNetworkAvailable(getApplicationContext())){
		    httpRequestHandler.sendRequestForFile("");
			// The dialog is shown after the request is sent, and the callback cancels it only if
			// it is showing.
			mDialog.show();
		}else{
			Toast.makeText(getApplicationContext(), "No Network Available!", Toast.LENGTH_LONG).show();
			// finish() does not return from onCreate, so the ad setup below still runs before the
			// activity closes.
			finish();
		}
		}else{
			setListAdapter();
		}
		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayot);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

	}

	private void setListAdapter() {
		System.out.println(moreAppsList.size());
		ListView lv = (ListView) findViewById(R.id.moreListView);
		ArrayAdapter<ApplicationBean> adapter = new ArrayAdapter<ApplicationBean>(this, R.layout.moreappsrow, moreAppsList){
			    public View getView(int position, View convertView, ViewGroup parent) {
				View view;
			    // Each bind, including re-binds while scrolling, starts a new download; no icon is
			    // cached between binds.
			    if(convertView==null){
					
			    	view = getLayoutInflater().inflate(R.layout.moreappsrow, null);
					
				}else{
					view = convertView;
				}
					
					
					
					TextView appNameTextView = (TextView) view.findViewById(R.id.moreRowName);
					appNameTextView.setText(moreAppsList.get(position).getAppName());
					new DownloadImageTask((ImageView) view.findViewById(R.id.moreRowImage))
			        .execute(moreAppsList.get(position).getIconLink());
					
				
				return view;
							
				
				
			}};
			

			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					System.out.println(moreAppsList.get(position).getPlayStoreLink());
					// The link is opened with ACTION_VIEW as given; if no installed app handles
					// that URI, the catch shows a toast instead of crashing.
					Uri marketUri = Uri.parse(moreAppsList.get(position).getPlayStoreLink());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri );
				try{
				    startActivity(goToMarket);
				}catch(ActivityNotFoundException e) {
				    Toast.makeText(MoreAppsActivity.this, "Couldn't launch the the application" , Toast.LENGTH_LONG).show();
				}
					

				}
			});
		
	}
	
	/**
	 * Downloads and decodes one icon off the main thread. Any failure yields null, and then the
	 * ImageView keeps the placeholder. Only the row's latest task sets its icon, so a recycled row
	 * never shows another app's icon.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
		    this.bmImage = bmImage;
		    bmImage.setImageResource(R.drawable.icon);
		    // onPostExecute compares against this tag. A later task for the same row overwrites
		    // it.
		    bmImage.setTag(this);
		}

		protected Bitmap doInBackground(String... urls) {
		    // Only the first URL is used, and execute is always called with one.
		    String urldisplay = urls[0];
		    Bitmap icon = null;
		    try {
		      InputStream in = new URL(urldisplay).openStream();
		      icon = BitmapFactory.decodeStream(in);
		      in.close();
		    } catch (Exception e) {
		        // String.valueOf turns a null exception message into text, since Log.e is given a
		        // message string.
		        Log.e("Error", String.valueOf(e.getMessage()));
		        e.printStackTrace();
		    }
		    return icon;
		}

		protected void onPostExecute(Bitmap result) {
			if(result != null && bmImage.getTag() == this){
		    bmImage.setImageBitmap(result);
			}
		}
	}
	
	
}
