package com.hg.tattoomania.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.gamelogic.Customer;
import com.hg.tattoomania.graphics.PainFlame;
import com.hg.tattoomania.graphics.PopUpBitmap;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

import java.util.ArrayList;

public class TattooManiaThread extends Thread {

	public static final int PAIN_MOLTIPLICATOR = 100;

	/** Game Constants */
	public static final int FRAME_RATE_EDGE = 13;
	public static final float NEEDLEVOLUME_DECAY = 0.8f;
	public static final int CUSTOMERS_MULTIPLY_AFTER_LEVEL = 0;
	public static final int TUTORIAL_IMAGE_TIME = 4;
	public static final int	MAP_SIZE = 128;
	public static final int	COVERAGE_MAP_EMPTY = -1;
	public static final int	COVERAGE_MAP_FULL = 0;
	public static final int PRECISION_MAP_EMPTY = 0;
	public static final float CUSTOMER_INTERVAL_START = 10.0f;
	public static final float CUSTOMER_INTERVAL_MIN = 7.5f;
	public static final int CUSTOMER_INTERVAL_RANDOM = 5;
	public static final float CUSTOMER_SPEED_UP_PER_LEVEL = 1.5f;
	public static final int LEVEL_EDGE = 6; //when to upgrade difficulty
	/** Maximum size of the waiting room */
	private static final int MAX_CUSTOMERS = 4;
	public static final float CUSTOMER_FINISHED_TIME_BONUS = 10.0f;
	public static final int GAME_STATE = 1;
	public static final int TUTORIAL_STATE = 0;

	/** Current game timer */
	private double now;

	/** Time of next customer appearing at the waiting room. Long.MAX_VALUE means that no interval is running yet. */
	private double nextCustomer;

	// -------------------------------------------------------------------------------------------------------------
	// GAME MEMBERS
	// -------------------------------------------------------------------------------------------------------------

	/** current score and nextScoreGoal */
	int score;
	public int scoreGoal;

	// -------------------------------------------------------------------------------------------------------------
	// GAME STATISTICS
	// -------------------------------------------------------------------------------------------------------------

	/** Level, increased with every finished customer */
	public int mLevel;

	float mCoverageCount = 0.0f;
	float mCoverageSlice = 1.0f;

	// -------------------------------------------------------------------------------------------------------------
	// RENDERING MEMBERS
	// -------------------------------------------------------------------------------------------------------------
	public int mCanvasWidth, mCanvasHeight;
	public int mCanvasOffsetX, mCanvasOffsetY;

	/** Width of movement of mouse/finger needed to paint */
	private float mPaintMovementTolerance;

	/** Set to true if the game was paused. Otherwise game will be in running mode */
	public boolean mPaused;

	/** Static reference for the active customer */
	public static Customer mActiveCustomer;

	/** Static reference to currently AFK but finished customer */
	public static Customer mFinishedCustomer;

	/** Next customer dragged by mouse */
	public static Customer mDraggedCustomer;

	/** Customer that is leaving via hand icon */
	public static Customer mSwitchedCustomer;

	/** Customers waiting in the queue */
	public static ArrayList<Customer> 	mWaitingRoom = new ArrayList<Customer>();

	public byte mDraggedCustomerIndex;

	public static int iconQueueOffset;

	// -------------------------------------------------------------------------------------------------------------
	// BACKGROUND MEMBERS
	// -------------------------------------------------------------------------------------------------------------

	/** Tutorial canvas and bitmaps */
	static Canvas mTutorialImageCanvas;
	static Bitmap[] mTutorialBitmaps = new Bitmap[3];

	/** State the GameScreenThread is currently in */
	public int mState;

	/** Downscaled bitmap for the background */
	static Bitmap mBgBitmap;
	static Matrix mBgMatrix;
	/** Scaling factors for background drawing */
	private static float BACKGROUND_SCALING_FACTOR_X;
	private static float BACKGROUND_SCALING_FACTOR_Y;
	/** Sample size when decoding the bitmap. Divider, so a factor of 2 means h = h / 2 and w = w / 2*/
	public static final int BACKGROUND_SAMPLE_SIZE = 2;

	/** Tutorial */
	static Matrix mTutorialRotationMatrix = new Matrix();

	// -------------------------------------------------------------------------------------------------------------
	// ANIMATION MEMBERS
	// -------------------------------------------------------------------------------------------------------------

