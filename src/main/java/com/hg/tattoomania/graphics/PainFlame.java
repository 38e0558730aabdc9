/*
 * Draws a pain meter as three stacked layers: a gray base, a core that is recolored and clipped
 * from the bottom up to the pain level, and an edge layer on top. Static loadBitmaps must run
 * before the constructor, which reads the core's size; it copies the core into a mutable bitmap
 * with its own Canvas so draw can recolor it in place each frame. setPainLevel raises the clip top
 * and the green amount, and draw flickers that green with a glare alpha animation.
 */
package com.hg.tattoomania.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomaniafree.R;

public class PainFlame {
	Paint mFlameEffect = new Paint();

	AlphaAnimation mGlareAnimation = new AlphaAnimation(1.0f, 0.0f);
	Transformation mGlareTransformation = new Transformation();

	/**
	 * Set to the most recently constructed instance.
	 */
	public static PainFlame instance;
	private Rect mClipRect;

	static Bitmap mFlameEdge;
	static Bitmap mFlameCore;
	static Bitmap mFlameGray;

	static Canvas mFlameCoreCanvas;

	private int mX;
	private int mY;

	/**
	 * Color channels are static, so every instance shares one tint; each constructor resets it to
	 * pure red.
	 */
	private static int mRed;
	private static int mGreen;

	private static float mRatio;

	private static int mOffset;

	int sc = 1;

	/**
	 * The glare alpha runs 1 to 0 over 200 ms and back forever, so the core's green part pulses.
	 */
	public PainFlame() {
		mGlareAnimation.setDuration(200);
		mGlareAnimation.setRepeatCount(AlphaAnimation.INFINITE);
		mGlareAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		mGlareAnimation.start();

		instance = this;

		mX = (int) GameScreenActivity.instance.getResources().getDimension(R.dimen.pain_flame_position_x) ;
		mY = (int) GameScreenActivity.instance.getResources().getDimension(R.dimen.pain_flame_position_y) ;

		// top equals bottom, so the clip starts empty and no core shows until setPainLevel is
		// called.
		mClipRect = new Rect(0, mFlameCore.getHeight(), mFlameCore.getWidth(),
				mFlameCore.getHeight());

		mRed = 255;
		mGreen = 0;
	}

	public static void loadBitmaps(Context caller) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;

		mFlameEdge = BitmapFactory.decodeResource(caller.getResources(),
				R.drawable.hud_pain_layer_2, op);

		Bitmap temp = BitmapFactory.decodeResource(caller.getResources(),
				R.drawable.hud_pain_layer_1, op);
		// Decoded bitmaps are immutable and a Canvas needs a mutable one, so the core is copied as
		// mutable ARGB_8888.
		mFlameCore = temp.copy(Bitmap.Config.ARGB_8888, true);
		temp.recycle();

		mFlameGray = BitmapFactory.decodeResource(caller.getResources(),
				R.drawable.hud_pain_layer_3, op);

		mFlameCoreCanvas = new Canvas(mFlameCore);
		
		mRatio = caller.getResources().getDimension(R.dimen.pain_flame_height_ratio);
		mOffset = (int) caller.getResources().getDimension(R.dimen.pain_flame_height_offset);

	}

	public static void recycleBitmaps() {
		if (mFlameEdge != null) {
			mFlameEdge.recycle();
			mFlameEdge = null;
		}

		if (mFlameCore != null) {
			mFlameCore.recycle();
			mFlameCore = null;
		}

		if (mFlameGray != null) {
			mFlameGray.recycle();
			mFlameGray = null;
		}
	}

	public void setPainLevel(float percent) {

		// Values above 1 are ignored and keep the previous level. With a 200-pixel core, percent
		// 0.5 and ratio 1, top becomes 200 - 100 = 100, showing the lower half, and green becomes
		// 127.
		if (percent <= 1.0f) {
			mClipRect.top = mFlameCore.getHeight()
					- (int) (mFlameCore.getHeight() * percent * mRatio);
			mGreen = (int) (255f * percent);

		}
	}

	public void draw(Canvas canvas) {

		mGlareAnimation.getTransformation(
				AnimationUtils.currentAnimationTimeMillis(),
				mGlareTransformation);

		// SRC_IN keeps the core's own alpha and replaces its color with (255, green × glare, 0),
		// so the shape stays and only the tint changes between red and orange-yellow.
		mFlameCoreCanvas.drawColor(Color.argb(255, mRed,
				(int) (mGreen * mGlareTransformation.getAlpha()), 0),
				PorterDuff.Mode.SRC_IN);
		canvas.drawBitmap(mFlameGray, mX, mY, null);
		// Saving the canvas keeps the clip to the core; restoreToCount lets the edge draw
		// unclipped.
		sc = canvas.save();
		// mClipRect is in the core's own coordinates, so it is moved to where the core is drawn.
		canvas.clipRect(mClipRect.left + mX, mClipRect.top + mY, mClipRect.right + mX, mClipRect.bottom + mY);
		canvas.drawBitmap(mFlameCore, mX, mY, null);
		canvas.restoreToCount(sc);
		canvas.drawBitmap(mFlameEdge, mX, mY, null);
		
	}
}
