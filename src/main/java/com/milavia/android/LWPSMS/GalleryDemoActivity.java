/*
 * Shows the images of LiveConstants.KISSES_ARRAY in a Gallery with a left and a right arrow
 * button. Every selection change, whether it comes from a fling, an arrow or the initial
 * setSelection, goes through onItemSelected to showSelected. showSelected shows the image large,
 * writes its resource id to preferences, disables the arrow at either end and has the adapter
 * redraw, so the border follows the selection.
 */
package com.milavia.android.LWPSMS;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Picks the kiss image: the selected one shows large and is stored at once, so the play screen
 * and the wallpaper draw it.
 */
public class GalleryDemoActivity extends Activity {
	SharedPreferenceWrapper wrapper;
	Gallery gallery;
	ImageView selectedImageView, leftArrowImageView, rightArrowImageView;
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main);
		wrapper = new SharedPreferenceWrapper(this);
		selectedImageView = (ImageView) findViewById(R.id.selected_imageview);
		leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
		gallery = (Gallery) findViewById(R.id.gallery);

		adapter = new BaseAdapter() {
			public int getCount() {
				return LiveConstants.KISSES_ARRAY.length;
			}

			public Object getItem(int position) {
				return LiveConstants.KISSES_ARRAY[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = convertView == null ? new ImageView(GalleryDemoActivity.this) : (ImageView) convertView;
				// 100 dp in pixels, for example 200 at density 2.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
				// Padding is in raw pixels, so the border shows as a 6 px frame around the image.
				imageView.setPadding(6, 6, 6, 6);
				imageView.setImageResource(LiveConstants.KISSES_ARRAY[position]);
				// The border depends on the gallery's current selection, which is why showSelected
				// calls notifyDataSetChanged to redraw the rows.
				imageView.setBackgroundResource(position == gallery.getSelectedItemPosition()
						? R.drawable.selected_image_border : R.drawable.image_border);
				return imageView;
			}
		};
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showSelected(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(-1);
			}
		});
		rightArrowImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(1);
			}
		});

		int stored = wrapper.getLipsImage();
		// Stays at the first image when the stored id is not in the array; if the id appears
		// twice, the last match wins.
		int selected = 0;
		for (int i = 0; i < LiveConstants.KISSES_ARRAY.length; i++) {
			if (LiveConstants.KISSES_ARRAY[i] == stored) {
				selected = i;
			}
		}
		// This fires onItemSelected, which stores the selection, so an unknown stored id is
		// replaced by the first image.
		gallery.setSelection(selected);
	}

	void step(int by) {
		int position = gallery.getSelectedItemPosition() + by;
		// Taps past either end are ignored, so the selection stays within 0..length − 1.
		if (position >= 0 && position < LiveConstants.KISSES_ARRAY.length) {
			gallery.setSelection(position);
		}
	}

	void showSelected(int position) {
		selectedImageView.setImageResource(LiveConstants.KISSES_ARRAY[position]);
		wrapper.setKissImage(LiveConstants.KISSES_ARRAY[position]);
		leftArrowImageView.setImageResource(position == 0 ? R.drawable.arrow_left_disabled : R.drawable.arrow_left_enabled);
		rightArrowImageView.setImageResource(position == LiveConstants.KISSES_ARRAY.length - 1
				? R.drawable.arrow_right_disabled : R.drawable.arrow_right_enabled);
		adapter.notifyDataSetChanged();
	}
}