	/** GetReady Popup shown when the game starts */
	public PopUpBitmap mGetReadyPopUp;

	/** Anis for tutorial */
	static private AlphaAnimation mTutorialFadeInAnimation;
	private Transformation mTutorialImagesTransformation;
	private int mTutorialImagesAlphaValue;
	private double mStartedImageChange;
	private boolean mAlreadyBlinking;
	private boolean mAllPageSeen;

	public static int mSoundPriority = Integer.MAX_VALUE;

	// -------------------------------------------------------------------------------------------------------------
	// THREAD, MISC
	// -------------------------------------------------------------------------------------------------------------

	volatile boolean mRun, mFinalized;
	int mTutorialIndex;
	SurfaceHolder mSurfaceHolder;
	Canvas surfaceCanvas;
	Resources mRes;
	public boolean reInit = true;
	View mCurrentView;
	double dt = 0, timeElapsed;
	public int FRint = 0;
	float scoreOpacity;
	public byte mSlowDevice = -1;
	public TextView FPSCounter = null;
	Point mActiveIconPosition;

	/** Writes the current frame rate into the FPS counter */
	private Runnable mTextSetter = new Runnable() {
		@Override
		public void run() {
			FPSCounter.setText("" + FRint);
		}
	};

	float pa = 0;
	float[] values = new float[9];
	int mPaintingInterval = 10000;
	double acc = 0;

	// -------------------------------------------------------------------------------------------------------------
	// METHODS
	// -------------------------------------------------------------------------------------------------------------

	/** Create the Bitmaps, set up sounds and tutorial, and init the Thread instance */
	public TattooManiaThread(SurfaceHolder holder, Context context, int offsetX, int offsetY, Playfield view) {

		mBgMatrix = new Matrix();
		mPaintMovementTolerance = context.getResources().getDimension(R.dimen.gs_movement_event_tolerance);
		// The background is decoded at 1/BACKGROUND_SAMPLE_SIZE, so the scale multiplies the
		// sample size back in; the 480x320 base makes this 2 when the screen dimension is 480.
		BACKGROUND_SCALING_FACTOR_X = 	(Playfield.instance.getResources().getDimension(R.dimen.screen_width) / 480f) * BACKGROUND_SAMPLE_SIZE;
		BACKGROUND_SCALING_FACTOR_Y = 	(Playfield.instance.getResources().getDimension(R.dimen.screen_height) / 320f) * BACKGROUND_SAMPLE_SIZE;
		mBgMatrix.setScale(BACKGROUND_SCALING_FACTOR_X, BACKGROUND_SCALING_FACTOR_Y);
		iconQueueOffset = (int) context.getResources().getDimension(R.dimen.icon_queue_offset);

		mSurfaceHolder = holder;
		mRes = context.getResources();
		mCurrentView = view;
		mCanvasOffsetX = offsetX;
		mCanvasOffsetY = offsetY;
		// current time
		timeElapsed = System.currentTimeMillis();

		// customers fly in here
		mActiveIconPosition = new Point();
		mActiveIconPosition.x = (int) context.getResources().getDimension(R.dimen.icon_active_x);
		mActiveIconPosition.y = (int) context.getResources().getDimension(R.dimen.icon_active_y);

		// enter the tutorial state
		mState = TattooManiaThread.TUTORIAL_STATE;
		setRunning(true);

		/* Load and play proper sounds for each game state */
		if (Sound.soundEnabled) {
			Sound.restoreGameSounds(Playfield.instance.getContext());
		} else {
			/* Make sure sounds remain silent */
			Sound.silenceGameSounds(GameScreenActivity.instance);
		}

		Sound.silenceMenuSounds(GameScreenActivity.instance);
		playRadioMusic();

		now = 0;

		/* Tutorial Members */
		mTutorialImagesTransformation = new Transformation();
		mTutorialIndex = 0;
		mTutorialRotationMatrix.setTranslate((int) GameScreenActivity.instance.getResources().getDimension(R.dimen.gs_tutorial_image_margin_left), (int) GameScreenActivity.instance.getResources().getDimension(R.dimen.gs_tutorial_image_margin_top));
		mTutorialRotationMatrix.postRotate(-10.0f);

		/* Tutorial Animation */
		mTutorialFadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
		mTutorialFadeInAnimation.setDuration(1000);

		/* GetReadyPopUp */
		mGetReadyPopUp = new PopUpBitmap(PopUpBitmap.MESSAGES_DURATION, 0, 0, 0, BitmapFactory.decodeResource(GameScreenActivity.instance.getResources(), R.drawable.hud_text_getready));

		mAllPageSeen = false;
		mAlreadyBlinking = false;

		// load the tutorial's bitmaps from the resources
		loadTutorialBitmaps();
		mTutorialImageCanvas = new Canvas(mTutorialBitmaps[0]);

		initBackgroundBitmap(context);
		
		mPaused = false;
		
	}

