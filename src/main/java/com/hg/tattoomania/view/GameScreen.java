/*
 * Game HUD view: a swipe on the scroll button moves the active customer's camera goal by a fixed
 * step inside a window around the tattoo, and a short tap recentres it on the tattoo. The pause
 * button also serves as the tutorial's next button. Attaching puts the HUD in tutorial look, and a
 * press outside the game state switches it to game look and puts the shared game thread into its
 * game state. Focus changes wake that thread, request a new ad when ads are enabled, restore or
 * silence game sounds and set the thread's pause flag.
 */
package com.hg.tattoomania.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

import com.admob.android.ads.AdView;
import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.game.Playfield;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.game.TattooManiaThread;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

public class GameScreen extends MyView implements OnTouchListener, OnClickListener
{
	// X axis offset on screen scrolling
	private static final int SCROLL_X_OFFSET = 80;

	// Y axis offset on screen scrolling
	private static final int SCROLL_Y_OFFSET = 80;

	// Scroll Tolerance
	private static final int SCROLL_TOLERANCE = 8;

	/**
	 * Touch-down point of the current gesture on the scroll button; the up event measures its
	 * swipe from here.
	 */
	private PointF startScrollPosition;

	int modeIndex = 0;

	int mode = 0;

	boolean mDoubleClicked;
	boolean mDragging;

	public GameScreen(Context context)
	{
		super(context);
	}

	public GameScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Undoes the listener registration made in onAttachedToWindow.
		findViewById(R.id.gs_scroll_button).setOnTouchListener(null);
		findViewById(R.id.gs_scroll_button).setOnClickListener(null);
		findViewById(R.id.gs_pause_game).setOnClickListener(null);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Every attach starts in tutorial look, with the scroll button hidden and the pause button
		// showing the next graphic.
		prepareTutorialState();
		findViewById(R.id.gs_scroll_button).setOnTouchListener(this);
		findViewById(R.id.gs_scroll_button).setOnClickListener(this);
		findViewById(R.id.gs_pause_game).setOnClickListener(this);
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// Touches are swallowed while a fade is running, that is while mFading is anything but -1.
		if (mFading != -1)
		{
			return true;
		}

