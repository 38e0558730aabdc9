/*
 * Runs one tattoo customer from arrival to exit: it picks a random body part and tattoo, loads
 * their bitmaps plus the coverage and precision maps, and drives a camera state machine through
 * slide-in, zoom-in, painting, finish and fade-out, or through zoom-out and slide-out when the
 * player switches customer. Touch strokes go to paint(), which inks the tattoo bitmap, fills a
 * 128×128 painted map and moves progress, fault, pain target and satisfaction. Each frame,
 * update() eases pain, drains satisfaction and moves the camera, and draw() composes the body and
 * tattoo bitmaps with matrices built from those camera fields. When progress reaches progressGoal
 * with no stroke in that frame, update() calls the playfield thread's finishCustomer and enters
 * STATE_FINISH. finish() turns satisfaction, peak pain, difficulty, fault and level into a score
 * and builds the score pop-ups. loadBitmaps() sets the static digit bitmaps and screen ratios that
 * the constructor's camera setup and finish() read.
 */
package com.hg.tattoomania.gamelogic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.SoundPool;
import android.util.Log;
import android.view.animation.Transformation;

import com.admob.android.ads.AdView;
import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.HighscoreActivity;
import com.hg.tattoomania.datastorage.BodyPartData;
import com.hg.tattoomania.datastorage.TattooData;
import com.hg.tattoomania.game.Playfield;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.game.TattooManiaThread;
import com.hg.tattoomania.graphics.DualLayerIcon;
import com.hg.tattoomania.graphics.PopUpBitmap;
import com.hg.tattoomaniafree.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Holds the per-customer game state; static fields are shared by every instance and by the static
 * helpers.
 */
public class Customer
{
	/**
	 * Intent extra keys that both satisfaction updaters put on the HighscoreActivity intent when
	 * satisfaction hits zero.
	 */
	public static final String		TATTOO_NUMBER_EXTRA_LABEL		= "tattooNumber";
	public static final String		PLAYER_SCORE_EXTRA_LABEL		= "playerScore";
	public static final String		PLAYER_FIRED_EXTRA_LABEL		= "playerFired";


	/**
	 * paint() draws blood when the pivot cell's precision byte is above 50 or negative.
	 */
	private static final int	PAIN_DRAW_TRESHOLD				= 50;
	/**
	 * Thresholds compared against the perfection value in finish(); the matching BONUS factor
	 * below multiplies the score.
	 */
	public static final float	PRAISE_PERFECT					= 0.999f;
	public static final float	PRAISE_AWESOME					= 0.97f;
	public static final float	PRAISE_GREAT					= 0.85f;
	public static final float	PRAISE_GOOD						= 0.7f;
	public static final float	BONUS_PERFECT_FACTOR			= 3.0f;
	public static final float	BONUS_AWESOME_FACTOR			= 2.5f;
	public static final float	BONUS_GREAT_FACTOR				= 2.0f;
	public static final float	BONUS_GOOD_FACTOR				= 1.5f;

	/**
	 * In finish() the score is multiplied by min(1/(fault*55), 1), and praise uses
	 * min(1/(fault*8.5), 1); e.g. fault 0.12 gives 1/1.02 ≈ 0.98, which rates awesome.
	 */
	public static final float	BONUS_PRECISION_FACTOR			= 55.0f;
	public static final float	BONUS_PERFECTION_FACTOR			= 8.5f;

	/**
	 * Score parts in finish(): 100 × (1 − peak pain), 25 × satisfaction, 100 per tattoo difficulty
	 * and 10 per level.
	 */
	public static final int		BONUS_PAIN						= 100;
	public static final int		BONUS_SATISFACTION				= 25;
	public static final int		BONUS_DIFFICULTY				= 100;
	public static final int		BONUS_LEVEL						= 10;

	// The camera states
	public static final int		STATE_PAINT						= 0;
	/**
	 * Besides these states, cameraState -1 marks a customer that is not being shown, and draw()
	 * then renders nothing for it.
	 */
	public static final int		STATE_SLIDE_IN					= 1;
	public static final int		STATE_ZOOM_IN					= 2;
	public static final int		STATE_ZOOM_OUT					= 3;
	public static final int		STATE_SLIDE_OUT					= 4;
	public static final int		STATE_FINISH					= 5;
	public static final int		STATE_FADE_FINISH				= 6;

	/**
	 * Per fully inked cell, paint() adds 3.5/10000 satisfaction for coverage and 0.2/10000 scaled
	 * by the precision byte.
	 */
	public static final float	SATISFACTION_FACTOR_POSITIVE	= 3.5f;
	public static final float	SATISFACTION_FACTOR_NEGATIVE	= 0.2f;

	/**
	 * While a stroke hit at full pain, each update multiplies satisfaction by 0.95; separately it
	 * drains 0.005 per second, plus 0.0004 per level in updateSatisfaction, e.g. 0.009/s at level
	 * 10.
	 */
	public static final float	SATISFACTION_FACTOR_PAIN		= 0.95f;
	public static final float	SATISFACTION_AMOUNT_TIME_BASE	= 0.005f;
	public static final float	SATISFACTION_AMOUNT_TIME_LEVEL	= 0.0004f;
	public static final float	SATISFACTION_SCALE				= 10000;

	/**
	 * Each paint-state update without a stroke divides painTarget by 1.1.
	 */
	public static final float	PAIN_TARGET_DECAY				= 1.1f;
	public static final float	PAIN_LEVEL_INCREMENT			= 0.04f;
	public static final float	PAIN_FACTOR_INITIAL				= 0.8f;
	/**
	 * A jerk moves the camera goal by up to ±100 on each axis; the shake offset is up to 5 × pain
	 * pixels.
	 */
	public static final float	PAIN_JERK_AMPLITUDE				= 200;
	public static final int		PAIN_SHAKE_AMPLITUDE			= 5;

	/**
	 * painTarget grows by the squared stroke length over 20000 times the body part's pain factor:
	 * a 100-pixel move at factor 1 adds 0.5.
	 */
	public static final float	PAIN_SCALE						= 20000;
	/**
	 * Dropping below 0.2 satisfaction plays a comment and switches the icon to RUMBLE_STATUS; the
	 * ouch sound plays only while pain is between 0.6 and 0.9 and trails its target by more than
	 * 0.3.
	 */
	public static final float	NAG_THRESHOLD					= 0.2f;
	public static final float	OUCH_SPEED						= 0.3f;
	public static final float	OUCH_THRESHOLD					= 0.6f;
	public static final float	OUCH_THRESHOLD_MAX				= 0.9f;

	/**
	 * Margin in pixels that jerkCamera keeps between the jerked goal and its clamp limits.
	 */
	public static final int		JERK_TRESHOLD					= 32;

	/**
	 * The share of the coverage area that must be inked grows by 0.01 per level and is capped at
	 * 0.97; e.g. a 0.8 goal at level 20 gives 1.0, capped to 0.97.
	 */
	public static final float	COVERAGE_LEVEL_INCREMENT		= 0.01f;
	public static final float	COVERAGE_MAXIUMUM				= 0.97f;

	/**
	 * The maps are MAP_SIZE × MAP_SIZE bytes in row order; each -1 coverage byte adds 1 to
	 * progressGoal.
	 */
	public static final int		SQUARE_OF_MAP_SIZE				= 128 * 128;

	public static final int		MAP_SIZE						= 128;
	public static final int		COVERAGE_MAP_FULL				= 0;
	public static final int		COVERAGE_MAP_EMPTY				= -1;
	public static final int		PRECISION_MAP_EMPTY				= 0;
	public static final int		MAX_TATTOO_MARGIN				= 224;
	public static final int		MALE_GENDER_ID					= 1;
	public static final int		FEMALE_GENDER_ID				= 0;
	/**
	 * Both sizes are multiplied by the canvas scaling and then halved in initDrawing.
	 */
	public static final int		INK_BLUR_SIZE_NOT_SCALED		= 8;
	public static final int		INK_PAINT_SIZE_NOT_SCALED		= 8;
	public static final int		PAIN_RADIUS_CONSTANT			= 8;

	/**
	 * Icon statuses chosen by drawIcon from satisfaction.
	 */
	public static final int		GREEN_STATUS					= 0;
	public static final int		YELLOW_STATUS					= 1;
	public static final int		RED_STATUS						= 2;
	public static final int		RUMBLE_STATUS					= 3;
	public static final int		MAX_CUSTOMERS					= 4;

