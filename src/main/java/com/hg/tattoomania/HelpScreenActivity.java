/*
 * Shows the help screen, opened either from elsewhere or from the game's pause dialog, which is
 * recorded from an intent extra in onCreate. The volume keys update the shared music volume and
 * restore menu sounds while sound is on. onPause silences all sound unless Back caused the pause,
 * and also silences menu sounds when opened from the game. onStart refreshes the help view's
 * image, number and text.
 */
package com.hg.tattoomania;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.view.HelpScreen;
import com.hg.tattoomania.view.MyView;
import com.hg.tattoomaniafree.R;

/**
 * Activity which displays the help screen. 
 */
public class HelpScreenActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
     * newer instance is not cleared.
     */
    public static HelpScreenActivity instance;
    MyView myView;

    /**
     * Set by Back and reset in each onResume; onPause reads it to keep sound playing on Back.
     */
    public boolean mGoBack;
    
    /**
     * If the HelpScreenActivity was called from the GameScreen
     */
    public boolean mfromGameScreen;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	instance = this;
        super.onCreate(savedInstanceState);
        // The help_screen layout's root must be a HelpScreen, because onStart casts the view to
        // that class.
        myView = (MyView) View.inflate(this, R.layout.help_screen, null);
        setContentView(myView);
        mfromGameScreen = getIntent().getBooleanExtra(HelpScreen.FROM_GAME_SCREEN_FLAG_LABEL, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) { 
    	switch (keyCode) {
	    	// Back sets mGoBack and is then handled by super.onKeyDown.
	    	case KeyEvent.KEYCODE_BACK: {
	    		mGoBack = true; 
	    		break;
	    	}
	    	case KeyEvent.KEYCODE_VOLUME_UP: { 
	    		if (Sound.soundEnabled) {
		    		AudioManager audMan = (AudioManager)getSystemService(AUDIO_SERVICE);
		    		// Predicts the level after the system applies this key, e.g. 7 of 15 gives
		    		// 8/15, at most 1. It is only recomputed while sound is enabled.
		    		Sound.mStreamMusicVolume = Math.min(audMan.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) 
		    								   / (float)audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    		Sound.restoreMenuSounds(this);
		    	}
	    		return super.onKeyDown(keyCode, msg); 
	    	}
	    	case KeyEvent.KEYCODE_VOLUME_DOWN: { 
	    		if (Sound.soundEnabled) {
		    		AudioManager audMan = (AudioManager)getSystemService(AUDIO_SERVICE);
		    		// Same prediction one step lower, e.g. 7 of 15 gives 6/15 = 0.4, never below
		    		// 0.
		    		Sound.mStreamMusicVolume = Math.max(audMan.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0) 
		    								   / (float)audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		    		Sound.restoreMenuSounds(this);
	    		}
	    		return super.onKeyDown(keyCode, msg); 
	    	}
	    }
    	return super.onKeyDown(keyCode, msg); 
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this)
        	instance = null;
    }
    
    @Override
    public void onPause() {
    	// Sound keeps playing when Back left the screen; any other pause silences all sounds.
    	if (!mGoBack)
    		Sound.silenceAll(this);

        // When opened from the game, menu sounds are silenced in any case, Back included.
        if (mfromGameScreen) {
        	Sound.silenceMenuSounds(this);
        } 
        
    	super.onPause();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onStart() {
        // The view is refreshed on each start, also on a return to this screen.
        super.onStart();
        ((HelpScreen)myView).updateImage();
        ((HelpScreen)myView).updateNumberAndText();
    }
    
    @Override
    public void onResume() {
    	mGoBack = false;
        super.onResume();  
    }
}
