/*
 * Main menu view: each button blinks and then toggles sound, fades out towards the game, help or
 * high-score activity, or opens the full-version web address. Sound toggling runs in a callback at
 * the end of the blink. It starts or stops the button and note animations, restores or silences
 * all sounds, and flips Sound.soundEnabled last. Listeners are attached after fade-in and detached
 * before fade-out through MyView, and regaining focus resumes menu sound and fades the view in.
 */
package com.hg.tattoomania.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.HelpScreenActivity;
import com.hg.tattoomania.HighscoreActivity;
import com.hg.tattoomania.MainScreenActivity;
import com.hg.tattoomania.game.Callback;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.game.TattooManiaThread;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

public class MainScreen extends MyView implements OnClickListener
{
	public MainScreen(Context context)
	{
		super(context);
	}

	public MainScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void doAfterFadingIn()
	{
		setButtonsListener(this, false);
	}

	@Override
	public void doBeforeFadingOut()
	{
		setButtonsListener(this, true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		if (hasWindowFocus)
		{
			MainScreenActivity.instance.resumeSound();
			fadeIn();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void onClick(final View v)
	{
		// This activity flag is cleared on every click, before the button is even identified.
		MainScreenActivity.instance.mStopSoundOnStopCallback = false;
		switch (v.getId())
		{
		case R.id.ms_sound_button:
		{
			((BlinkableImageButton) v).blink();
			((BlinkableImageButton) v).setCallback(new Callback()
				{
					public void execute()
					{
						// The button's current animation is dropped before either branch sets its
						// own.
						v.setAnimation(null);
						// Sound was off, so the pulsing button and the two note animations start,
						// the notes become visible, and all sounds are restored.
						if (!Sound.soundEnabled)
						{
							Animation soundAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_menu_sound_button_animation);
							findViewById(R.id.ms_sound_button).setAnimation(soundAnimation);
							soundAnimation.startNow();
							findViewById(R.id.ms_notes_image_1).setVisibility(VISIBLE);
							findViewById(R.id.ms_notes_image_2).setVisibility(VISIBLE);
							Animation notesAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_menu_notes_animation);
							findViewById(R.id.ms_notes_image_1).setAnimation(notesAnimation);
							notesAnimation.startNow();

							notesAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_menu_notes_animation_2);
							findViewById(R.id.ms_notes_image_2).setAnimation(notesAnimation);
							notesAnimation.startNow();

							Sound.restoreAll(getContext());
						}
						else
						{
							// Sound was on, so the button shows the off graphic, the notes stop
							// and hide, and the button gets a 1400 ms alpha animation.
							v.setAnimation(null);
							v.setBackgroundResource(R.drawable.start_extra_radio_2);
							((BlinkableImageButton) v).blink();
							findViewById(R.id.ms_notes_image_1).setAnimation(null);
							findViewById(R.id.ms_notes_image_2).setAnimation(null);
							findViewById(R.id.ms_notes_image_1).setVisibility(INVISIBLE);
							findViewById(R.id.ms_notes_image_2).setVisibility(INVISIBLE);
							Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.main_menu_alpha_animation);
							anim.setDuration(1400);
							v.setAnimation(anim);
							anim.startNow();
							Sound.silenceAll(getContext());
						}
						// The flag is flipped only after the branch, so the test above reads the
						// state from before this press.
						Sound.soundEnabled = !Sound.soundEnabled;
					}
				}, BlinkableImageButton.AT_END);
			// The press sound plays at click time, before the callback at blink end changes the
			// sound state.
			Sound.playSound(Sound.mButtonPress, TattooManiaThread.mSoundPriority);
		}
			break;
		case R.id.ms_start_game:
		{
			// fadeOut receives the intent and the activity; the empty callback replaces any
			// callback the button held before.
			Intent myIntent = new Intent(MainScreenActivity.instance, GameScreenActivity.class);
			fadeOut(myIntent, MainScreenActivity.instance);
			v.setAnimation(null);
			((BlinkableImageButton) v).setCallback(new Callback()
				{
					public void execute()
					{
					}
				}, BlinkableImageButton.AT_END);
			((BlinkableImageButton) v).blink();
		}
			break;
		case R.id.ms_help:
		{
			Intent myIntent = new Intent(MainScreenActivity.instance, HelpScreenActivity.class);
			// false sets the from-game flag, which HelpScreen uses to choose between fading back
			// and finishing its activity.
			myIntent.putExtra(HelpScreen.FROM_GAME_SCREEN_FLAG_LABEL, false);
			fadeOut(myIntent, MainScreenActivity.instance);
			v.setAnimation(null);
			((BlinkableImageButton) v).blink();
		}
			break;
		case R.id.ms_highscores:
		{
			Intent myIntent = new Intent(MainScreenActivity.instance, HighscoreActivity.class);
			fadeOut(myIntent, MainScreenActivity.instance);
			v.setAnimation(null);
			((BlinkableImageButton) v).blink();
		}
			break;
		case R.id.ms_moto_label:
		{
			// The instanceof check guards the cast, and menu sounds are silenced before the view
			// intent is started.
			if (v instanceof BlinkableImageButton)
			{
				Sound.silenceMenuSounds(getContext());
				((BlinkableImageButton) v).blink();

				Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.complete_version_url)));
				MainScreenActivity.instance.startActivity(myIntent);
			}
		}
			break;
		default:
		{
			// Any other button only drops its animation and blinks.
			v.setAnimation(null);
			((BlinkableImageButton) v).blink();
			break;
		}
		}
	}
}