	public static final float	CUSTOMER_FINISHED_TIME_BONUS	= 10.0f;

	/**
	 * Colour of the blood spots drawn on the body bitmap.
	 */
	public static final int		BLOOD_ALPHA						= 120;
	public static final int		BLOOD_RED						= 220;
	public static final int		BLOOD_GREEN						= 50;
	public static final int		BLOOD_BLUE						= 10;

	/**
	 * Each paint-state update moves the camera a quarter of the way to its goal: 100 px away
	 * becomes 75, then 56.25.
	 */
	public static final float	CAM_FILTER						= 0.25f;
	/**
	 * finish() divides fault by 1 + 0.1 × difficulty, so difficulty 3 divides it by 1.3.
	 */
	public static final float	DIFFICULTY_LENIENCY_FACTOR		= 0.1f;

	/**
	 * Satisfaction limits for the red and yellow icons.
	 */
	public static final float	RED_THRESHOLD					= 0.4f;
	public static final float	YELLOW_THRESHOLD				= 0.6f;

	/**
	 * Shared by all instances; finish() and finalizeCustomer() recycle and null them.
	 */
	public static Bitmap		mAchievementBitmap;
	/**
	 * Index 0–9 hold the digit glyphs and index 10 the dollar sign, so a digit value indexes its
	 * own glyph.
	 */
	public static Bitmap[]		mDigitBitmaps					= new Bitmap[11];
	public static Bitmap		mScoreBitmap;
	public static Bitmap		mTotalScoreBitmap;

	PopUpBitmap 					mAchievementPopUp;
	PopUpBitmap						mScorePopUp;
	PopUpBitmap						mTotalScorePopUp;
	/**
	 * inkPaint draws strokes on the tattoo bitmap and bloodPaint draws spots on the body bitmap;
	 * initDrawing configures both.
	 */
	public Paint					inkPaint			= new Paint(), bloodPaint = new Paint();
	float							mPaintSize			= INK_PAINT_SIZE_NOT_SCALED, mPaintBlurSize = INK_BLUR_SIZE_NOT_SCALED;
	/**
	 * Set by loadBitmaps: half the screen dimensions and their ratios to 240 and 160.
	 */
	private static int				mHalfScreenWidth;
	private static int				mHalfScreenHeight;
	static float					mHorizontalScreenRatio;
	static float					mVerticalScreenRatio;

	private static float			PRE_SCALING_FACTOR	= 2.0f;

	/**
	 * paint() raises painTarget and pain eases toward it; dirty means a stroke drew ink or blood
	 * since the last paint-state update, which clears it.
	 */
	float							painTarget;
	private float					opacity;
	private boolean					dirty;

	/**
	 * Both stay clamped to the range 0 to 1.
	 */
	public float					pain;
	public float					satisfaction;
	TattooData						mTattoo;
	/**
	 * Screen offset of the tattoo bitmap's origin; draw() refreshes it each paint-state frame, and
	 * paint() uses it to turn touch points into map cells and bitmap pixels.
	 */
	private float[]					mTattooRealPosition	= new float[2];
	Bitmap							mTattooImage;
	Bitmap							mBodyImage;
	int								score;

	// Map cells checked around the needle position: { dx, dy, ink }
	static int[][]					mOffsetPointsToCheck	= { { 0, -2, 127 }, { -1, -1, 127 }, { 0, -1, 127 }, { 1, -1, 127 },
			{ -2, 0, 127 }, { -1, 0, 127 }, { 0, 0, 127 }, { 1, 0, 127 }, { 2, 0, 127 }, { -1, 1, 127 }, { 0, 1, 127 }, { 1, 1, 127 },
															{ 0, 2, 127 } };

	/**
	 * Scratch array for Matrix.getValues in draw() and paint().
	 */
	float[]							matrixValues		= new float[9];
	public PointF					cameraPosition;
	/**
	 * now runs from 0 to duration at timescale per second and drives cerp in update(); the zooms
	 * bound the camera between the full-body view and the close-up.
	 */
	float							now, duration, maximumZoom, minimumZoom, tattooScale, bodyScale, cameraZoom;
	float							finalZoom;
	/**
	 * progress sums the ink on cells to be covered, each worth up to 1; progressGoal is the sum
	 * required.
	 */
	float							progress, progressGoal;
	Transformation					mFadingTransformation;
	Matrix							mFadingMatrix;
	BodyPartData					mBodyPart;
	/**
	 * Camera anchors: cameraNeutral frames the whole body, cameraOutside is off screen,
	 * cameraTattoo centres the tattoo, and cameraGoal is where the paint state eases the camera.
	 */
	public PointF					cameraNeutral;
	public PointF					cameraOutside;
	public PointF					cameraTattoo;
	public PointF					bodyPosition;
	public PointF					tattooPosition;
	public PointF					cameraGoal;
	public int						cameraState;
	/**
	 * Highest clamped pain reached; finish() turns it into the pain bonus.
	 */
	float							painMaximum;
	public Paint					mBodyPaint, mTattooPaint;
	int 							sc					= 1;
	float							timescale;
	/**
	 * Shake added to the paint-state translation while pain is above 0.5.
	 */
	PointF							painOffset;
	/**
	 * Rises by precision byte × new ink / 127 / 10000 per cell; finish() turns it into the
	 * precision factor and praise.
	 */
	float							fault;
	private byte[]					mPrecision;
	/**
	 * Ink level per map cell, from 0 to 127; it starts zeroed and is the same length as
	 * mPrecision.
	 */
	private byte[]					mPainted;
	private byte[]					mCoverage;
	/**
	 * Blur radius of the blood spots, scaled down by the close-up zoom.
	 */
	private float					mPainRadius;
	public int						mBodyPartImageSize;
	private int						mTattoImageSize;
	/**
	 * Tattoo bitmap width in runtime pixels divided by the map_size dimension; paint() uses it to
	 * convert screen offsets into map cells.
	 */
	private float					mMapTattooSizeRatio;

	/**
	 * In STATE_FINISH the shown total counts up from the old total by this slice per frame.
	 */
	private int						mScoreAdvanceSlice;
	int								currScore;
	/**
	 * These canvases draw straight into the mutable bitmaps, so ink and blood stay between frames.
	 */
	Canvas							mTattooCanvas;
	Canvas							mBodyImageCanvas;
	public DualLayerIcon			mIcon;

	/**
	 * mPaintScalingFactor is the canvas width over 480; cameraZoomBybodyScale caches the
	 * finish-state zoom the first time it is drawn.
	 */
	float							mPaintScalingFactor, cameraZoomBybodyScale;
	/**
	 * mFinal is rebuilt each frame in draw(); mBody keeps the paint-state body matrix so paint()
	 * can map touches onto the body bitmap.
	 */
	Matrix							mScaling, mTranslation, mFinal, mBody;
	static float					mRuntimeScalingFactor = 2.0f, mBodyRuntimeScalingFactor = 3.0f;

	/**
	 * Incremented by the constructor and decremented by finalizeCustomer.
	 */
	static int						activeCustomers;

	/**
	 * Points first at the per-customer score bitmap and then at the total-score bitmap that draw()
	 * refreshes.
	 */
	Canvas							mTotalScoreCanvas;

