/*
 * Runs the main menu screen: on creation it publishes itself through the static instance field,
 * turns sound on, shows the inflated MyView layout and starts the menu song. Each onResume re-arms
 * mStopSoundOnStopCallback and replays the entrance animations, whose sound-button branch follows
 * Sound.soundEnabled. onPause silences all sounds only while that flag is set. Volume keys update
 * Sound.mStreamMusicVolume before the system applies them and re-apply it through
 * Sound.restoreMenuSounds. Finishing unloads the menu and in-game sounds and saves whatever
 * HighScoreDataProvider holds at that moment.
 */
package com.hg.tattoomania;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hg.tattoomania.datastorage.HighScoreDataProvider;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.view.MyView;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

public class MainScreenActivity extends Activity {

	/**
	 * Static handle that other screens use to reach this activity; SplashScreenActivity finishes
	 * it through this field and then sets it back to null.
	 */
	public static MainScreenActivity instance;
	public MyView myView;
	/**
	 * Every onResume sets this to true; because it is public, other code can clear it so that
	 * onPause skips silencing the sounds.
	 */
	public boolean mStopSoundOnStopCallback;	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	instance = this;
    	Sound.soundEnabled = true;
    	
        super.onCreate(savedInstanceState);
        
        myView = (MyView)MyView.inflate(this, R.layout.main_screen, null);      	 
        setContentView(myView);
        
        Sound.playSound(R.raw.menusong, this);
    }

	@Override
	public void finish() {
		// Sounds are unloaded right after super.finish(), so silencing them later can raise
		// IllegalStateException, which onPause catches.
		super.finish();		
		Sound.unloadMenuSounds();
		Sound.unloadInGameSounds();
		// Saves the high scores and last player name on every finish, including when
		// SplashScreenActivity finishes this screen.
		HighScoreDataProvider.saveData(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){	
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// While sound is off, the volume is not tracked, but the key still reaches
			// super.onKeyDown, so the platform changes the volume as usual.
			if (Sound.soundEnabled){
			AudioManager audMan = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The key has not changed the stream volume yet, so the step it is about to make is
			// guessed by subtracting one. For example, 7 of 15 gives 6/15 = 0.4. At volume 0 it
			// stays 0.
			Sound.mStreamMusicVolume = Math.max((float)audMan.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0)/audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			Sound.restoreMenuSounds(this);
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (Sound.soundEnabled){
			AudioManager audMan = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// Same guess upward: 7 of 15 gives 8/15. At the maximum it stays 1.0.
			Sound.mStreamMusicVolume = Math.min((float)audMan.getStreamVolume(AudioManager.STREAM_MUSIC ) + 1, audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC))/audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			Sound.restoreMenuSounds(this);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// Silencing is wrapped because it can run after finish() has already unloaded the sounds.
		if (mStopSoundOnStopCallback){
		try {
			Sound.silenceAll(this);
		} catch (IllegalStateException ex){
			Log.d("Don't worry", "Exception Thrown because we tried to silence a sound that has already been unloaded in MainScreenActivity.finish()");
			ex.printStackTrace();
		}
		}
	super.onPause();

	}
	/**
	 * Re-applies the menu sounds through Sound.restoreMenuSounds only while sound is enabled; once
	 * sound is turned off it does nothing.
	 */
	public void resumeSound()
	{
		if (Sound.soundEnabled){
			Sound.restoreMenuSounds(this);
		}	
	}
	

	@Override
	public void onResume() {
		// Set before super.onResume so that every visible period of the menu ends with the sounds
		// silenced in onPause.
		mStopSoundOnStopCallback = true;
		super.onResume();
	
        // Runs on every resume, so the sound button and notes match Sound.soundEnabled as it
        // stands when the menu comes back.
        setupAnimations();
	}
	private void setupAnimations() {
		// The same fade resource is loaded three times because each view needs its own Animation
		// object to hold a different duration; the buttons finish fading at 1.0, 1.2 and 1.6
		// seconds.
		final Animation helpAnimation = AnimationUtils.loadAnimation(this, R.anim.main_menu_alpha_animation);
		final Animation highscoresAnimation = AnimationUtils.loadAnimation(this, R.anim.main_menu_alpha_animation);
		final Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.main_menu_alpha_animation);
		
		helpAnimation.setDuration(1000);
		highscoresAnimation.setDuration(1200);
		startAnimation.setDuration(1600);
		
		findViewById(R.id.ms_help).setAnimation(helpAnimation);
		findViewById(R.id.ms_highscores).setAnimation(highscoresAnimation);
		findViewById(R.id.ms_start_game).setAnimation(startAnimation);

		helpAnimation.startNow();
		highscoresAnimation.startNow();
		startAnimation.startNow();
		
		Animation starAnimation = AnimationUtils.loadAnimation(this, R.anim.main_menu_highscores_star_animation);
		findViewById(R.id.ms_star_image).setAnimation(starAnimation);
		// The star waits 2000 ms after startNow, so it begins only after the slowest button fade
		// (1600 ms) has ended.
		starAnimation.setStartOffset(2000);
		
		starAnimation.startNow();
		
		View soundButton = findViewById(R.id.ms_sound_button);
		if (Sound.soundEnabled){
			// animate the sound button
			soundButton.setAnimation(null);
			Animation animSound = AnimationUtils.loadAnimation(this, R.anim.main_menu_sound_button_animation);	
			findViewById(R.id.ms_sound_button).setAnimation(animSound);
			animSound.startNow();
			// animate the notes
			findViewById(R.id.ms_notes_image_1).setVisibility(View.VISIBLE);
			findViewById(R.id.ms_notes_image_2).setVisibility(View.VISIBLE);
			Animation notesAnimation = AnimationUtils.loadAnimation(this, R.anim.main_menu_notes_animation);		
			findViewById(R.id.ms_notes_image_1).setAnimation(notesAnimation);
			notesAnimation.startNow();			
			Animation notesAnimation2 = AnimationUtils.loadAnimation(this, R.anim.main_menu_notes_animation_2);
			findViewById(R.id.ms_notes_image_2).setAnimation(notesAnimation2);
			notesAnimation2.startNow();
		} 
		else 
		{
			// With sound off, the button gets the alternate background, the notes are hidden and
			// their animations removed, and the button blinks; the cast needs the view to be a
			// BlinkableImageButton.
			soundButton.setAnimation(null);
			soundButton.setBackgroundResource(R.drawable.start_extra_radio_2);
			findViewById(R.id.ms_notes_image_1).setVisibility(View.INVISIBLE);
			findViewById(R.id.ms_notes_image_2).setVisibility(View.INVISIBLE);	
			((BlinkableImageButton)soundButton).blink();
			findViewById(R.id.ms_notes_image_1).setAnimation(null);
			findViewById(R.id.ms_notes_image_2).setAnimation(null);
			
			// A plain 1.4 s fade takes the place of the sound-button animation used when sound is
			// on.
			Animation animSound = AnimationUtils.loadAnimation(this, R.anim.main_menu_alpha_animation);
			animSound.setDuration(1400);
			soundButton.setAnimation(animSound);
			animSound.startNow();
		}
		

		Animation letterAnimation = AnimationUtils.loadAnimation(this, R.anim.main_menu_moto_label_animation);	
		findViewById(R.id.ms_moto_label).setAnimation(letterAnimation);
		letterAnimation.startNow();
	}
}
