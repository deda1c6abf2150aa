/*
 * Builds a colour picker around an AlertDialog whose only colour state is one HSV triple,
 * currentColorHsv, seeded from the starting colour. A touch on the hue strip sets the hue,
 * repaints the saturation/brightness bitmap for that hue, then runs updateColor. A touch on the
 * saturation/brightness area sets saturation and brightness and runs updateColor alone.
 * updateColor paints the new-colour swatch and moves both markers. The listener receives an int
 * colour only from the OK button, so Cancel or back leaves the caller's colour as it was, and
 * nothing appears until show() is called.
 */
package com.milavia.android.LWPSMS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Colour picker dialog on the layout new_color_dialog: a hue strip beside a saturation/brightness
 * area for that hue, the old colour beside the new one. OK hands the new colour to the listener;
 * Cancel or back calls onCancel.
 */
public class ColorPickerDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(ColorPickerDialog dialog);

		void onOk(ColorPickerDialog dialog, int color);
	}

	// side of the generated saturation/brightness image, which the view scales up
	static final int SAT_BRI_SIZE = 64;

	final AlertDialog dialog;
	final OnAmbilWarnaListener listener;
	final ImageView viewSatBri;
	final View viewCursor, viewTarget, viewNewColor;
	/**
	 * hueLeft places the hue cursor to the right of the saturation/brightness area, past the
	 * spacer.
	 */
	final float hsvWidth, hsvHeight, hueLeft;
	final float[] currentColorHsv = new float[3];

	public ColorPickerDialog(Context context, int color, OnAmbilWarnaListener listener) {
		this.listener = listener;
		// colorToHSV fills the array in place with hue 0 to 360 and saturation and value 0 to 1;
		// black gives 0, 0, 0.
		Color.colorToHSV(color, currentColorHsv);

		View view = LayoutInflater.from(context).inflate(R.layout.new_color_dialog, null);
		viewSatBri = (ImageView) view.findViewById(R.id.ambilwarna_viewSatBri);
		viewCursor = view.findViewById(R.id.ambilwarna_cursor);
		viewTarget = view.findViewById(R.id.ambilwarna_target);
		viewNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);
		view.findViewById(R.id.ambilwarna_warnaLama).setBackgroundColor(color);

		Resources res = context.getResources();
		hsvWidth = res.getDimension(R.dimen.ambilwarna_hsvWidth);
		hsvHeight = res.getDimension(R.dimen.ambilwarna_hsvHeight);
		hueLeft = hsvWidth + res.getDimension(R.dimen.ambilwarna_spacer);

		view.findViewById(R.id.ambilwarna_viewHue).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// top of the strip is hue 360, which is the same as 0
				float hue = 360f - 360f * clamp(event.getY(), hsvHeight) / hsvHeight;
				currentColorHsv[0] = hue == 360f ? 0f : hue;
				// The saturation/brightness image is drawn for one hue, so it is redrawn before
				// updateColor places the markers over it.
				updateSatBri();
				updateColor();
				return true;
			}
		});
		viewSatBri.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// x = hsvWidth gives saturation 1, y = 0 gives brightness 1 and y = hsvHeight
				// gives 0; the hue is unchanged, so no bitmap redraw is needed.
				currentColorHsv[1] = clamp(event.getX(), hsvWidth) / hsvWidth;
				currentColorHsv[2] = 1f - clamp(event.getY(), hsvHeight) / hsvHeight;
				updateColor();
				return true;
			}
		});
		// Draws the area and places the markers for the starting colour before the dialog is
		// built.
		updateSatBri();
		updateColor();

		dialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// Converting at OK time hands over the last touched colour; HSVToColor
						// returns it fully opaque.
						ColorPickerDialog.this.listener.onOk(ColorPickerDialog.this, Color.HSVToColor(currentColorHsv));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
					}
				})
				.create();
	}

	/**
	 * Pins value into 0..max, so a negative touch coordinate becomes 0 and one past the view
	 * becomes max.
	 */
	static float clamp(float value, float max) {
		return Math.max(0f, Math.min(value, max));
	}

	// paints the saturation/brightness area for the current hue
	void updateSatBri() {
		Bitmap bitmap = Bitmap.createBitmap(SAT_BRI_SIZE, SAT_BRI_SIZE, Bitmap.Config.ARGB_8888);
		// Dividing by 63 instead of 64 makes column 63 saturation 1 and row 0 brightness 1, while
		// column 0 gives saturation 0 and row 63 brightness 0.
		float last = SAT_BRI_SIZE - 1;
		for (int x = 0; x < SAT_BRI_SIZE; x++) {
			for (int y = 0; y < SAT_BRI_SIZE; y++) {
				bitmap.setPixel(x, y, Color.HSVToColor(new float[] { currentColorHsv[0], x / last, 1f - y / last }));
			}
		}
		viewSatBri.setImageBitmap(bitmap);
	}

	// shows the new colour and moves the hue cursor and the target marker onto it
	void updateColor() {
		viewNewColor.setBackgroundColor(Color.HSVToColor(currentColorHsv));
		viewCursor.setTranslationX(hueLeft);
		// Inverse of the hue touch formula, less half the cursor's height to centre it: hue 180 on
		// a 200 px strip puts the cursor's centre at 100.
		viewCursor.setTranslationY(hsvHeight - currentColorHsv[0] * hsvHeight / 360f - viewCursor.getHeight() / 2f);
		// The target's centre lands on (saturation × width, (1 − brightness) × height), the same
		// mapping the touch handler uses.
		viewTarget.setTranslationX(currentColorHsv[1] * hsvWidth - viewTarget.getWidth() / 2f);
		viewTarget.setTranslationY((1f - currentColorHsv[2]) * hsvHeight - viewTarget.getHeight() / 2f);
	}

	public void show() {
		dialog.show();
	}
}