	/**
	 * The order of steps matters: the tattoo must exist before initMaps reads its maps, and
	 * resetCameras must set maximumZoom before initDrawing derives the blood radius from it.
	 */
	public Customer(int difficulty, boolean isActive)
	{

		activeCustomers++;


		// E.g. a 960-pixel-wide canvas gives 2.0, which doubles the ink size.
		mPaintScalingFactor = Playfield.mThread.mCanvasWidth / 480.0f;

		mPaintSize *= mPaintScalingFactor;

		cameraZoomBybodyScale = 0;

		mFinal = new Matrix();
		mBody = new Matrix();
		mFinal.reset();
		cameraState = -1;
		int bodyImageIndex = randomizeBodyParts();
		mBodyPart = GameScreenActivity.bodyParts.get(bodyImageIndex);
		Bitmap temp;


		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mBodyRuntimeScalingFactor = PRE_SCALING_FACTOR * mPaintScalingFactor;
		mRuntimeScalingFactor = PRE_SCALING_FACTOR * mPaintScalingFactor;
		mRuntimeScalingFactor = PRE_SCALING_FACTOR;
		temp = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), mBodyPart.mImage, op);

		// Decoded resources are immutable, so a mutable copy is made for mBodyImageCanvas to draw
		// blood on; the decoded original is recycled.
		mBodyImage = temp.copy(Bitmap.Config.ARGB_8888, true);
		temp.recycle();
		op.inScaled = true;
		mBodyPartImageSize = (int) (mBodyImage.getWidth() * mBodyRuntimeScalingFactor);

		op.inSampleSize = 1;
		op.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mTattoo = randomizeTattoo(difficulty);


		// On a device marked slow, the tattoo resource is looked up by reflection under its image
		// name minus the fast-device suffix; if the lookup fails, mImage keeps its value.
		if (Playfield.mThread.mSlowDevice == 1)
		{
			String image = new String();
			if (Playfield.mThread.mLevel > 0)
				image = mTattoo.mImageString.substring(0, mTattoo.mImageString.length() - TattooData.FAST_DEVICE_TATTO_IMAGE_QUALIFIER.length());


			try
			{

				Field f = R.drawable.class.getField(image);

				// The field is static, so getInt ignores its argument and returns the drawable id.
				int resId = f.getInt(image);

				mTattoo.mImage = resId;

			}
			catch (NoSuchFieldException ex)
			{
				ex.printStackTrace();
			}
			catch (IllegalAccessException ex)
			{
				ex.printStackTrace();
			}

		}

		temp = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), mTattoo.mImage, op);

		// A mutable copy, so mTattooCanvas can draw ink on it.
		mTattooImage = temp.copy(Bitmap.Config.ARGB_8888, true);
		temp.recycle();
		mTattoImageSize = (int) (mTattooImage.getWidth() * mRuntimeScalingFactor);
		mMapTattooSizeRatio = (mTattooImage.getWidth() * mRuntimeScalingFactor)
				/ GameScreenActivity.instance.getResources().getDimension(R.dimen.map_size);

		painTarget = 0;
		pain = 0;
		satisfaction = 1;
		fault = 0;
		progress = 0;
		progressGoal = 0;

		initMaps();
		// Each -1 coverage byte adds 1; e.g. 2000 such cells and a capped share of 0.9 give a goal
		// of 1800.
		for (int i = 0; i < SQUARE_OF_MAP_SIZE; i++)
		{
			progressGoal += -mCoverage[i];
		}
		// The share to cover grows with the level and is capped at COVERAGE_MAXIUMUM.
		progressGoal *= Math.min(mTattoo.mCoverageGoal + Playfield.mThread.mLevel * COVERAGE_LEVEL_INCREMENT,
				COVERAGE_MAXIUMUM);

		mIcon = new DualLayerIcon(RED_STATUS, mBodyPart.mGender, mBodyPart.mDetailIcon, false, difficulty);


		if (mTattooPaint == null)
		{
			mTattooPaint = new Paint();
			mBodyPaint = new Paint();


			// DARKEN keeps the darker of tattoo and body pixels, so the tattoo blends onto the
			// skin.
			mTattooPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

		}
		resetCameras();
		initDrawing();
		TattooManiaThread.playDoor(); // this is the doorbell calling a customer

	}

	/**
	 * Must run before finish(), which reads glyph sizes from mDigitBitmaps.
	 */
	public static void loadBitmaps(Context caller)
	{
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;
		mDigitBitmaps[0] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_0, op);
		mDigitBitmaps[1] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_1, op);
		mDigitBitmaps[2] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_2, op);
		mDigitBitmaps[3] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_3, op);
		mDigitBitmaps[4] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_4, op);
		mDigitBitmaps[5] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_5, op);
		mDigitBitmaps[6] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_6, op);
		mDigitBitmaps[7] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_7, op);
		mDigitBitmaps[8] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_8, op);
		mDigitBitmaps[9] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_number_9, op);
		mDigitBitmaps[10] = BitmapFactory.decodeResource(caller.getResources(), R.drawable.hud_font_dollar, op);

		mHalfScreenWidth = (int) caller.getResources().getDimension(R.dimen.screen_width) / 2;
		mHalfScreenHeight = (int) caller.getResources().getDimension(R.dimen.screen_height) / 2;
		mHorizontalScreenRatio = mHalfScreenWidth / 240.0f;
		mVerticalScreenRatio = mHalfScreenHeight / 160.0f;
	}

	/**
	 * Nulls each entry after recycling it, so a second call skips it.
	 */
	public static void recycleBitmaps()
	{
		if (mDigitBitmaps != null)
		{
			for (int i = 0; i < mDigitBitmaps.length; i++)
			{
				if (mDigitBitmaps[i] != null)
				{
					mDigitBitmaps[i].recycle();
					mDigitBitmaps[i] = null;
				}
			}
		}
	}

	public boolean isFinished()
	{
		// True for the finish animation and the fade that follows it.
		return cameraState == STATE_FINISH || cameraState == STATE_FADE_FINISH;
	}

	/**
	 * Builds fresh PointF objects, which breaks any aliasing earlier code set up between
	 * cameraGoal and other points; tattooPosition is computed only once per customer.
	 */
	private void resetCameras()
	{
		cameraGoal = new PointF();
		cameraNeutral = new PointF(0, 0);
		cameraTattoo = new PointF();
		cameraPosition = new PointF();
		bodyPosition = new PointF();
		if (tattooPosition == null)
			tattooPosition = new PointF(mHorizontalScreenRatio * (mBodyPart.mTattoX / mBodyRuntimeScalingFactor),
					mVerticalScreenRatio * (mBodyPart.mTattoY / mBodyRuntimeScalingFactor));


		mTattooRealPosition[0] = tattooPosition.x;
		mTattooRealPosition[1] = tattooPosition.y;
		mFadingTransformation = new Transformation();
		painOffset = new PointF();
		// E.g. a tattoo area of 100 over a 400-pixel image gives tattooScale 0.25 and maximumZoom
		// 2/0.25 = 8.
		tattooScale = (mBodyPart.mTattoA) / (float) mTattoImageSize;
		maximumZoom = (1.0f / tattooScale) * PRE_SCALING_FACTOR;
		// The inverse of the smaller screen ratio, so the full view fits the tighter axis.
		if (mHorizontalScreenRatio < mVerticalScreenRatio)
			minimumZoom = 1.0f / mHorizontalScreenRatio;
		else
			minimumZoom = 1.0f / mVerticalScreenRatio;
		bodyScale = (Playfield.mThread.mCanvasHeight * mBodyRuntimeScalingFactor) / mBodyPart.mHeigth;
		cameraOutside = new PointF(mHorizontalScreenRatio * mBodyPart.mCamOutside, 0);
		// A body part with no outside camera slides in from a random side, 1024 units scaled
		// horizontally.
		if (cameraOutside.x == 0)
		{
			if (Math.random() > 0.5)
				cameraOutside.x = mHorizontalScreenRatio * 1024;
			else
				cameraOutside.x = mHorizontalScreenRatio * -1024;
		}
		if (mBodyPart.mCamOutside > 0)
			bodyPosition.x = 0;
		else if (mBodyPart.mCamOutside < 0)
		{
			bodyPosition.x = Playfield.mThread.mCanvasWidth / (bodyScale - mBodyPartImageSize);
			cameraNeutral.x = -((Playfield.mThread.mCanvasWidth - Playfield.mThread.mCanvasHeight) * (mVerticalScreenRatio * mBodyPart.mWidth / (mVerticalScreenRatio * mBodyPart.mHeigth)));
		}
		else
			// Centred: half the screen in body pixels, less half the body image, which
			// mBodyPartImageSize holds scaled by mBodyRuntimeScalingFactor.
			bodyPosition.x = (Playfield.mThread.mCanvasWidth / 2) / bodyScale - mBodyPartImageSize / (2 * mBodyRuntimeScalingFactor);

		cameraZoom = minimumZoom;
		cameraState = -1;
		// Centres the tattoo image on the canvas: a 480-wide canvas and a 400-pixel image give
		// -40.
		cameraTattoo.x = -(Playfield.mThread.mCanvasWidth - mTattoImageSize) / 2;
		cameraTattoo.y = -(Playfield.mThread.mCanvasHeight - mTattoImageSize) / 2;
		// Starts off screen with the goal at the neutral view, ready for the slide-in.
		cameraPosition.set(cameraOutside);

		cameraGoal.set(cameraNeutral);
	}

	public void finalizeCustomer()
	{
		// The counter drops before the try, so it falls even if releasing throws.
		activeCustomers--;
		try
		{
			cameraState = -1;

			if (mBodyImage != null)
			{
				mBodyImage.recycle();
				mBodyImage = null;
			}
			if (mTattooImage != null)
			{
				mTattooImage.recycle();
				mTattooImage = null;
			}


			if (mScoreBitmap != null)
			{
				mScoreBitmap.recycle();
				mScoreBitmap = null;
			}
			if (mAchievementBitmap != null)
			{
				mAchievementBitmap.recycle();
				mAchievementBitmap = null;
			}
			if (mTotalScoreBitmap != null)
			{
				mTotalScoreBitmap.recycle();
				mTotalScoreBitmap = null;
			}

			mIcon.recycleInstanceBitmaps(); // only the icons of this instance, other customers might still need theirs
			mIcon = null;

			mCoverage = null;
			mPainted = null;
			mPrecision = null;

			// Explicit collections so the recycled bitmap memory is reclaimed before the next
			// customer loads.
			System.gc();
			System.runFinalization();
			System.gc();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initDrawing()
	{

		mTattooCanvas = new Canvas(mTattooImage);

		mBodyImageCanvas = new Canvas(mBodyImage);
		// SRC_ATOP only paints over existing non-transparent pixels, so ink stays inside the
		// tattoo outline.
		inkPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		// Filtering, anti-aliasing, dithering and shaders are off on all four paints.
		bloodPaint.setFilterBitmap(false);
		bloodPaint.setAntiAlias(false);
		bloodPaint.setDither(false);
		bloodPaint.setShader(null);

		inkPaint.setFilterBitmap(false);
		inkPaint.setAntiAlias(false);
		inkPaint.setDither(false);
		inkPaint.setShader(null);

		mTattooPaint.setFilterBitmap(false);
		mTattooPaint.setAntiAlias(false);
		mTattooPaint.setDither(false);
		mTattooPaint.setShader(null);

		mBodyPaint.setFilterBitmap(false);
		mBodyPaint.setAntiAlias(false);
		mBodyPaint.setDither(false);
		mBodyPaint.setShader(null);

		mPaintSize = mPaintSize / 2.0f;
		mPaintBlurSize = mPaintBlurSize / 2.0f;

		inkPaint.setMaskFilter(new BlurMaskFilter(mPaintBlurSize * mPaintScalingFactor, BlurMaskFilter.Blur.NORMAL));

		inkPaint.setARGB(mTattoo.mAlpha, mTattoo.mRed, mTattoo.mGreen, mTattoo.mBlue);
		bloodPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		bloodPaint.setColor(Color.argb(BLOOD_ALPHA, BLOOD_RED, BLOOD_GREEN, BLOOD_BLUE));
		// E.g. a halved blur of 4, scaling 1 and maximumZoom 8 give 4/8 × 2 = 1 pixel.
		mPainRadius = ((mPaintBlurSize * mPaintScalingFactor) / maximumZoom) * 2.0f;

		bloodPaint.setMaskFilter(new BlurMaskFilter(mPainRadius, BlurMaskFilter.Blur.NORMAL));


	}

	/**
	 * Reads both raw maps whole, sizing the arrays from available(); the try-with-resources closes
	 * both streams even if reading fails.
	 */
	private void initMaps()
	{
		InputStream isCov = GameScreenActivity.instance.getResources().openRawResource(mTattoo.mCoverage);
		DataInputStream disCov = new DataInputStream(isCov);
		InputStream isPre = GameScreenActivity.instance.getResources().openRawResource(mTattoo.mPrecision);
		DataInputStream disPre = new DataInputStream(isPre);

		try (disCov; disPre)
		{
			mCoverage = new byte[disCov.available()];
			disCov.read(mCoverage);
			mPrecision = new byte[disPre.available()];
			mPainted = new byte[disPre.available()];
			disPre.read(mPrecision);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		int area = 0;
		for (int i = 0; i < mCoverage.length; i++)
		{
			if (mCoverage[i] == -1)
				area++;
		}
	}

	/**
	 * Debug dump of mPainted to the log under the painted tag, flushing the built string whenever
	 * the index is a multiple of MAP_SIZE.
	 */
	public void drawPaintedMask()
	{
		String log = "";
		for (int i = 0; i < mPainted.length; i++)
		{
			log += mPainted[i];
			if (i % MAP_SIZE == 0)
			{
				Log.d("painted", log);
				log = "";
			}

		}
	}

	/**
	 * Draws without replacement from the list for difficulty 1, 2 or 3 and refills that list once
	 * it is empty; any other value logs an error and returns null.
	 */
	private TattooData randomizeTattoo(int difficulty)
	{
		TattooData tattoo = null;
		int tattooImageIndex = 0;
		switch (difficulty)
		{
			case 1:
				if (TattooData.mEasyTattoos.size() == 0)
					TattooData.refillTattoList(difficulty);
				tattooImageIndex = (int) (Math.random() * TattooData.mEasyTattoos.size());
				tattoo = TattooData.mEasyTattoos.get(tattooImageIndex);
				TattooData.mEasyTattoos.remove(tattooImageIndex);
				break;
			case 2:
				if (TattooData.mMediumTattoos.size() == 0)
					TattooData.refillTattoList(difficulty);
				tattooImageIndex = (int) (Math.random() * TattooData.mMediumTattoos.size());
				tattoo = TattooData.mMediumTattoos.get(tattooImageIndex);
				TattooData.mMediumTattoos.remove(tattooImageIndex);
				break;
			case 3:
				if (TattooData.mHardTattoos.size() == 0)
					TattooData.refillTattoList(difficulty);
				tattooImageIndex = (int) (Math.random() * TattooData.mHardTattoos.size());
				tattoo = TattooData.mHardTattoos.get(tattooImageIndex);
				TattooData.mHardTattoos.remove(tattooImageIndex);
				break;
			default:
				try
				{
					throw new Exception();
				}
				catch (Exception e)
				{
					Log.d("Error", "Invalid Difficulty value!!! " + difficulty);
					e.printStackTrace();
				}
		}
		return tattoo;
	}

	private int randomizeBodyParts()
	{

		// A uniform index into the body part list; the list must not be empty.
		return (int) (Math.random() * GameScreenActivity.bodyParts.size());
	}

	public void update(double pDeltaSeconds)
	{
		switch (cameraState)
		{
			case STATE_PAINT:
				// Finishes only on an update with no fresh stroke, so the last stroke's effects
				// are counted first.
				if (!dirty && progress >= progressGoal)
				{
					Playfield.mThread.finishCustomer();
					cameraState = STATE_FINISH;
					finalZoom = cerp(1, 0.5f, now, duration);
				}
				else
				{
					if (painTarget > 0 && !dirty)
					{
						painTarget = painTarget / PAIN_TARGET_DECAY;
					}
					updateActiveSatisfaction(pDeltaSeconds);

					// Eases toward cameraGoal, which jerkCamera can move.
					cameraPosition.x = cameraPosition.x * (1 - CAM_FILTER) + cameraGoal.x * CAM_FILTER;
					cameraPosition.y = cameraPosition.y * (1 - CAM_FILTER) + cameraGoal.y * CAM_FILTER;
					if (dirty)
						dirty = false;
				}
				break;
			case STATE_SLIDE_IN:

				now += (timescale * pDeltaSeconds);
				if (now >= duration)
				{
					now = 0;

					cameraZoom = minimumZoom;
					cameraPosition.set(cameraNeutral);
					// The zoom-in lasts 0.5 s.
					cameraState = STATE_ZOOM_IN;
					duration = 0.5f;
				}
				else
				{
					cameraZoom = minimumZoom;
					cameraPosition.x = cerp(cameraOutside.x, cameraNeutral.x, now, duration);
				}
				break;
			case STATE_ZOOM_IN:

				now += (timescale * pDeltaSeconds);
				if (now >= duration)
				{
					cameraZoom = maximumZoom;
					cameraState = STATE_PAINT;
					cameraPosition.set(cameraTattoo);

					cameraGoal.set(cameraTattoo);
				}
				else
				{
					// Zooms from the full view to the close-up while moving toward the tattoo in
					// zoomed coordinates.
					cameraZoom = cerp(minimumZoom, maximumZoom / bodyScale, now, duration);
					cameraPosition.x = cerp(cameraNeutral.x,
							(bodyPosition.x + tattooPosition.x) * maximumZoom + cameraTattoo.x, now, duration);
					cameraPosition.y = cerp(cameraNeutral.y,
							(bodyPosition.y + tattooPosition.y) * maximumZoom + cameraTattoo.y, now, duration);
				}
				break;
			case STATE_ZOOM_OUT:

				now += (timescale * pDeltaSeconds);
				if (now >= duration)
				{
					now = 0;
					duration = 0.5f;
					cameraZoom = minimumZoom;
					cameraState = STATE_SLIDE_OUT;
					// Copied, not aliased, so the slide-out keeps its start point.
					cameraPosition.set(cameraNeutral);
					cameraGoal.set(cameraNeutral);


				}
				else
				{
					cameraZoom = cerp(maximumZoom / bodyScale, minimumZoom, now, duration);
					cameraPosition.x = cerp((bodyPosition.x + tattooPosition.x) * maximumZoom + cameraTattoo.x,
							cameraNeutral.x, now, duration);
					cameraPosition.y = cerp((bodyPosition.y + tattooPosition.y) * maximumZoom + cameraTattoo.y,
							cameraNeutral.y, now, duration);
				}
				break;
			case STATE_SLIDE_OUT:
				now += (timescale * pDeltaSeconds);
				if (now >= duration)
				{
					// Hands control to the next active customer and hides this one.
					TattooManiaThread.mActiveCustomer.enter();
					cameraState = -1;

				}
				else
				{
					cameraPosition.x = cerp(cameraNeutral.x, cameraOutside.x, now, duration);
				}
				break;
			case STATE_FINISH:
				now += (timescale * pDeltaSeconds);
				if (now >= duration)
				{
					now = 0;
					duration = 1;
					cameraState = STATE_FADE_FINISH;
				}
				else
				{
					finalZoom = cerp(1, 0.5f, now, duration);
					cameraPosition.x = cerp(cameraGoal.x, cameraTattoo.x
							+ (bodyPosition.x + tattooPosition.x) * maximumZoom, now, duration);
					cameraPosition.y = cerp(cameraGoal.y, cameraTattoo.y
							+ (bodyPosition.y + tattooPosition.y) * maximumZoom, now, duration);
				}
				break;
			case STATE_FADE_FINISH:
				now += (timescale * pDeltaSeconds);
				if (now >= duration)
				{
					finalizeCustomer();
				}
				else
				{
					// Fades both paints from 255 to 0 over the one-second fade, then releases the
					// customer.
					opacity = cerp(1, 0, now, duration) * 255.0f;
					mBodyPaint.setAlpha((int) opacity);
					mTattooPaint.setAlpha((int) opacity);
				}
				break;

		}
	}

	/**
	 * Cosine interpolation: time is clamped to [0, scale], and the result goes from a to b slowing
	 * at both ends; e.g. a=0, b=10, time 0.25, scale 1 gives interpolator 0.854 and result 1.46.
	 */
	float cerp(float a, float b, float time, float scale)
	{
		float interpolator;
		if (time < 0) // If time is < 0 or > duration, use
			time = 0; // extreme interpolator endpoints
		else if (time > scale)
			time = scale;

		interpolator = (float) ((Math.cos((time / scale) * Math.PI) + 1.0) / 2);
		return (a * (interpolator) + b * (1.0f - interpolator));
	}

	private void playRandomSound(SoundPool sp)
	{

		Sound.playSound(sp, TattooManiaThread.mSoundPriority);

	}

	/**
	 * Crossing below NAG_THRESHOLD plays the red comment once per crossing; at zero the player is
	 * fired once, and the pause flag keeps it from repeating.
	 */
	public void updateSatisfaction(double pDeltaSeconds)
	{
		float previous = satisfaction;
		if (dirty && pain >= 1)
			satisfaction *= SATISFACTION_FACTOR_PAIN;
		satisfaction -= (SATISFACTION_AMOUNT_TIME_BASE + (Playfield.mThread.mLevel * SATISFACTION_AMOUNT_TIME_LEVEL))
				* pDeltaSeconds;
		satisfaction = Math.min(Math.max(0, satisfaction), 1.0f);

		if (previous >= NAG_THRESHOLD && satisfaction < NAG_THRESHOLD)
		{

			playRandomSound((mBodyPart.mGender == MALE_GENDER_ID) ? Sound.mCommentRedMale : Sound.mCommentRedFemale);
		}
		if (satisfaction == 0)
		{
			if (!Playfield.mThread.mPaused)
			{
				GameScreenActivity.instance.mStopLoopsOnStopCallback = true;
				Intent intent = new Intent(GameScreenActivity.instance, HighscoreActivity.class);
				intent.putExtra(PLAYER_FIRED_EXTRA_LABEL, true);
				intent.putExtra(PLAYER_SCORE_EXTRA_LABEL, Playfield.mThread.scoreGoal);
				intent.putExtra(TATTOO_NUMBER_EXTRA_LABEL, Playfield.mThread.mLevel);
				GameScreenActivity.instance.myView.fadeOut(intent, GameScreenActivity.instance);
				Playfield.mThread.mPaused = true;
			}
		}


	}

	/**
	 * Drains satisfaction by the base rate only, eases pain toward painTarget and sets the shake
	 * or jerk that matches the pain.
	 */
	public void updateActiveSatisfaction(double pDeltaSeconds)
	{
		if (dirty && pain >= 1)
			satisfaction *= SATISFACTION_FACTOR_PAIN;
		satisfaction -= SATISFACTION_AMOUNT_TIME_BASE * pDeltaSeconds;
		satisfaction = Math.min(Math.max(0, satisfaction), 1.0f);

		if (pain < 0)
			pain = 0;
		if (pain < painTarget)
		{
			// Pain moves 2% of the gap when rising and 5% when falling: pain 0.5 with target 1
			// becomes 0.51.
			pain = (pain * 0.98f) + painTarget * 0.02f;
			if (painTarget - pain > OUCH_SPEED && pain > OUCH_THRESHOLD && pain < OUCH_THRESHOLD_MAX)
			{

				playRandomSound((mBodyPart.mGender == MALE_GENDER_ID) ? Sound.mOuchMale : Sound.mOuchFemale);
			}
		}
		else
		{
			pain = (pain * 0.95f) + painTarget * 0.05f;
		}
		// painMaximum is recorded after clamping, so the pain bonus in finish() is never negative.
		pain = Math.min(Math.max(0, pain), 1.0f);
		painMaximum = Math.max(pain, painMaximum);
		// Clamped pain at exactly 1 jerks the camera on every update it stays there.
		if (pain == 1.0f)
		{
			jerkCamera();
		}
		else if (pain > 0.5f)
		{
			painOffset.x = (float) (Math.random() * PAIN_SHAKE_AMPLITUDE * pain);
			painOffset.y = (float) (Math.random() * PAIN_SHAKE_AMPLITUDE * pain);
		}
		else
			painOffset.x = painOffset.y = 0;

		// Same firing as in updateSatisfaction, guarded by the pause flag.
		if (satisfaction == 0
				)
		{
			if (!Playfield.mThread.mPaused)
			{
				GameScreenActivity.instance.mStopLoopsOnStopCallback = true;
				Intent intent = new Intent(GameScreenActivity.instance, HighscoreActivity.class);
				intent.putExtra(PLAYER_FIRED_EXTRA_LABEL, true);
				intent.putExtra(PLAYER_SCORE_EXTRA_LABEL, Playfield.mThread.scoreGoal);
				intent.putExtra(TATTOO_NUMBER_EXTRA_LABEL, Playfield.mThread.mLevel);
				GameScreenActivity.instance.myView.fadeOut(intent, GameScreenActivity.instance);
				Playfield.mThread.mPaused = true;
			}
		}
	}

	public void jerkCamera()
	{
		GameScreenActivity.vibrator.vibrate(500);
		// cam is the cameraGoal object itself, so the changes apply in place.
		PointF cam = cameraGoal;
		cam.x += ((float) Math.random() * PAIN_JERK_AMPLITUDE) - PAIN_JERK_AMPLITUDE / 2;
		cam.y += ((float) Math.random() * PAIN_JERK_AMPLITUDE) - PAIN_JERK_AMPLITUDE / 2;

		// The jerked goal is clamped so the view stays JERK_TRESHOLD inside the limits.
		cam.x = Math.max(-Playfield.mThread.mCanvasWidth / 2 + JERK_TRESHOLD,
				Math.min((mBodyPart.mWidth / 2) - (Playfield.mThread.mCanvasWidth / 2) - JERK_TRESHOLD, cam.x));
		cam.y = Math.max(-Playfield.mThread.mCanvasHeight / 2 + JERK_TRESHOLD,
				Math.min((mBodyPart.mHeigth / 2) - (Playfield.mThread.mCanvasHeight / 2) - JERK_TRESHOLD, cam.y));
		cameraGoal = cam;

		playRandomSound((mBodyPart.mGender == MALE_GENDER_ID) ? Sound.mScreamMale : Sound.mScreamFemale);

	}

	/**
	 * Ignored outside STATE_PAINT; (x0, y0) is the needle position in screen pixels, and (x1, y1)
	 * only sets the stroke length for pain.
	 */
	public void paint(float x0, float y0, float x1, float y1)
	{
		if (cameraState == STATE_PAINT)
		{

			if (Sound.soundEnabled)
			{
				Sound.mNeedleLoopbar.setVolume(Sound.mStreamMusicVolume, Sound.mStreamMusicVolume);
				Sound.mNeedleVolume = Sound.mStreamMusicVolume;
			}
			else
			{
				Sound.mNeedleLoopbar.setVolume(0.0f, 0.0f);
				Sound.mNeedleVolume = 0;
			}
			// Squared stroke length, as described at PAIN_SCALE.
			painTarget += (((x1 - x0) * (x1 - x0)) + ((y1 - y0) * (y1 - y0))) / PAIN_SCALE * mBodyPart.mPainFactor;
			float previousfault = fault;
			boolean drawPain = false;
			boolean drawInk = false;
			// Converts the screen offset from the tattoo origin into a map cell, using the
			// vertical screen ratio for both axes.
			int[] normalPivotPosition = {
				(int) ((x0 - mTattooRealPosition[0])
						/ (mMapTattooSizeRatio * mVerticalScreenRatio)),
				(int) ((y0 - mTattooRealPosition[1])
						/ (mMapTattooSizeRatio * mVerticalScreenRatio))
			};

			for (byte i = 0; i < mOffsetPointsToCheck.length; i++)
			{
				// The 13 offsets form a diamond of radius 2 around the pivot cell. A cell off the
				// left or right edge is skipped, not wrapped onto the neighbouring row.
				int column = normalPivotPosition[0] + mOffsetPointsToCheck[i][0];
				int mapIndex = ((normalPivotPosition[1] + mOffsetPointsToCheck[i][1]) * MAP_SIZE) + column;
				if (mapIndex >= 0 && mapIndex < SQUARE_OF_MAP_SIZE && column >= 0 && column < MAP_SIZE)
				{

					// Ink is 127 for every offset, so any touched cell saturates at once.
					int ink = mOffsetPointsToCheck[i][2];
					int old = 0;
					int skin = 0;

					if (mPainted == null)
						return;
					old = mPainted[mapIndex];

					// Byte values are at most 127, so every in-range cell sets drawInk.
					if (old < 128)
						drawInk = true;
					skin = mPainted[mapIndex] + ink;
					skin = skin > Byte.MAX_VALUE ? Byte.MAX_VALUE : skin;
					mPainted[mapIndex] = (byte) skin;
					// Each pair swaps the cell's old contribution for the new one, so only the
					// change in ink counts: a coverage -1 cell going from 0 to 127 adds 1 to
					// progress, and repainting a saturated cell changes nothing.
					progress -= (-mCoverage[mapIndex] * old) / 127.0f;
					progress += (-mCoverage[mapIndex] * skin) / 127.0f;
					satisfaction -= (((-mCoverage[mapIndex] * old) / 127.0f) * SATISFACTION_FACTOR_POSITIVE)
							/ SATISFACTION_SCALE;
					satisfaction += (((-mCoverage[mapIndex] * skin) / 127.0f) * SATISFACTION_FACTOR_POSITIVE)
							/ SATISFACTION_SCALE;
					satisfaction += (((-mPrecision[mapIndex] * old) / 127.0f) * SATISFACTION_FACTOR_NEGATIVE)
							/ SATISFACTION_SCALE;
					satisfaction -= (((-mPrecision[mapIndex] * skin) / 127.0f) * SATISFACTION_FACTOR_NEGATIVE)
							/ SATISFACTION_SCALE;

					// fault uses the same swap, weighted by the precision byte.
					fault -= ((mPrecision[mapIndex] * old) / 127.0f) / SATISFACTION_SCALE;
					fault += ((mPrecision[mapIndex] * skin) / 127.0f) / SATISFACTION_SCALE;

				}

			}

			// Blood depends only on the precision byte of the pivot cell itself.
			int mapIndex = normalPivotPosition[1] * MAP_SIZE + normalPivotPosition[0];
			if (mapIndex >= 0 && mapIndex < SQUARE_OF_MAP_SIZE && normalPivotPosition[0] >= 0 && normalPivotPosition[0] < MAP_SIZE)
			{
				if (mPrecision[mapIndex] < 0 || mPrecision[mapIndex] > PAIN_DRAW_TRESHOLD)
					drawPain = true;
			}
			if (drawInk)
			{
				// Draws in tattoo-bitmap pixels, dividing the screen offset by the runtime scaling
				// factor.
				mTattooCanvas.drawCircle(
						(x0 - mTattooRealPosition[0]) / mRuntimeScalingFactor, (y0 - mTattooRealPosition[1]) / mRuntimeScalingFactor,
						mPaintSize, inkPaint);
				dirty = true;
			}
			if (drawPain)
			{
				dirty = true;

				// Inverts mBody's scale and translation to map the touch onto the body bitmap;
				// this relies on the matrix holding no rotation or skew.
				mBody.getValues(matrixValues);
				float x = (x0 - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
				float y = (y0 - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
				mBodyImageCanvas.drawCircle(x,
						y,
						mPainRadius, bloodPaint);
			}
			// Plays the fault comment only on the stroke that pushes fault past 1.
			if (fault > 1 && previousfault <= 1)
			{

				playRandomSound((mBodyPart.mGender == MALE_GENDER_ID) ? Sound.mCommentFaultMale
						: Sound.mCommentFaultFemale);
			}

			satisfaction = Math.min(Math.max(0, satisfaction), 1.0f);
		}
	}

	/**
	 * Debug helper that logs a matrix's values under the given tag.
	 */
	public static void printMatrix(String tag, float[] matrix)
	{
		String log = " ";
		for (int i = 0; i < matrix.length; i++)
		{
			log += matrix[i] + " ,";
		}
		Log.d(tag, log);
	}

	public void draw(Canvas c)
	{

		switch (cameraState)
		{

			case STATE_PAINT:

				// mSlowDevice -1 means undecided: the first paint frame compares the frame rate to
				// FRAME_RATE_EDGE and, if slower, reloads the tattoo under its image name minus
				// the fast-device suffix.
				if (Playfield.mThread.mSlowDevice == -1)
				{
					Playfield.mThread.mSlowDevice = 0;
					if (Playfield.mThread.FRint < TattooManiaThread.FRAME_RATE_EDGE)
					{
						Playfield.mThread.mSlowDevice = 1;
						mTattooImage.recycle();
						String image = mTattoo.mImageString.substring(0,
								mTattoo.mImageString.length() - TattooData.FAST_DEVICE_TATTO_IMAGE_QUALIFIER.length());
						try
						{
							Field f = R.drawable.class.getField(image);

							int resId = f.getInt(image);
							BitmapFactory.Options op = new BitmapFactory.Options();
							op.inSampleSize = 1;
							op.inPreferredConfig = Bitmap.Config.ARGB_8888;
							Bitmap temp = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), resId, op);
							mTattooImage = temp.copy(Bitmap.Config.ARGB_8888, true);
							temp.recycle();

							// The old canvas targets the recycled bitmap, so a new one is needed.
							mTattooCanvas = new Canvas(mTattooImage);

						}
						catch (NoSuchFieldException ex)
						{
							ex.printStackTrace();
						}
						catch (IllegalAccessException ex)
						{
							ex.printStackTrace();
						}
					}
					else
					{
						Playfield.mThread.mSlowDevice = 0;
					}
				}

				// Pre-operations apply to bitmap points in reverse call order: shift by
				// -tattooPosition, scale by maximumZoom, then apply the camera and shake
				// translation.
				mFinal.preTranslate(painOffset.x - cameraPosition.x, painOffset.y - cameraPosition.y);

				mFinal.preScale(maximumZoom, maximumZoom);

				mFinal.preTranslate(-tattooPosition.x, -tattooPosition.y);
				// Snapshot of the body matrix, read by paint() for blood spots.
				mBody.set(mFinal); // copy state

				c.drawBitmap(getmBodyImage(), mFinal, null);

				// Cancels the tattooPosition shift and scales by tattooScale, which places the
				// tattoo image over its body area.
				mFinal.preTranslate(tattooPosition.x, tattooPosition.y);
				mFinal.preScale(tattooScale, tattooScale);

				mFinal.getValues(matrixValues);
				// Records the tattoo origin on screen for paint().
				mTattooRealPosition[0] = matrixValues[Matrix.MTRANS_X];
				mTattooRealPosition[1] = matrixValues[Matrix.MTRANS_Y];

				// Slow devices skip the DARKEN paint.
				if (Playfield.mThread.mSlowDevice < 1)
				{
					c.drawBitmap(getmTattooImage(), mFinal, mTattooPaint);
				}
				else
				{

					c.drawBitmap(getmTattooImage(), mFinal, null);
				}

				break;
			case STATE_SLIDE_IN:
			case STATE_ZOOM_IN:
				// Camera translation, then zoom and body scale, then body offset; the tattoo is
				// then placed at tattooPosition on the body.
				mFinal.preTranslate(-cameraPosition.x, -cameraPosition.y);

				mFinal.preScale(cameraZoom, cameraZoom);
				mFinal.preScale(bodyScale, bodyScale);
				mFinal.preTranslate(bodyPosition.x, bodyPosition.y);
				c.drawBitmap(getmBodyImage(), mFinal, mBodyPaint);
				mFinal.preTranslate(tattooPosition.x, tattooPosition.y);
				mFinal.preScale(tattooScale, tattooScale);

				c.drawBitmap(getmTattooImage(), mFinal, mTattooPaint);
				break;
			case STATE_ZOOM_OUT:
			case STATE_SLIDE_OUT:
				mFinal.preTranslate(-cameraPosition.x, -cameraPosition.y);

				mFinal.preScale(cameraZoom, cameraZoom);
				mFinal.preScale(bodyScale, bodyScale);
				mFinal.preTranslate(bodyPosition.x, bodyPosition.y);
				c.drawBitmap(getmBodyImage(), mFinal, mBodyPaint);
				mFinal.preTranslate(tattooPosition.x, tattooPosition.y);
				mFinal.preScale(tattooScale, tattooScale);

				c.drawBitmap(getmTattooImage(), mFinal, mTattooPaint);
				break;
			case STATE_FINISH:
				// setScale replaces the matrix, zooming about the screen centre by finalZoom
				// before the camera transform.
				mFinal.setScale(finalZoom, finalZoom, mHalfScreenWidth, mHalfScreenHeight);
				mFinal.preTranslate(-cameraPosition.x, -cameraPosition.y);
				if (cameraZoomBybodyScale == 0f)
					cameraZoomBybodyScale = cameraZoom * bodyScale;
				mFinal.preScale(cameraZoomBybodyScale, cameraZoomBybodyScale);
				c.drawBitmap(getmBodyImage(), mFinal, mBodyPaint);
				mFinal.preTranslate(tattooPosition.x, tattooPosition.y);
				mFinal.preScale(tattooScale, tattooScale);

				c.drawBitmap(getmTattooImage(), mFinal, mTattooPaint);

				// Counts the shown total up by one slice per frame, clearing the bitmap so no old
				// digits show through.
				if (currScore < Playfield.mThread.scoreGoal)
				{
					currScore += mScoreAdvanceSlice;
					if (currScore > Playfield.mThread.scoreGoal)
						currScore = Playfield.mThread.scoreGoal;
					mTotalScoreBitmap.eraseColor(Color.TRANSPARENT);
				}

				drawTotalScoreBitmap(mTotalScoreCanvas, currScore);
				drawFinishPopUps(c);
				break;
			case STATE_FADE_FINISH:


				mFinal.setScale(finalZoom, finalZoom, mHalfScreenWidth, mHalfScreenHeight);
				mFinal.preTranslate(-cameraPosition.x, -cameraPosition.y);
				mFinal.preScale(cameraZoom, cameraZoom);
				mFinal.preScale(bodyScale, bodyScale);
				mFinal.preTranslate(bodyPosition.x, bodyPosition.y);
				c.drawBitmap(getmBodyImage(), mFinal, mBodyPaint);
				mFinal.preTranslate(tattooPosition.x, tattooPosition.y);
				mFinal.preScale(tattooScale, tattooScale);

				c.drawBitmap(getmTattooImage(), mFinal, mTattooPaint);


				drawFinishPopUps(c);
				break;
		}
		// A state of -1 draws nothing and leaves mFinal untouched.
		if (cameraState != -1)
			mFinal.reset();
	}

	public void drawIcon(Canvas c)
	{
		if (mIcon != null)
		{
			// Chooses the status from the thresholds, from lowest to highest, and calls setIcons
			// only when it changes; e.g. satisfaction 0.5 gives yellow.
			if (satisfaction <= NAG_THRESHOLD)
			{
				if (mIcon.mStatus != RUMBLE_STATUS)
					mIcon.setIcons(TattooManiaThread.mActiveCustomer == this, RUMBLE_STATUS, mBodyPart.mGender, false);
			}
			else if (satisfaction <= RED_THRESHOLD)
			{
				if (mIcon.mStatus != RED_STATUS)
				{
					mIcon.setIcons(TattooManiaThread.mActiveCustomer == this, RED_STATUS, mBodyPart.mGender, false);
				}
			}
			else
			{
				if (satisfaction <= YELLOW_THRESHOLD)
				{
					if (mIcon.mStatus != YELLOW_STATUS)
						mIcon.setIcons(TattooManiaThread.mActiveCustomer == this, YELLOW_STATUS, mBodyPart.mGender, false);
				}
				else
				if (mIcon.mStatus != GREEN_STATUS)
				{
					mIcon.setIcons(TattooManiaThread.mActiveCustomer == this, GREEN_STATUS, mBodyPart.mGender, false);
				}

			}
			mIcon.draw(c);
		}
	}

	public Bitmap getmBodyImage()
	{
		return mBodyImage;
	}

	public Bitmap getmTattooImage()
	{
		return mTattooImage;
	}

	public boolean isDone()
	{
		// True once the current animation clock has reached its duration.
		return now >= duration;
	}

	/**
	 * Restarts the camera from outside; the slide-in takes 4 s on level 0 and 1.5 s on later
	 * levels.
	 */
	public void enter()
	{
		cameraState = -1;
		resetCameras();
		cameraState = STATE_SLIDE_IN;
		mIcon.setActive(true);
		mIcon.setPosition(
				(int) GameScreenActivity.instance.getResources().getDimension(R.dimen.icon_active_x),
				(int) GameScreenActivity.instance.getResources().getDimension(R.dimen.icon_active_y),
				true);
		mTattooPaint.setAlpha(255);
		mBodyPaint.setAlpha(255);
		now = 0;
		timescale = 1;
		if (Playfield.mThread.mLevel != 0)
			duration = 1.5f;
		else
			duration = 4.0f;
		painTarget = 0;
		pain = 0;

		TattooManiaThread.playSwitch(); // this is the entering of a new customer
	}

	public void leave()
	{
		resetCameras();
		cameraState = STATE_ZOOM_OUT;
		now = 0;
		timescale = 1;
		duration = 0.5f;
		painTarget = 0;
		pain = 0;
		// Called with now at 0, so it advances nothing and sets the first zoom-out pose at once.
		update(now);
	}

	public void drawFinishPopUps(Canvas c)
	{
		if (mScorePopUp != null)
			mScorePopUp.draw(c);
		if (mAchievementPopUp != null)
			mAchievementPopUp.draw(c);
		if (mTotalScorePopUp != null)
			mTotalScorePopUp.draw(c);
	}

	private void playDoneSound()
	{
		if (mBodyPart.mGender == MALE_GENDER_ID)
			Sound.playSound(Sound.mCommentDoneMale1a, TattooManiaThread.mSoundPriority);
		else Sound.playSound(Sound.mCommentDoneFemale1a, TattooManiaThread.mSoundPriority);

	}

	/**
	 * Called once painting is complete; it sets the finish camera and the two-second timing, then
	 * scores the tattoo.
	 */
	public void finish()
	{
		if (GameScreenActivity.instance.getResources().getInteger(R.integer.includeAd) == 1)
			((AdView) GameScreenActivity.instance.findViewById(R.id.ad)).requestFreshAd();
		// Puts the camera at the end pose of the zoom-in, expressed in the coordinates the finish
		// state interpolates in.
		cameraZoom = maximumZoom / bodyScale;

		cameraPosition.x = cameraPosition.x + ((bodyPosition.x + tattooPosition.x) * maximumZoom);

		cameraPosition.y = cameraPosition.y + ((bodyPosition.y + tattooPosition.y) * maximumZoom);

		cameraGoal = cameraPosition;
		now = 0;
		timescale = 1;
		duration = 2.0f;
		painTarget = 0;
		pain = 0;
		if (mAchievementBitmap != null)
		{
			mAchievementBitmap.recycle();
			mAchievementBitmap = null;
		}
		if (mScoreBitmap != null)
		{
			mScoreBitmap.recycle();
			mScoreBitmap = null;
		}
		if (mTotalScoreBitmap != null)
		{
			mTotalScoreBitmap.recycle();
			mTotalScoreBitmap = null;
		}

		// Compound assignments truncate to int: satisfaction 0.8, peak pain 0.6 and difficulty 2
		// give 20 + 40 + 200 = 260.
		score = 0;
		score += BONUS_SATISFACTION * satisfaction;
		score += BONUS_PAIN * (1 - painMaximum);
		score += mTattoo.mDifficulty * BONUS_DIFFICULTY;


		float averageFault = fault;
		float difficultyResult = (1.0f + (DIFFICULTY_LENIENCY_FACTOR * mTattoo.mDifficulty));
		// E.g. fault 0.2 at difficulty 2 becomes 0.2/1.2 ≈ 0.167, so perfection is 1/1.42 ≈ 0.71
		// (good) and the precision factor is 1/9.17 ≈ 0.109.
		fault = averageFault / difficultyResult;

		float perfection = Math.min(1.0f / (fault * BONUS_PERFECTION_FACTOR), 1.0f);
		fault = Math.min(1.0f / (fault * BONUS_PRECISION_FACTOR), 1.0f);
		// A zero fault divides to infinity, which min caps at 1, so a flawless tattoo keeps its
		// full score; the example gives 260 × 0.109 = 28.
		if (progress != 0 && fault != 0)
			score = (int) (score * fault);

		// Level 5 adds 50, giving 78; the good factor of 1.5 then makes 117.
		score += Playfield.mThread.mLevel * BONUS_LEVEL;

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;
		if (perfection >= PRAISE_PERFECT)
		{
			mAchievementBitmap = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), R.drawable.hud_text_perfect, op);
			score *= BONUS_PERFECT_FACTOR;
			playDoneSound();

		}
		else if (perfection >= PRAISE_AWESOME)
		{
			mAchievementBitmap = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), R.drawable.hud_text_awesome, op);
			score *= BONUS_AWESOME_FACTOR;

		}
		else if (perfection >= PRAISE_GREAT)
		{
			mAchievementBitmap = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), R.drawable.hud_text_great, op);
			score *= BONUS_GREAT_FACTOR;
		}
		else if (perfection >= PRAISE_GOOD)
		{
			mAchievementBitmap = BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), R.drawable.hud_text_good, op);
			score *= BONUS_GOOD_FACTOR;
		}

		if (mAchievementBitmap != null)
		{
			mAchievementPopUp = new PopUpBitmap(PopUpBitmap.MESSAGES_DURATION, -50, 10, 0, mAchievementBitmap);
			mAchievementPopUp.startAnimations(
					((int) GameScreenActivity.instance.getResources().getDimension(R.dimen.screen_width) - mAchievementBitmap.getWidth()) / 2,
					((int) GameScreenActivity.instance.getResources().getDimension(R.dimen.screen_height) - mAchievementBitmap.getHeight()) / 2);

		}

		score = (int) Math.ceil(score);

		// 117 gives log10 ≈ 2.07, so 3 digits; a score of zero or less forces one digit.
		int numberOfDigits = (int) Math.log10(score) + 1;
		if (score <= 0)
		{
			score = 0;
			numberOfDigits = 1;
		}

		Playfield.mThread.scoreGoal += score;

		// The dollar sign plus one digit width per digit, taking every glyph as wide as the 1.
		int width = mDigitBitmaps[10].getWidth() + (mDigitBitmaps[1].getWidth() * numberOfDigits);
		int height = mDigitBitmaps[10].getHeight();
		mScoreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		mScoreBitmap.eraseColor(Color.TRANSPARENT);
		mTotalScoreCanvas = new Canvas(mScoreBitmap);
		mTotalScoreCanvas.drawBitmap(mDigitBitmaps[10], 0, 0, null);
		byte currentDigit;
		for (int i = numberOfDigits - 1; i >= 0; i--)
		{
			// Picks the digit at position i from the right: 117 with i=2 gives 1.
			currentDigit = (byte) ((int) ((score / (Math.pow(10, i)))) % 10);
			mTotalScoreCanvas.drawBitmap(
					mDigitBitmaps[currentDigit],
					mDigitBitmaps[10].getWidth() + ((numberOfDigits - 1 - i) * mDigitBitmaps[1].getWidth()),
					0,
					null);
		}


		mScorePopUp = new PopUpBitmap(PopUpBitmap.MESSAGES_DURATION, 0, -20, 0, mScoreBitmap);
		mScorePopUp.startAnimations(
				((int) GameScreenActivity.instance.getResources().getDimension(R.dimen.screen_width) - mScoreBitmap.getWidth()) / 2,
				(int) GameScreenActivity.instance.getResources().getDimension(R.dimen.score_popup_offset_y));


		numberOfDigits = (int) Math.log10(Playfield.mThread.scoreGoal) + 1;
		if (Playfield.mThread.scoreGoal <= 0)
			numberOfDigits = 1;
		width = mDigitBitmaps[10].getWidth() + (mDigitBitmaps[1].getWidth() * numberOfDigits);
		height = mDigitBitmaps[10].getHeight();
		mTotalScoreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		mTotalScorePopUp = new PopUpBitmap(PopUpBitmap.TOTAL_SCORE_MESSAGES_DURATION, 0, 0, 0, mTotalScoreBitmap);
		mTotalScoreBitmap.eraseColor(Color.TRANSPARENT);
		mTotalScoreCanvas = new Canvas(mTotalScoreBitmap);
		// 117 gives slices of 12, so the count-up reaches the new total in 10 frames.
		mScoreAdvanceSlice = (int) Math.ceil(score / 10.0f);

		// The count-up starts from the total before this customer's score.
		currScore = Playfield.mThread.scoreGoal - score;
		drawTotalScoreBitmap(mTotalScoreCanvas, Playfield.mThread.scoreGoal - score);
		mTotalScorePopUp.startAnimations(
				((int) GameScreenActivity.instance.getResources().getDimension(R.dimen.screen_width) - mTotalScoreBitmap.getWidth()) / 2,
				(int) GameScreenActivity.instance.getResources().getDimension(R.dimen.total_score_popup_offset_y));

		TattooManiaThread.playCash();

	}

	/**
	 * Draws over whatever the canvas holds; callers erase the bitmap first when the number
	 * changes.
	 */
	private void drawTotalScoreBitmap(Canvas c, int score)
	{

		byte currentDigit;
		int numberOfDigits;
		numberOfDigits = (int) Math.log10(score) + 1;
		if (score <= 0)
		{
			score = 0;
			numberOfDigits = 1;
		}
		c.drawBitmap(mDigitBitmaps[10], 0, 0, null);
		for (int i = numberOfDigits - 1; i >= 0; i--)
		{
			currentDigit = (byte) ((int) ((score / (Math.pow(10, i)))) % 10);
			c.drawBitmap(
					mDigitBitmaps[currentDigit],
					mDigitBitmaps[10].getWidth() + ((numberOfDigits - 1 - i) * mDigitBitmaps[1].getWidth()),
					0,
					null);
		}


	}
}