	public void initBackgroundBitmap(Context context)
	{
		// The bitmap is static and kept across thread instances, so it is decoded only once.
		if (mBgBitmap == null) {

			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = BACKGROUND_SAMPLE_SIZE;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inScaled = false;
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_studio, op);
			// The crop to 240x160 fits a 480x320 source decoded at sample size 2, and it needs at
			// least that many pixels or createBitmap throws.
			mBgBitmap = Bitmap.createBitmap(temp, 0, 0, 240, 160);
			temp.recycle();

		}
	}

	private void loadTutorialBitmaps(){

		Bitmap temp;
		temp = BitmapFactory.decodeResource(Playfield.instance.getResources(), R.drawable.tutorial_ink);
		// The mutable ARGB_4444 copies are needed because mTutorialImageCanvas draws into them;
		// the decoded originals are left to the garbage collector.
		mTutorialBitmaps[0] = temp.copy(Bitmap.Config.ARGB_4444, true);
		temp = BitmapFactory.decodeResource(Playfield.instance.getResources(), R.drawable.tutorial_move);
		mTutorialBitmaps[1] = temp.copy(Bitmap.Config.ARGB_4444, true);
		temp = BitmapFactory.decodeResource(Playfield.instance.getResources(), R.drawable.tutorial_client);
		mTutorialBitmaps[2] = temp.copy(Bitmap.Config.ARGB_4444, true);
	}

	public static void recycleTutorialbitmaps() {

		if (mTutorialBitmaps[0] != null) {
			mTutorialBitmaps[0].recycle();
			mTutorialBitmaps[0] = null;
		}

		if (mTutorialBitmaps[1] != null) {
			mTutorialBitmaps[1].recycle();
			mTutorialBitmaps[1] = null;
		}

		if (mTutorialBitmaps[2] != null) {
			mTutorialBitmaps[2].recycle();
			mTutorialBitmaps[2] = null;
		}
	}

	/** Starts the thread on first call and wakes it up */
	public void initialize() {
		// Thread.start may only be called once per instance; reInit guards it, and later calls
		// just notify the waiting loop.
		if (reInit) {
			try {
				mStartedImageChange = 0.0;

				this.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
			reInit = false;
		}
		// wake the thread up
		synchronized (this) {
			try {
				notify();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Used to signal the thread whether it should be running or not. Passing
	 * true allows the thread to run; passing false makes it wait and silences
	 * the needle sound.
	 * 
	 * @param b true to run, false to pause
	 */
	public void setRunning(boolean b) {
		mRun = b;
		if (b) {
			timeElapsed = System.currentTimeMillis();
		} else {
			try {
				// The needle loop only decays while frames run, so it is muted explicitly here;
				// the exception is expected once the sounds have been unloaded.
				Sound.mNeedleLoopbar.setVolume(0.0f, 0.0f); // silence the needle sound so that it does not continue in super low volume
			} catch (IllegalStateException e) {
				Log.d("Don't worry",
						"Exception Thrown because we tried to silence a sound"
								+ " that has already been unloaded in MainScreenActivity.finish()");
				e.printStackTrace();
			}
			Sound.mNeedleVolume = 0.0f;
		}
		mFinalized = true;

	}

	/**
	 * Used to tell the thread the dimensions of the surface.
	 * 
	 * @param width
	 * @param height
	 */
	public void setSurfaceSize(int width, int height) {
		synchronized (mSurfaceHolder) {
			mCanvasWidth = width;
			mCanvasHeight = height;
		}
	}

	/**
	 * Calls the active customer's paint function if the movement between
	 * the two points exceeds the movement tolerance.
	 * 
	 * @param x0 x coordinate of the event (notice that this is the absolute coordinate over the screen)
	 * @param y0 y coordinate of the event (notice that this is the absolute coordinate over the screen)
	 * @param x1 x coordinate of the last point the function was called with
	 * @param y1 y coordinate of the last point the function was called with
	 */
	public void paint(float x0, float y0, float x1, float y1) {
		// This function checks if a customer is sitting in the chair and then
		// calls the customers paint function
		if (mActiveCustomer != null) {
			// A move counts as painting only when either axis exceeds the tolerance, so small
			// finger jitter is ignored.
			if (Math.abs(x0 - x1) > mPaintMovementTolerance || Math.abs(y0 - y1) > mPaintMovementTolerance) {
				mActiveCustomer.paint(x0, y0, x1, y1);
			}
		}
	}

	public static void playGameOverMusic() {

		if (Sound.soundEnabled) {
			Sound.mCommentGameOver2.setVolume(Sound.mStreamMusicVolume, Sound.mStreamMusicVolume);
			Sound.playSound(R.raw.comment_gameover_2, GameScreenActivity.instance);
		}
	}

	public static void playHighScoreMusic() {
		Sound.playSound(
				Sound.mHighScorePlayersResIds[(int) (Math.random() * Sound.mHighScorePlayersResIds.length)],
				GameScreenActivity.instance);
	}

	public static void playRadioMusic() {
		Sound.playSound(
				Sound.mRadioPlayersResIds[(int) (Math.random() * Sound.mRadioPlayersResIds.length)],
				GameScreenActivity.instance);

	}

	public static void playCash() {
		Sound.playSound(Sound.mCash, mSoundPriority);
	}

	public static void playSwitch() {
		Sound.playSound(Sound.mChangeCustomer, mSoundPriority);
	}

	public static void playDoor() {
		Sound.playSound(Sound.mNewCustomer, mSoundPriority);
	}

	/*************************************************************************************************************************************************
	 * UPDATE METHODS
	 *************************************************************************************************************************************************
	 */

	/** Advances the game timer and the score, spawns customers and updates the waiting, active and finished customers. */
	public void updateGameState(double time) {
		now += time;

		if (scoreGoal > score) {
			// The shown score eases towards the goal by a tenth of the gap per frame, at least 1,
			// so it never overshoots; a gap of 250 steps by 25.
			score += Math.max((scoreGoal - score) / 10, 1);
		}

		// When nobody is in the shop at all, a customer is put straight into the chair rather than
		// waiting for the spawn timer; this also seeds the very first customer.
		if (mWaitingRoom.size() == 0 && mDraggedCustomer == null && mActiveCustomer == null
				&& mFinishedCustomer == null) {

			// Difficulty grows by one every LEVEL_EDGE levels and is capped at 3; levels 0 to 5
			// give 1, 6 to 11 give 2, 12 and up give 3.
			int difficulty = 1 + mLevel / TattooManiaThread.LEVEL_EDGE;
			if (difficulty > 3)
				difficulty = 3;

			Customer cust = new Customer(difficulty, true);
			mActiveCustomer = cust;
			mActiveCustomer.enter();
			cust.mIcon.setPosition(mActiveIconPosition.x, mActiveIconPosition.y, true);
			// Resetting to the sentinel makes the level branch below draw a fresh arrival time
			// instead of reusing an old one.
			nextCustomer = Long.MAX_VALUE;

		}

		// waiting customers only arrive after the first level
		if (mLevel > 0) {
			// customers arrive faster the higher the level is
			if (now > nextCustomer) {

				if (mWaitingRoom.size() < MAX_CUSTOMERS) {

					if (mDraggedCustomer == null) {

						int difficulty = 1 + mLevel / TattooManiaThread.LEVEL_EDGE;
						if (difficulty > 3)
							difficulty = 3;

						// ///////////////////////////
						// place a new Customer into the waitingRoom
						// ///////////////////////////
						int pos = Math.max(mWaitingRoom.size(), 0);

						Customer cust = new Customer(difficulty, false);
						mWaitingRoom.add(cust);
						cust.mIcon.setPosition(mCanvasWidth - iconQueueOffset, iconQueueOffset * pos, true);
						// A new interval starts only after this customer is placed; while a
						// customer is being dragged the spawn waits and retries every frame.
						nextCustomer = Long.MAX_VALUE;
					}
				} else {
					// With the waiting room full the timer is dropped, and a new interval only
					// starts after a seat frees up.
					nextCustomer = Long.MAX_VALUE;
				}
			} else {

				// Long.MAX_VALUE marks "no interval running", so a new spawn time is only drawn
				// once per customer and not every frame.
				if (nextCustomer == Long.MAX_VALUE) {
					float level_interval = Math.max(0.0f, CUSTOMER_INTERVAL_START - (mLevel * CUSTOMER_SPEED_UP_PER_LEVEL));
					float rand_interval = (float) (CUSTOMER_INTERVAL_RANDOM * Math.random());

					// The interval is at least CUSTOMER_INTERVAL_MIN seconds and shrinks with
					// level; at level 2 it is 7.5 + max(0, 10 - 3) + up to 5 random, so 14.5 to
					// 19.5 seconds. The long cast drops the fraction.
					nextCustomer = (long) (now + CUSTOMER_INTERVAL_MIN + level_interval + rand_interval);
				}

			}
		} else {
			nextCustomer = Long.MAX_VALUE;
		}

		// ///////////////////////////
		// update ALL ICONS IN THE WAITING ROOM
		// ///////////////////////////
		if (mFinishedCustomer == null){
			for (byte i = 0; i < mWaitingRoom.size(); i++) {
				mWaitingRoom.get(i).updateSatisfaction(time);
			}
		}
		// ///////////////////////////
		// UPDATE CURRENT ACTIVE CUSTOMER
		// ///////////////////////////
		if (mActiveCustomer != null) {
			// ///////////////////////////
			// CALL CUSTOMER UPDATE
			// ///////////////////////////
			mActiveCustomer.update(time);
			// ///////////////////////////
			// (OPTIONAL) UPDATE THE CUSTOMER LEAVING VIA HAND ICON
			// ///////////////////////////
			if (mSwitchedCustomer != null) {
				mSwitchedCustomer.update(time);
				if (mSwitchedCustomer.isDone())
					mSwitchedCustomer = null; // remove on finish
			}
		} else if (mFinishedCustomer == null) {
			// ///////////////////////////
			// GET A NEW CUSTOMER FROM THE WAITING ROOM AND SET HIM AS ACTIVE
			// ///////////////////////////
			if (mWaitingRoom.size() > 0) {
				
				byte removeIndex = 0;
				for (byte i = 0; i < mWaitingRoom.size(); i++) {
					// ///////////////////////////
					// CHOOSE THE FIRST CUSTOMER WITH THE LOWEST SATISFACTION
					// ///////////////////////////
					Customer examinee = mWaitingRoom.get(i);
					
					// mActiveCustomer is null on entry to this branch, so the first examinee is
					// always taken; afterwards only a strictly lower satisfaction replaces it, so
					// ties keep the earliest in the queue.
					if (mActiveCustomer == null || examinee.satisfaction < mActiveCustomer.satisfaction) {
						mActiveCustomer = examinee;
						removeIndex = i;
					}
				}

				mWaitingRoom.remove(mActiveCustomer);

				// Only icons from the removed slot onward shift up one place; icons before it keep
				// their position.
				for (int i = removeIndex; i < mWaitingRoom.size(); i++) {
					mWaitingRoom.get(i).mIcon.setPosition(
							Playfield.mThread.mCanvasWidth - iconQueueOffset, iconQueueOffset * i, true);
				}
				// tells the customer (to be) that he's next
				mActiveCustomer.enter();
			}
		} else if (!mFinishedCustomer.isDone()) {
			mFinishedCustomer.update(time);
		} else {
			mFinishedCustomer = null;
		}
	}

	public void enterGameState() {

		// get rid of the tutorial bitmaps
		recycleTutorialbitmaps();
		// The tutorial bitmaps are recycled before switching state, so doDrawTutorialState must
		// not run afterwards.
		mState = GAME_STATE; // remember that we are ingame now

		// show the get-ready popup centered on the canvas
		int x = (mCanvasWidth - mGetReadyPopUp.mBitmap.getWidth()) / 2;
		int y = (mCanvasHeight - mGetReadyPopUp.mBitmap.getHeight()) / 2;
		mGetReadyPopUp.startAnimations(x, y, 800);

	}

	public void updateTutorialState(double time) {
		now += time;

		// Each tutorial image stays TUTORIAL_IMAGE_TIME seconds of game time; the first switch
		// happens once now passes 4.
		if (mStartedImageChange + TUTORIAL_IMAGE_TIME < now) {

			// switch to the next tutorial image
			mStartedImageChange = now;
			mTutorialIndex++;

			// Reaching index 2 means all three pages have been shown once, which starts the
			// one-time blink of the pause button.
			if (mTutorialIndex == 2){
				mAllPageSeen = true; // because we count from 0
			}

			// The index wraps back to 0, so the tutorial cycles until the game state is entered.
			mTutorialIndex %= 3; // get rid of overflow
			mTutorialImageCanvas = new Canvas(
					mTutorialBitmaps[mTutorialIndex]);

			mTutorialFadeInAnimation.reset();
			mTutorialFadeInAnimation.start();
		}

		if(mAllPageSeen && ! mAlreadyBlinking){
			mAllPageSeen = false;
			mAlreadyBlinking = true;

			GameScreenActivity.instance.runOnUiThread(new Runnable() { // views may only be touched on the UI thread
				@Override
				public void run() {
					((BlinkableImageButton) GameScreenActivity.instance.findViewById(R.id.gs_pause_game)).blink(-1);
				}
			});
		}
	}

	public void doDrawTutorialState(Canvas c) {

		// draw the background
		if (mBgBitmap != null)
			c.drawBitmap(mBgBitmap, mBgMatrix, null);

		// draw the tutorial image
		mTutorialFadeInAnimation.getTransformation(
				AnimationUtils.currentAnimationTimeMillis(),
				mTutorialImagesTransformation);
		// The fade runs from alpha 1 to 0 over 1000 ms; the value is scaled to 0..255 and used as
		// a uniform colour add.
		mTutorialImagesAlphaValue = (int) (mTutorialImagesTransformation
				.getAlpha() * 255);
		tutorialPaint
		.setColorFilter(new LightingColorFilter(
				Color.WHITE,
				Color.argb(mTutorialImagesAlphaValue,
						mTutorialImagesAlphaValue,
						mTutorialImagesAlphaValue,
						mTutorialImagesAlphaValue)));
		if (mTutorialBitmaps[mTutorialIndex] != null)
			c.drawBitmap(mTutorialBitmaps[mTutorialIndex], mTutorialRotationMatrix, tutorialPaint);
	}

	float mTranslationFactor = 0;
	int mDirection = 1;
	Paint tutorialPaint = new Paint();
	String tab = "\t";
	float mTranslationAcc = 0;

	public void doDrawGameState(Canvas c) {

		/** Do not draw a frame while the canvas width is still zero */
		if (mCanvasWidth <= 0) return;


		// ///////////////////////////////
		// BACKGROUND
		// ///////////////////////////////
		c.drawColor(Color.BLACK);
		
		// The background drifts 0.02 px per millisecond of the last frame, and mDirection flips at
		// the edges so it pans back and forth.
		mTranslationFactor = (float) (0.02 * -mDirection * dt);
		mTranslationAcc += mTranslationFactor;
		
		// The left limit is the scaled bitmap width minus the canvas width; with the 240 px bitmap
		// scaled by 2 on a 480 px canvas that is 0, so the background has no room to pan.
		if (mTranslationAcc <= -(mBgBitmap.getWidth() * BACKGROUND_SCALING_FACTOR_X) + (mCanvasWidth)){
			mDirection = -1;
		}
		else if (mTranslationAcc >= 0){
			mDirection = 1;
		}
		c.drawBitmap(mBgBitmap, mBgMatrix, null);

		// ///////////////////////////////
		// DRAW Stating Customer
		// ///////////////////////////////
		if (mActiveCustomer != null) {
			mActiveCustomer.draw(c);
			PainFlame.instance.setPainLevel(mActiveCustomer.pain);
		}
		else if (mFinishedCustomer != null) {
			mFinishedCustomer.draw(c);
		}

		// ///////////////////////////////
		// DRAW THE CUSTOMER LEAVING VIA HAND ICON
		// ///////////////////////////////
		if (mSwitchedCustomer != null) mSwitchedCustomer.draw(c);

		PainFlame.instance.draw(c);

		// ///////////////////////////////
		// DRAW GAME ICONS
		// ///////////////////////////////
		// draw the icon of the active (or finished) customer
		if (mActiveCustomer != null) {
			if (mActiveCustomer.mIcon != null){
				mActiveCustomer.drawIcon(c);
			}
		} else if (mFinishedCustomer != null) {
			if (mFinishedCustomer.mIcon != null)
				mFinishedCustomer.drawIcon(c);
		}
		
		// draw the waiting customers
		for (byte i = 0; i < mWaitingRoom.size(); i++) {
			mWaitingRoom.get(i).drawIcon(c);
		}

		// draw the customer leaving via hand icon
		if (mSwitchedCustomer != null) mSwitchedCustomer.drawIcon(c);

		// OnTouch dragged Customer
		if (mDraggedCustomer != null) {
			mDraggedCustomer.drawIcon(c);
		}

		if(mGetReadyPopUp != null){
			mGetReadyPopUp.draw(c);
		}

	}
	
	public void finishCustomer() {
		// nextCustomer is a double holding Long.MAX_VALUE as the sentinel, which never equals
		// Float.MAX_VALUE, so the 10 seconds are also added to the sentinel; that sum still rounds
		// to the same double.
		if (nextCustomer != Float.MAX_VALUE)
			nextCustomer += CUSTOMER_FINISHED_TIME_BONUS;

		// mActiveCustomer must be non-null here, otherwise finish() throws. Clearing it lets
		// updateGameState run the finished customer's exit before the next one is taken from the
		// waiting room.
		mFinishedCustomer = mActiveCustomer;
		mFinishedCustomer.finish();
		mActiveCustomer = null;
		mLevel++;
	}

	@Override
	public void run() {
		try {
			while (true) {
				if (mRun) {
					/** Update the state, then draw onto the locked surface canvas. */

					surfaceCanvas = null;
					try {
						// negative milliseconds passed since the last frame
						timeElapsed -= System.currentTimeMillis();
						// timeElapsed is negative here (last frame time minus now), so -1000 /
						// timeElapsed gives frames per second; a 40 ms frame gives 25. A
						// zero-length frame divides a double by zero and yields infinity, which
						// the int cast clamps rather than throwing.
						FRint = (int) (-1000 / timeElapsed);
						acc += (-timeElapsed);

						if (acc >= mPaintingInterval) {
							acc = 0;
						}

						if (mState == TUTORIAL_STATE) {
							// Dividing the negative millisecond delta by -1000 turns it into
							// positive seconds for the update methods; -50 ms becomes 0.05 s.
							updateTutorialState(timeElapsed / -1000.0);
						} else {
							// Game time stands still while paused or while the view is fading, but
							// the needle volume still decays by 0.8 each frame.
							if (!mPaused && GameScreenActivity.instance.myView.mFading == -1) updateGameState(timeElapsed / -1000.0);
							Sound.mNeedleLoopbar.setVolume(
									Sound.mNeedleVolume * NEEDLEVOLUME_DECAY,
									Sound.mNeedleVolume * NEEDLEVOLUME_DECAY);
							Sound.mNeedleVolume *= NEEDLEVOLUME_DECAY;
						}

						// dt keeps the last frame length in milliseconds, positive, and is read by
						// doDrawGameState for the background drift.
						dt = -timeElapsed; // We remember this to operate with in other functions as well
						// The new time point is taken before drawing, so the draw and lock time is
						// counted in the next frame's delta.
						timeElapsed = System.currentTimeMillis(); // also we have got a new time point for checking the next frame
						surfaceCanvas = mSurfaceHolder.lockCanvas(null);
						if (mState == TUTORIAL_STATE){
							doDrawTutorialState(surfaceCanvas);
						}

						else{
							doDrawGameState(surfaceCanvas);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// do this in a finally so that if an exception is thrown during the above, we don't 
						// leave the Surface in an inconsistent state
						if (surfaceCanvas != null) {
							mSurfaceHolder.unlockCanvasAndPost(surfaceCanvas);
						}
					}
				} else {
					// While not running the loop blocks in wait() until initialize() calls
					// notify(); the flag is read again under the lock, so a resume between the
					// check above and the wait is not missed. A spurious wake-up just loops back.
					synchronized (this) {
						try {
							if (mFinalized) {
								mFinalized = false;
							}
							if (!mRun)
								wait();
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
