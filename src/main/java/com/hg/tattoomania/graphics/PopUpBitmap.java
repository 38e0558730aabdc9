/*
 * Shows a bitmap that grows from nothing while rotating, then fades out, then runs a callback and
 * recycles the bitmap. The phases are chained through the animation listener: the end of the scale
 * starts the fade, and the end of the fade sets mAnimEnded, which draw acts on. The delayed start
 * only records the time; draw starts the real animations once the delay has passed. Each phase
 * lasts half the given duration.
 */
package com.hg.tattoomania.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.hg.tattoomania.game.Callback;

/**
 * Handles animations and drawing of a bitmap in the canvas of the given graphic
 * context.
 */
public class PopUpBitmap implements Animation.AnimationListener {

	public static final int MESSAGES_DURATION = 1000;
	public static final int TOTAL_SCORE_MESSAGES_DURATION = 2000;
	public Bitmap mBitmap;
	RotateAnimation mRotateAnimation;
	
	ScaleAnimation mScaleAnimation;
	AlphaAnimation mAlphaAnimation;
	private Transformation mTransformation;
	private Transformation mRotationTransformation;
	private Matrix mMatrix;

	Callback mCallback;

	static BitmapFactory.Options op;
	boolean mAnimEnded = false;
	public boolean mAnimStarted = false;

	/**
	 * One static Paint serves every pop-up; its alpha is set just before each fade draw.
	 */
	private static Paint mPaint = new Paint();

	public boolean mVisible;

	public int top, left;

	int col = 0;

	private long mDelay = 0;

	private long mStartingTime = 0;

	public PopUpBitmap(long duration, int angleStart, int angleEnd,
			int rotationRepeatCount, Bitmap bitmap) {

		mBitmap = bitmap;

		mTransformation = new Transformation();
		mRotationTransformation = new Transformation();
		setUpAnimation(duration, angleStart, angleEnd, rotationRepeatCount);
	}

	public static void loadPopUpBitmaps(Resources res) {
		op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;
	}

	/**
	 * Once the bitmap is null, draw does nothing for this pop-up.
	 */
	public void recycleBitmaps() {
		mBitmap.recycle();
		mBitmap = null;
	}

	/**
	 * A 1000 ms duration gives 500 ms of scale and rotation and then 500 ms of fade. Each rotation
	 * repeat adds another 500 ms sweep.
	 */
	private void setUpAnimation(long duration, int angleStart, int angleEnd,
			int rotationRepeatCount) {
		// Setting rotation stuff

		mRotateAnimation = new RotateAnimation(angleStart, angleEnd,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mRotateAnimation.setRepeatCount(rotationRepeatCount);
		mRotateAnimation.setInterpolator(new SinInterpolator());
		mRotateAnimation.setDuration(duration / 2);
		mRotateAnimation.initialize(mBitmap.getWidth(), mBitmap.getHeight(),
				mBitmap.getWidth(), mBitmap.getHeight());

		mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		mAlphaAnimation.setInterpolator(new SinInterpolator());
		mAlphaAnimation.setDuration(duration / 2);
		mAlphaAnimation.setRepeatCount(0);

		// Set up animation stuff
		mScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		mScaleAnimation.initialize(mBitmap.getWidth(), mBitmap.getHeight(),
				mBitmap.getWidth(), mBitmap.getHeight());
		mScaleAnimation.setInterpolator(new SinInterpolator());

		mScaleAnimation.setDuration(duration / 2);
		mScaleAnimation.setRepeatCount(0);

	}

	/**
	 * Only the scale and alpha animations report to this listener, so rotation does not drive the
	 * phases. The getTransformation calls pin both start times to now.
	 */
	public void startAnimations(int left, int top) {
		mAnimStarted = true;
		mStartingTime = System.currentTimeMillis();
		mAnimEnded = false;

		this.left = left;
		this.top = top;
		mScaleAnimation.setAnimationListener(this);
		mScaleAnimation.start();
		mRotateAnimation.start();
		mScaleAnimation.getTransformation(
				AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		mRotateAnimation.getTransformation(
				AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		mAlphaAnimation.setAnimationListener(this);

		mVisible = true;

	}

	/**
	 * Starts no animation and leaves mVisible false. Draw waits until mStartingTime + delay, then,
	 * seeing the pop-up invisible and not ended, calls the undelayed startAnimations; a 300 ms
	 * delay starts it on the first draw at least 300 ms later.
	 */
	public void startAnimations(int left, int top, long delay) {
		mAnimStarted = true;
		mDelay = delay;
		mStartingTime = System.currentTimeMillis();
		mAnimEnded = false;

		this.left = left;
		this.top = top;

	}

	/**
	 * Dropping the callback stops it from running again.
	 */
	public void stopAnimation() {
		mAnimEnded = true;
		mVisible = false;
		mCallback = null;
	}

	public Animation getAnimation() {
		return mAlphaAnimation;
	}

	/**
	 * Both checks follow the fade phase, not the scale; hasEnded reports true when no fade exists.
	 */
	public boolean hasStarted() {
		return (mAlphaAnimation != null && mAlphaAnimation.hasStarted());
	}

	public boolean hasEnded() {
		return (mAlphaAnimation == null || mAlphaAnimation.hasEnded());
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The scale end starts the fade; the fade end, the only other animation with this
		// listener, marks the whole pop-up as finished.
		if (animation == mScaleAnimation) {
			mAlphaAnimation.start();
			mAlphaAnimation.getTransformation(
					AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		} else {
			mAnimEnded = true;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void draw(Canvas canvas) {

		// A pop-up started without a delay has mDelay 0, so it draws at once.
		if (mBitmap != null && System.currentTimeMillis() >= mStartingTime + mDelay) {

			if (mVisible) {
				if (mScaleAnimation.hasStarted() && !mScaleAnimation.hasEnded()) {
					mScaleAnimation.getTransformation(
							AnimationUtils.currentAnimationTimeMillis(),
							mTransformation);
					mMatrix = mTransformation.getMatrix();

					mRotateAnimation.getTransformation(
							AnimationUtils.currentAnimationTimeMillis(),
							mRotationTransformation);

					// Scale comes first, then rotation about the center, then the move to (left,
					// top).
					mMatrix.postConcat(mRotationTransformation.getMatrix());
					mMatrix.postTranslate(left, top);
					canvas.drawBitmap(mBitmap, mMatrix, null);
				}

				if (mAlphaAnimation.hasStarted()
						&& !mAlphaAnimation.hasEnded()) {
					mAlphaAnimation.getTransformation(
							AnimationUtils.currentAnimationTimeMillis(),
							mTransformation);
					// Fade alpha 1..0 becomes paint alpha 255..0.
					mPaint.setAlpha((int) (255 * mTransformation.getAlpha()));
					
					canvas.drawBitmap(mBitmap, mMatrix, mPaint);
				}

				// Callback, stop and recycle run in one frame; the null bitmap keeps later frames
				// from repeating them.
				if (mAnimEnded){
					if(mCallback!= null)
						mCallback.execute();
					stopAnimation();
					recycleBitmaps();
				}
			} else if (!mAnimEnded) {
				mDelay = 0;
				startAnimations(left, top);
			}
		}
	}
}
