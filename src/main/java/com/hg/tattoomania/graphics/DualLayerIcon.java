/*
 * Draws a customer avatar as a background bitmap, picked from the active flag, status and gender,
 * with a foreground detail icon and a difficulty badge from a shared static list on top.
 * setPosition can glide the icon with a translate animation that draw steps each frame; when it
 * ends, draw runs the registered callback once. Status 3 adds a blinking brighten filter and a
 * pulsing scale, plus a jittering "swap me" image when inactive. loadBitmaps must run before any
 * draw, because draw indexes the static badge list and uses the swap-me bitmap, and the
 * constructor needs GameScreenActivity.instance.
 */
package com.hg.tattoomania.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.game.Callback;
import com.hg.tattoomaniafree.R;

import java.util.ArrayList;

/**
 * The class responsible for drawing the client avatar. 
 * It uses two bitmaps, so it can set a different background according
 * to the status of the client.
 */
public class DualLayerIcon {

	/**
	 * Length in milliseconds of the glide that setPosition starts when animation is requested.
	 */
	public static final int ANIMATION_DURATION = 200;
	Bitmap mForegroundBitmap;
	Bitmap mBackgroundBitmap;
	int mDetailIconResId;

	public int mStatus;
	int mGender;
	private AlphaAnimation mBlinkAnimation;
	ScaleAnimation mRumbleScaleAnimation;
	static Bitmap mSwapMeBitmap;
	Transformation mRumbleTransformation;
	/**
	 * Scratch array that draw fills from the translate matrix each frame, so no array is allocated
	 * per frame.
	 */
	float[] mMatrixValues = new float[9];
	TranslateAnimation mTransAnimation;
	Transformation mTranslateTransformation;
	Matrix mTranslationMatrix;
	float[] values = new float[9];
	public Paint mPaint = new Paint();
	private Callback mCallback;
	private Transformation mTransformation = new Transformation();
	/**
	 * Guards against a second run, so the callback fires once per setCallback even though draw
	 * keeps running after the animation ends.
	 */
	private boolean mCallbackExecuted = false;

	public DualLayerIcon(int status, int gender, final int detailIconResId,
			boolean active, int difficulty) {
		mDifficulty = difficulty;
		mStatus = status;
		mActive = active;
		mDetailIconResId = detailIconResId;
		mFinalMatrix = new Matrix();

		BitmapFactory.Options op = new BitmapFactory.Options();
		// ARGB_4444 stores two bytes per pixel instead of four, halving the memory of each decoded
		// bitmap.
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;

		mForegroundBitmap = BitmapFactory.decodeResource(
				GameScreenActivity.instance.getResources(), detailIconResId, op);

		// The start position comes from dimension resources in pixels, truncated to int.
		mX = (int) GameScreenActivity.instance.getResources().getDimension(R.dimen.customer_icon_start_x);
		mY = (int) GameScreenActivity.instance.getResources().getDimension(R.dimen.customer_icon_start_y) ;

		mGender = gender;

		mRumbleTransformation = new Transformation();

		// Needs mFinalMatrix to exist first, because the status cases reset it.
		setIcons(mActive, mStatus, mGender, true);
	}
	
	/**
	 * The badges are added in this order so that index difficulty-1 picks the matching dollar
	 * badge: difficulty 1 gives index 0, which is hud_value_dollar_1.
	 */
	public static void loadBitmaps(Context caller){
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		mSwapMeBitmap = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_text_swapme,op);
		
