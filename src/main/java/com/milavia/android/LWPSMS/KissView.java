/*
 * Draws a bitmap at every stored point on a transparent canvas. A point is added, and the
 * configured sound played, on each touch-down or each drawRandom call. Image, sound, volume and
 * the mark limit are read from SharedPreferenceWrapper when the view is built, and onDraw trims
 * the point list against that limit before drawing.
 */
package com.milavia.android.LWPSMS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * this class handles creating circles on the screen
 * 
 */
public class KissView extends View {

	/**
	 * Points are shifted by +50 when stored and drawn at -105, so a touch at (100,100) is stored
	 * as (150,150) and the bitmap's top-left lands at (45,45).
	 */
	private List<PointF> circles;
	int soundValue;
	int maxNumber;
	Bitmap bullet;
	SharedPreferenceWrapper wrapper;
	Context context;
	 Timer myTimer;
	static final Handler mkissHandler = new Handler();
	 private boolean enableTouch = true;

	public KissView(Context context, AttributeSet attrs) {

		super(context, attrs);
		wrapper = new SharedPreferenceWrapper(context);
		maxNumber = wrapper.getNoOfKisses();
		wrapper.isTouchEnabled();
		soundValue = wrapper.getSoundVolume();
		this.context = context;
		circles = new ArrayList<PointF>();
		try {
			initialize();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initialize() throws IOException {
		// read the config parameters
		circles.clear();
		maxNumber = wrapper.getNoOfKisses();
		soundValue = wrapper.getSoundVolume();
		
		// The view starts with one mark already placed at (250,250).
		circles.add(new PointF(250f, 250f));
		bullet = BitmapFactory.decodeResource(getResources(),
				wrapper.getLipsImage());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		if (canvas != null) {
			if (circles.size() > maxNumber) {
				if (maxNumber != 1) {
					// Removes the first maxNumber entries, walking downward so the indexes stay
					// valid. With a limit of 3 and four points, indexes 2, 1 and 0 go and only the
					// newest remains.
					for (int i = maxNumber - 1; i >= 0; i--) {
						circles.remove(i);
						System.out.println("removed size:" + circles.size());
					}
				} else {
					circles.remove(0);
				}
			}
			Paint mPaint = new Paint();

			for (int i = 0; i < circles.size(); i++) {

				canvas.drawBitmap(bullet, circles.get(i).x - 105,
						circles.get(i).y - 105, mPaint);

			}

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// MUST CALL THIS
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(enableTouch){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			float x = event.getX();
			float y = event.getY();
			circles.add(new PointF(x + 50f, y + 50f));

			PlaySound sound = new PlaySound(context);
			sound.playSound(wrapper.getSoundFile(), soundValue);
			super.onTouchEvent(event);

			invalidate();
		}
		}
		// Returning true even with touch disabled consumes the whole gesture; only ACTION_DOWN
		// adds a mark.
		return true;
	}

	public void drawRandom() {
		int width = getWidth();
		int height = getHeight();
		
		// Picks a spot in [0, width) by [0, height), then applies the same +50 shift a touch gets.
		int x = (int) (width * Math.random());
		int y = (int) (height * Math.random());
		circles.add(new PointF(x + 50, y + 50));

		PlaySound sound = new PlaySound(context);
		sound.playSound(wrapper.getSoundFile(), soundValue);
		invalidate();
	
		
	}

	public void disableTouch() {
		enableTouch = false;
	}
}