		switch (v.getId())
		{

		case R.id.gs_scroll_button:
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			{
				startScrollPosition = new PointF(event.getX(), event.getY());
				mDragging = false;
			}
				break;
			case MotionEvent.ACTION_UP:
			{

				// Deltas are start minus end, so a swipe to the left or upwards is positive; down
				// at x=300 and up at x=200 gives translationX 100.
				int translationX = (int) (startScrollPosition.x - event.getX());
				int translationY = (int) (startScrollPosition.y - event.getY());

				if (TattooManiaThread.mActiveCustomer == null)
				{
					return false;
				}

				// Only the dominant axis counts, so a diagonal swipe moves the camera along the
				// axis that moved more; a tie goes to the vertical branch.
				if (Math.abs(translationX) > Math.abs(translationY))
				{
					// A movement of 8 pixels or less counts as a tap and snaps the goal back onto
					// the tattoo.
					if (Math.abs(translationX) > SCROLL_TOLERANCE)
					{
						if (translationX > 0)
						{
							// The goal moves in 80-pixel steps only while it lies within
							// mMovementOffset of the tattoo, so repeated swipes stop past that
							// bound; the last step can overshoot it by up to one step.
							if (TattooManiaThread.mActiveCustomer.cameraGoal.x > TattooManiaThread.mActiveCustomer.cameraTattoo.x - GameScreenActivity.mMovementOffset)
							{
								TattooManiaThread.mActiveCustomer.cameraGoal.x -= SCROLL_X_OFFSET;
							}
						}
						else if (translationX < 0)
						{
							if (TattooManiaThread.mActiveCustomer.cameraGoal.x < TattooManiaThread.mActiveCustomer.cameraTattoo.x + GameScreenActivity.mMovementOffset)
							{
								TattooManiaThread.mActiveCustomer.cameraGoal.x += SCROLL_X_OFFSET;
							}
						}
					}
					else
					{
						TattooManiaThread.mActiveCustomer.cameraGoal.set(TattooManiaThread.mActiveCustomer.cameraTattoo);
					}
				}
				else
				{
					if (Math.abs(translationY) > SCROLL_TOLERANCE)
					{
						if (translationY > 0)
						{
							if (TattooManiaThread.mActiveCustomer.cameraGoal.y > TattooManiaThread.mActiveCustomer.cameraTattoo.y - GameScreenActivity.mMovementOffset)
							{
								TattooManiaThread.mActiveCustomer.cameraGoal.y -= SCROLL_Y_OFFSET;
							}
						}
						else if (translationY < 0)
						{
							if (TattooManiaThread.mActiveCustomer.cameraGoal.y < TattooManiaThread.mActiveCustomer.cameraTattoo.y + GameScreenActivity.mMovementOffset)
							{
								TattooManiaThread.mActiveCustomer.cameraGoal.y += SCROLL_Y_OFFSET;
							}
						}
					}
					else
					{
						TattooManiaThread.mActiveCustomer.cameraGoal.set(TattooManiaThread.mActiveCustomer.cameraTattoo);
					}
				}

			}
				break;
			}
		}
			// Returning false leaves the event to the view's own touch handling, so the click
			// listener still sees the gesture.
			return false;

		default:
		}

		return false;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.gs_pause_game:
		{
			((BlinkableImageButton) v).blink();

			// In the game state the dialog is shown; otherwise the next button of the tutorial has been pressed.
			if (Playfield.mThread.mState == TattooManiaThread.GAME_STATE)
			{
				// In the running game the button opens the pause dialog. In any other state
				// the button acts as the tutorial's next button.
				GameScreenActivity.instance.showDialog(GameScreenActivity.GAME_PAUSE_DIALOG);
			}
			else
			{
				// Set the button to the pause graphics.
				prepareGameState();
				// The user pressed the next button in the tutorial screen and starts the game.
				Playfield.mThread.enterGameState();
			}
		}
			break;
		default:
		}
	}

	/**
	 * Switches the HUD from tutorial look to game look, the reverse of prepareTutorialState.
	 */
	private void prepareGameState()
	{
		GameScreenActivity.instance.findViewById(R.id.gs_scroll_button).setVisibility(VISIBLE);
		GameScreenActivity.instance.findViewById(R.id.gs_pause_game).setBackgroundResource(R.drawable.hud_button_pause_resume);
		((BlinkableImageButton) GameScreenActivity.instance.findViewById(R.id.gs_pause_game)).blink();
	}

	private void prepareTutorialState()
	{
		GameScreenActivity.instance.findViewById(R.id.gs_scroll_button).setVisibility(GONE);
		// Set the button to the next graphics.
		GameScreenActivity.instance.findViewById(R.id.gs_pause_game).setBackgroundResource(R.drawable.hud_button_next);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);

		// release game loop on return
		synchronized (Playfield.mThread)
		{
			// Wakes a game loop waiting on the thread object; notify needs that object's monitor,
			// hence the synchronized block.
			Playfield.mThread.notify();
		}

		// When the integer resource includeAd is 1, a new ad is requested on every focus change,
		// gained or lost.
		if (GameScreenActivity.instance.getResources().getInteger(R.integer.includeAd) == 1)
		{
			((AdView) GameScreenActivity.instance.findViewById(R.id.ad)).requestFreshAd();
		}

		if (hasWindowFocus)
		{
			if (Sound.soundEnabled)
			{
				Sound.restoreGameSounds(getContext());
			}
			else
			{
				Sound.silenceGameSounds(getContext());
			}

			// The pause flag follows focus: it is cleared when the window gains focus and set when
			// it loses it.
			Playfield.mThread.mPaused = false;
		}
		else
		{
			Playfield.mThread.mPaused = true;
		}
	}

	@Override
	public void doAfterFadingIn()
	{
		// Once the fade-in ends the buttons get this view as listener through MyView; the flag is
		// true only in doBeforeFadingOut.
		setButtonsListener(this, false);
	}

	@Override
	public void doBeforeFadingOut()
	{
		setButtonsListener(this, true);
	}
}