		mBitmaps.add(BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_value_dollar_1,op));
		mBitmaps.add(BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_value_dollar_2,op));
		mBitmaps.add(BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_value_dollar_3,op));
		
		swapMeImageOffsetX = (int) caller.getResources().getDimension(R.dimen.swap_me_image_offset_x) ;
		swapMeImageOffsetY = (int) caller.getResources().getDimension(R.dimen.swap_me_image_offset_y) ;
	}
	
	/**
	 * Frees the bitmaps shared by every instance; loadBitmaps must run again before any icon is
	 * drawn.
	 */
	public static void recycleBitmaps(){

		if (mBitmaps != null) {
			// i stays 0: the head is recycled and removed until the list is empty
			short i = 0;
			while (i < mBitmaps.size()) {
				mBitmaps.get(i).recycle();
				mBitmaps.remove(i);
			}
		}

		if (mSwapMeBitmap != null) {
			mSwapMeBitmap.recycle();
			mSwapMeBitmap = null;
		}
	}
	
	/**
	 * haveBeenHit and an animated setPosition read the background size, so neither may be called
	 * after this.
	 */
	public void recycleInstanceBitmaps(){
		mForegroundBitmap.recycle();
		mForegroundBitmap = null;

		mBackgroundBitmap.recycle();
		mBackgroundBitmap = null;
	}

	/**
	 * Set the drawing position of this dual layer icon.
	 * 
	 * @param x
	 * @param y
	 * @param useAnimation
	 */
	public void setPosition(int x, int y, boolean useAnimation) {

		// mX and mY are left alone here; draw reads them from the animation each frame. Moving
		// from (10,20) to (110,20), the accelerate-decelerate curve gives 0.5 at mid-time, so draw
		// sets mX to 60.
		if (useAnimation) {

			// Setting animation stuff

			mTranslateTransformation = new Transformation();

			mTransAnimation = new TranslateAnimation(mX, x, mY, y);
			// The animation must be initialized before it yields transformations; these absolute
			// pixel deltas do not depend on the sizes passed in.
			mTransAnimation.initialize(mBackgroundBitmap.getWidth(),
					mBackgroundBitmap.getHeight(),
					mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
			mTransAnimation.setDuration(ANIMATION_DURATION);
			mTransAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			mTransAnimation.start();

		} else {
			mX = x;
			mY = y;
		}
	}

	/**
	 * Checks whether the given point lies inside the background bitmap.
	 * 
	 * @param x
	 * @param y
	 */
	public boolean haveBeenHit(int x, int y) {
		// Bounds are inclusive and use the unscaled bitmap size: with mX 100 and width 50, any x
		// from 100 to 150 counts, whatever the rumble scale.
		return (x >= mX && x <= mX + mBackgroundBitmap.getWidth() && y >= mY && y <= mY+ mBackgroundBitmap.getHeight());
	}

	public int getXPosition() {
		return mX;
	}

	public int getYPosition() {
		return mY;
	}

	/**
	 * 
	 * Determine of whether this dual layer icon has an active state or not.
	 * 
	 * @param active
	 */
	public void setActive(boolean active) {

		if (mBackgroundBitmap != null) {
			mBackgroundBitmap.recycle();
			mBackgroundBitmap = null;
		}

		mActive = active;
		// false keeps the current foreground and swaps only the background.
		setIcons(mActive, mStatus, mGender, false);
	}

	/**
	 * Status 0, 1 and 2 pick the green, yellow and red background, and 3 picks red with rumble.
	 * Active icons use the n_ images for either gender; otherwise gender 1 uses m_ images and any
	 * other value uses f_. Any other status leaves the background null, and draw then skips both
	 * avatar layers.
	 */
	public void setIcons(boolean active, int status, int gender,
			boolean loadForeground) {
		// Set member status and gender
		mStatus = status;
		mGender = gender;
		mActive = active;

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;

		// The old background is freed before decoding, so only one stays in memory.
		if (mBackgroundBitmap != null) {
			mBackgroundBitmap.recycle();
			mBackgroundBitmap = null;
		}

		if (mActive) {
			switch (mStatus) {
			case 0:
				// Clearing the matrix and paint removes the color filter and scale that status 3
				// may have left behind.
				mFinalMatrix.reset();
				mPaint.reset();
				mBackgroundBitmap = BitmapFactory.decodeResource(
						GameScreenActivity.instance.getResources(),
						R.drawable.hud_client_0_n_green, op);
				break;

			case 1:
				mFinalMatrix.reset();
				mPaint.reset();
				mBackgroundBitmap = BitmapFactory.decodeResource(
						GameScreenActivity.instance.getResources(),
						R.drawable.hud_client_0_n_yellow, op);
				break;

			case 2:
				mFinalMatrix.reset();
				mPaint.reset();
				mBackgroundBitmap = BitmapFactory.decodeResource(
						GameScreenActivity.instance.getResources(),
						R.drawable.hud_client_0_n_red, op);
				break;

			case 3:
				mBackgroundBitmap = BitmapFactory.decodeResource(
						GameScreenActivity.instance.getResources(),
						R.drawable.hud_client_0_n_red, op);
				// Must follow the decode, because the scale animation is sized from the background
				// bitmap.
				setupRumbleScaleAnimation();

				// The inactive branches never call startNow; an unstarted animation takes its
				// start time from its first getTransformation call in draw.
				mBlinkAnimation.startNow();
				break;
			}
		} else {
			if (mGender == 1) {
				// MALE
				switch (mStatus) {
				case 0:
					mFinalMatrix.reset();
					mPaint.reset();
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_m_green, op);
					break;

				case 1:
					mFinalMatrix.reset();
					mPaint.reset();
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_m_yellow, op);
					break;

				case 2:
					mFinalMatrix.reset();
					mPaint.reset();
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_m_red, op);
					break;

				case 3:
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_m_red, op);
					setupRumbleScaleAnimation();
					break;
				}
			} else {
				// FEMALE
				switch (mStatus) {

				case 0:
					mFinalMatrix.reset();
					mPaint.reset();
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_f_green, op);
					break;

				case 1:
					mFinalMatrix.reset();
					mPaint.reset();
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_f_yellow, op);
					break;

				case 2:
					mFinalMatrix.reset();
					mPaint.reset();
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_f_red, op);
					break;

				case 3:
					mBackgroundBitmap = BitmapFactory.decodeResource(
							GameScreenActivity.instance.getResources(),
							R.drawable.hud_client_0_f_red, op);
					setupRumbleScaleAnimation();
					break;

				}

			}
		}

		// When true, the foreground is freed and decoded again from mDetailIconResId.
		if (loadForeground) {
			if (mForegroundBitmap != null) {
				mForegroundBitmap.recycle();
				mForegroundBitmap = null;
			}
			mForegroundBitmap = BitmapFactory.decodeResource(
					GameScreenActivity.instance.getResources(),
					mDetailIconResId, op);
		}
	}

	/**
	 * Clearing the flag lets the new callback fire when the current translate animation ends, or
	 * on the next draw if it has already ended.
	 */
	public void setCallback(Callback callback) {
		mCallbackExecuted = false;
		mCallback = callback;
	}

	/**
	 * The blink runs alpha 0 to 1 over 100 ms and back, and the scale runs 1.0 to 1.1 about the
	 * bitmap center over 200 ms and back, both repeating forever.
	 */
	private void setupRumbleScaleAnimation() {
		mBlinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		mBlinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		mBlinkAnimation.setRepeatCount(ScaleAnimation.INFINITE);
		mBlinkAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		mBlinkAnimation.setDuration(100);

		mRumbleScaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		mRumbleScaleAnimation.setDuration(200);
		mRumbleScaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
		mRumbleScaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		mRumbleScaleAnimation.initialize(mBackgroundBitmap.getWidth(),
				mBackgroundBitmap.getHeight(), mBackgroundBitmap.getWidth(),
				mBackgroundBitmap.getHeight());
		mRumbleScaleAnimation.setInterpolator(new SinInterpolator());
		mRumbleScaleAnimation.start();
		// This first call sets the animation start time to now.
		mRumbleScaleAnimation.getTransformation(
				AnimationUtils.currentAnimationTimeMillis(),
				mRumbleTransformation);
	}

	public void draw(Canvas canvas) {

		if (mTransAnimation != null) {
			if (!mTransAnimation.hasEnded()) {
				mTransAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTranslateTransformation);

				mTranslationMatrix = mTranslateTransformation.getMatrix();

				mTranslationMatrix.getValues(mMatrixValues);

				// The translate animation's from and to values are absolute, so the matrix
				// translation is the icon's absolute position.
				mX = (int) mMatrixValues[Matrix.MTRANS_X];
				mY = (int) mMatrixValues[Matrix.MTRANS_Y];

			} else if (mCallback != null && !mCallbackExecuted) {
				mCallback.execute();
				mCallbackExecuted= true;
			}
		}

		// setTranslate replaces the whole matrix each frame, so the rumble scale concatenated
		// below does not build up across frames.
		mFinalMatrix.setTranslate(mX, mY);

		if (mStatus == 3) {

			mBlinkAnimation.getTransformation(
					AnimationUtils.currentAnimationTimeMillis(),
					mTransformation);
			// Maps alpha 0..1 to 0..255. LightingColorFilter adds that value to each RGB channel,
			// so at alpha 0.5 about 127 is added and the red background flashes toward white.
			mAlphaValue = (int) (255 * mTransformation.getAlpha());
			mPaint.setColorFilter(new LightingColorFilter(Color.WHITE, Color
					.argb(mAlphaValue, mAlphaValue, mAlphaValue, mAlphaValue)));

			mRumbleScaleAnimation
					.getTransformation(
							AnimationUtils.currentAnimationTimeMillis(),
							mRumbleTransformation);
			// preConcat applies the scale in bitmap coordinates before the translation, so the
			// icon swells about its own center and then moves to (mX, mY).
			mFinalMatrix.preConcat(mRumbleTransformation.getMatrix());
			mRumbleTransformation.getMatrix().getValues(values);
		}

		if (mBackgroundBitmap != null && mForegroundBitmap != null) {
			canvas.drawBitmap(mBackgroundBitmap, mFinalMatrix, mPaint);
			canvas.drawBitmap(mForegroundBitmap, mFinalMatrix, null);
		}

		// mDifficulty must be from 1 to the number of loaded badges (3); 0 or 4 indexes outside
		// the list and throws.
		canvas.drawBitmap(mBitmaps.get(mDifficulty-1), mFinalMatrix, null);
		
		// The random offsets are truncated, so x shifts by 0 to 2 and y by 0 to 7 pixels each
		// frame. The image is placed relative to (mX, mY) without the rumble scale.
		if(!mActive && mStatus == 3){
			int offsetX = (int) (Math.random()*RUMBLE_RANGE_X);
			int offsetY = (int) (Math.random()*RUMBLE_RANGE_Y);
			
			canvas.drawBitmap(mSwapMeBitmap, swapMeImageOffsetX+offsetX+mX, swapMeImageOffsetY+offsetY+mY, null);
		}
	}

	int col;
	private int mAlphaValue;
	boolean mActive;
	Matrix mFinalMatrix;
	int mY;
	int mX;
	int mDifficulty;

	public final static int RUMBLE_RANGE_X = 3;
	public final static int RUMBLE_RANGE_Y = 8;
	/**
	 * Shared by all icons; loadBitmaps fills it and recycleBitmaps empties it.
	 */
	static ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	static int swapMeImageOffsetX;
	static int swapMeImageOffsetY;
	int mNewColorFadeOut;
}
