/*
 * Runs the game screen: onCreate loads shared bitmaps and builds the view, onKeyDown turns keys
 * into camera moves, the pause dialog or volume changes, and the dialog methods build and rewire a
 * pause dialog and a quit question. Listener fields and pauseDialog are shared between
 * onCreateDialog, onPrepareDialog and onResume, which reattach the same listeners to the dialog
 * buttons. onResume and onPause start and stop the static Playfield.mThread and the game sounds.
 * Quitting through the question sets mStopLoopsOnStopCallback before finish, so the following
 * onPause also stops the sound loops, and finish releases the static bitmaps and the playfield.
 */
package com.hg.tattoomania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.hg.tattoomania.datastorage.BodyPartData;
import com.hg.tattoomania.datastorage.TattooData;
import com.hg.tattoomania.game.Callback;
import com.hg.tattoomania.game.Playfield;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.game.TattooManiaDialog;
import com.hg.tattoomania.game.TattooManiaThread;
import com.hg.tattoomania.gamelogic.Customer;
import com.hg.tattoomania.graphics.DualLayerIcon;
import com.hg.tattoomania.graphics.PainFlame;
import com.hg.tattoomania.view.HelpScreen;
import com.hg.tattoomania.view.MyView;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

import java.util.ArrayList;

/**
 * Activity which displays the game screen. 
 */
public class GameScreenActivity extends Activity{

	/**
	 * Vibrator service
	 */
	public static Vibrator vibrator;
	
	/**
	 * Needed for dialogs 
	 */
	public static GameScreenActivity instance;	
	
	/**
	 * The view of the game screen
	 */
	public MyView myView;
	
	/**
	 * If set, the game loops are stopped when the activity is paused
	 */
	public boolean mStopLoopsOnStopCallback;
	
	/**
	 * Tattoo data
	 */
	public static ArrayList<TattooData> tattoos = null;

	/**
	 * Body part data
	 */
	public static ArrayList<BodyPartData> bodyParts = null;
	
	/**
	 * Number of created instances of this activity
	 */
	private static int numberOfInstances = 0;
	
    /**
     * Listener of dialogs 
     */
    View.OnClickListener listenerQuitYes;
    
    /**
     * Listener of dialogs 
     */
    View.OnClickListener listenerQuitNo;

    /**
     * Listener of dialogs 
     */
    View.OnClickListener listenerQuit;

    /**
     * Listener of dialogs 
     */
    View.OnClickListener listenerHelp;

    /**
     * Listener of dialogs 
     */
    View.OnClickListener listenerSound;

    /**
     * Listener of dialogs 
     */
    View.OnClickListener listenerResume;
    
    /**
     * The dialog IDs
     */
    public static final int 
    GAME_PAUSE_DIALOG = 0,
    GOTO_MAIN_MENU_QUESTION = 1;

    /**
     * Called when the activity is first created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Bitmaps are loaded before super.onCreate and before the layout is inflated, so the views
    	// created from the layout can already use them.
    	PainFlame.loadBitmaps(this);
    	Customer.loadBitmaps(this);
    	DualLayerIcon.loadBitmaps(this);
    	// Scales a 150 pixel camera range to the screen width from dimension resources, e.g. a
    	// width of 480 gives 150 and 800 gives 250; onKeyDown uses it to limit the camera.
    	mMovementOffset = (int) (150.0f * (getResources().getDimension(R.dimen.screen_width) / 480.0f));
    	vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	instance = this;

    	// Ads are set up only when the includeAd integer resource is 1, both here and below where
    	// the AdView gets its listener.
    	if (getResources().getInteger(R.integer.includeAd) == 1)
    		AdManager.setPublisherId("YOUR_ADMOB_PUBLISHER_ID");

    	numberOfInstances ++;

    	// A new PainFlame is created for each activity instance and replaces any earlier static
    	// one.
    	PainFlame.instance = new PainFlame();
    	
    	super.onCreate(savedInstanceState);
    	// The root of the game_screen layout must be a MyView, or this cast fails.
    	myView = (MyView) View.inflate(this, R.layout.game_screen, null);
    	setContentView(myView);

    
    	if (getResources().getInteger(R.integer.includeAd) == 1) {
    		AdView ad = (AdView) findViewById(R.id.ad);
    		ad.setAdListener(new TattoomaniaAdListener());
    	}
    }
    
    @Override
    public void finish() {
    	// After finishing, the static bitmaps of the three graphics classes are recycled and the
    	// playfield is finalized; the quit Yes button is the path in this class that reaches here.
    	super.finish();
    	DualLayerIcon.recycleBitmaps();
    	PainFlame.recycleBitmaps();
    	Customer.recycleBitmaps();
    	Playfield.finalizePlayfield();
    }
    
    @Override
    @SuppressWarnings("unused")
    public boolean onKeyDown(int keyCode, KeyEvent msg) { 
    	// Back and the volume keys return early; the D-pad cases break out of the switch and reach
    	// the final return true, so those keys are consumed.
    	switch (keyCode) {
	    	case KeyEvent.KEYCODE_BACK: { 
	    		showDialog(GAME_PAUSE_DIALOG);
	    		return true; 
	    	}
	    	case KeyEvent.KEYCODE_DPAD_UP: {
	    		if (TattooManiaThread.mActiveCustomer != null) {
		    		// The camera goal moves in 40 pixel steps only while it lies within
		    		// mMovementOffset of the tattoo position, e.g. with tattoo y 300 and offset
		    		// 150 up works while goal y is above 150, so 160 becomes 120 and later presses
		    		// do nothing; a step may end up to 40 pixels past the limit.
		    		if (TattooManiaThread.mActiveCustomer.cameraGoal.y > TattooManiaThread.mActiveCustomer.cameraTattoo.y - mMovementOffset)
		    			TattooManiaThread.mActiveCustomer.cameraGoal.y -= SCROLL_Y_OFFSET;
	    		}
		    break;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_LEFT: {
	    		if (TattooManiaThread.mActiveCustomer != null) {
		    		// Same limit on the x axis: left is allowed while the goal is right of tattooX
		    		// minus mMovementOffset.
		    		if (TattooManiaThread.mActiveCustomer.cameraGoal.x > TattooManiaThread.mActiveCustomer.cameraTattoo.x - mMovementOffset)
		    			TattooManiaThread.mActiveCustomer.cameraGoal.x -= SCROLL_X_OFFSET;
	    		}
		    break;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_RIGHT: {
	    		if (TattooManiaThread.mActiveCustomer != null) {
		    		// Right is allowed while the goal is left of tattooX plus mMovementOffset.
		    		if (TattooManiaThread.mActiveCustomer.cameraGoal.x < TattooManiaThread.mActiveCustomer.cameraTattoo.x + mMovementOffset)
		    			TattooManiaThread.mActiveCustomer.cameraGoal.x += SCROLL_X_OFFSET;
	    		}
		    break;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_DOWN: {
	    		if (TattooManiaThread.mActiveCustomer != null) {
		    		// Down is allowed while the goal is above tattooY plus mMovementOffset.
		    		if (TattooManiaThread.mActiveCustomer.cameraGoal.y < TattooManiaThread.mActiveCustomer.cameraTattoo.y + mMovementOffset)
		    			TattooManiaThread.mActiveCustomer.cameraGoal.y += SCROLL_Y_OFFSET;
		    	}
		    break;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_CENTER: {//reset camera
	    		if (TattooManiaThread.mActiveCustomer != null) 
	    			TattooManiaThread.mActiveCustomer.cameraGoal.set(TattooManiaThread.mActiveCustomer.cameraTattoo);
		    break;
	    	}
	    	case KeyEvent.KEYCODE_VOLUME_UP: { 
	    		AudioManager audMan = (AudioManager)getSystemService(AUDIO_SERVICE);
	    		// Predicts the level after the system applies this key, e.g. 7 of 15 gives 8/15,
	    		// about 0.53, and at the maximum it stays 1. super is still called so the system
	    		// really changes the stream volume.
	    		Sound.mStreamMusicVolume = Math.min(audMan.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) 
	    								   / (float)audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    		// Sounds are only restored while sound is on, so the new volume takes effect at
	    		// once without turning sound back on.
	    		if (Sound.soundEnabled) {
		    		Sound.restoreGameSounds(this);
		    	}
	    		return super.onKeyDown(keyCode, msg); 
	    	}
	    	case KeyEvent.KEYCODE_VOLUME_DOWN: { 
	    		AudioManager audMan = (AudioManager)getSystemService(AUDIO_SERVICE);
	    		// Same prediction one step lower, e.g. 7 of 15 gives 6/15 = 0.4; at 0 it stays 0.
	    		Sound.mStreamMusicVolume = Math.max(audMan.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0) 
	    								   / (float)audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
	    		if (Sound.soundEnabled) {
		    		Sound.restoreGameSounds(this);
		    	}
	    		return super.onKeyDown(keyCode, msg); 
	    	}
	    	default:
	    		// Keys not handled here go to the default Activity handling.
	    		return super.onKeyDown(keyCode, msg);
    	}
    	return true;
    }
    
    /**
     * Set in onCreate from the screen width; static, so the last created instance decides the
     * value.
     */
    public static int mMovementOffset;
    
	private static final int SCROLL_X_OFFSET = 40;
	private static final int SCROLL_Y_OFFSET = 40;
    
    @Override
    public void onDestroy() {
    	super.onDestroy();

    	// Counts instances down again after the increment in onCreate.
    	numberOfInstances --;
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onStart() {
     	// The view starts its fade-in before super.onStart on each start, including a return from
     	// the help screen.
     	myView.fadeIn();
        super.onStart();
    }
    
    /**
     * The pause game dialog 
     */
    Dialog pauseDialog;
    
    @Override
	public Dialog onCreateDialog(final int dialogID) {
    	Dialog res = null;
    	switch (dialogID) {
    		case GAME_PAUSE_DIALOG: {
    			final TattooManiaDialog dialog = new TattooManiaDialog(this, R.style.Theme_TattoManiaDialogLarge, dialogID);
    			// Kept so that onPrepareDialog and onResume can reattach listeners to the pause
    			// dialog while another dialog or activity is on top.
    			pauseDialog = dialog;
    	        res = dialog;
    	       	
    	        dialog.setContentView(R.layout.dialog_pause_game);
    	                
    	        listenerResume = new View.OnClickListener() {
					@Override
	                public void onClick(View view) {                	
						((BlinkableImageButton)view).blink();
    
	                	// The clicked button's root view is passed to the dialog's
	                	// setButtonsListener with true before the action, in each of the button
	                	// listeners.
	                	dialog.setButtonsListener(view.getRootView(), true, null);
		                	
	                	((BlinkableImageButton)view).setCallback(new Callback() {
							@Override
							public void execute() {
	                			// Runs only when the blink reaches BlinkableImageButton.AT_END, so
	                			// the dialog closes after the button animation.
	                			dismissDialog(dialogID);	                	
							}
	                	}, BlinkableImageButton.AT_END);
                	}
            	};
        	        
            	listenerHelp = new View.OnClickListener() {
					@Override
	                public void onClick(View view) {
	                	dialog.setButtonsListener(view.getRootView(), true, null);
	                	
	                	((BlinkableImageButton)view).setCallback(new Callback() {
							@Override
							public void execute() {
                				// Opens the help screen with the flag set, which makes
                				// HelpScreenActivity also silence menu sounds on pause.
                				Intent intent = new Intent(GameScreenActivity.instance, HelpScreenActivity.class);
                				intent.putExtra(HelpScreen.FROM_GAME_SCREEN_FLAG_LABEL, true);
                				instance.startActivity(intent);
							}
	                	}, BlinkableImageButton.AT_END);
	                	((BlinkableImageButton)view).blink();
	                }
	            };
		        	
	            // The sound button picture follows the current state when the dialog is built; the
	            // red picture means sound is off.
	            if (Sound.soundEnabled) 
	            {
	            	(dialog.findViewById(R.id.ps_sound_button)).setBackgroundResource(R.drawable.hud_button_sound);
	            }
	            else
	            {
	            	(dialog.findViewById(R.id.ps_sound_button)).setBackgroundResource(R.drawable.hud_button_sound_red);
	            }            
	            
	            listenerSound = new View.OnClickListener() {
					@Override
	                public void onClick(View view) {
						((BlinkableImageButton)view).blink();
	                	// Unlike the other buttons, the sound toggle works at once and does not
	                	// wait for the blink to end.
	                	Sound.soundEnabled = !Sound.soundEnabled;
	                	if (Sound.soundEnabled)
	                	{
	                		 Sound.restoreGameSounds(instance);
	                		 view.setBackgroundResource(R.drawable.hud_button_sound);
	                	}
	                	else
	                	{
	                		 Sound.silenceGameSounds(instance);
	                		 view.setBackgroundResource(R.drawable.hud_button_sound_red);
	                	}
	                }
	            };
        	            
	            listenerQuit = new View.OnClickListener() {
					@Override
		            public void onClick(View view) {
		            	dialog.setButtonsListener(view.getRootView(), true, null);
		            	((BlinkableImageButton)view).blink();
		            	// The quit question opens on top of the pause dialog, which stays open
		            	// underneath.
		            	showDialog(GOTO_MAIN_MENU_QUESTION);
			        }
	            };
        	        
        	    // Buttons are wired here for the first show; onPrepareDialog wires them again on
        	    // each later show.
        	    dialog.findViewById(R.id.ps_resume_button).setOnClickListener(listenerResume);
        	    dialog.findViewById(R.id.ps_help_button).setOnClickListener(listenerHelp);
        	    dialog.findViewById(R.id.ps_sound_button).setOnClickListener(listenerSound);
        	    dialog.findViewById(R.id.ps_mainmenu_button).setOnClickListener(listenerQuit);
        	                 	    
                break; 
    		}
	    	case GOTO_MAIN_MENU_QUESTION: {
	    		final TattooManiaDialog dialog = new TattooManiaDialog(this, R.style.Theme_TattoManiaDialogLarge, dialogID);
	    		res = dialog;

	    		dialog.setContentView(R.layout.dialog_goto_main_menu_question);

		        listenerQuitYes = new View.OnClickListener() {
					@Override
	                public void onClick(View view) {
	                	dialog.setButtonsListener(view.getRootView(), true, null);
	                
	                	((BlinkableImageButton)view).setCallback(new Callback() {
							@Override
							public void execute() {
	                			// Set before finish so that the onPause that follows also stops
	                			// the game loops.
	                			mStopLoopsOnStopCallback = true;
	                			dismissDialog(dialogID);
	                			// Calls this class's finish, which also recycles the bitmaps and
	                			// finalizes the playfield.
	                			instance.finish();
							}
	                	}, BlinkableImageButton.AT_END);
	                	((BlinkableImageButton)view).blink();
	                }        	
	            };
	            
	            listenerQuitNo = new View.OnClickListener() {
					@Override
	                public void onClick(View view) {
	                	dialog.setButtonsListener(view.getRootView(), true, null);
	                	
	                	((BlinkableImageButton)view).setCallback(new Callback() {
							@Override
							public void execute() {
	                			// No only closes the question, which leaves the pause dialog shown
	                			// below it.
	                			dismissDialog(dialogID);
							}
	                	}, BlinkableImageButton.AT_END);
	                	((BlinkableImageButton)view).blink();
	                }
	            };

	            dialog.findViewById(R.id.gt_button_yes).setOnClickListener(listenerQuitYes);
	            dialog.findViewById(R.id.gt_button_no).setOnClickListener(listenerQuitNo);
	            break;
	    	}
    	}    
        
        return res;
    }
    
	@Override
    protected void onPrepareDialog(final int dialogID, Dialog dialog) {    	
    	// Runs before each showing of a managed dialog and attaches the listener fields again.
    	switch (dialogID) {
    		case GAME_PAUSE_DIALOG: {
        		dialog.findViewById(R.id.ps_resume_button).setOnClickListener(listenerResume);
        		dialog.findViewById(R.id.ps_help_button).setOnClickListener(listenerHelp);
        		dialog.findViewById(R.id.ps_sound_button).setOnClickListener(listenerSound);
        		dialog.findViewById(R.id.ps_mainmenu_button).setOnClickListener(listenerQuit);
    			break;
    		}
	    	case GOTO_MAIN_MENU_QUESTION: {
	    		// The pause dialog's buttons are also rewired here; pauseDialog is set at this
	    		// point because the question is only shown from the pause dialog's quit button.
	    		pauseDialog.findViewById(R.id.ps_resume_button).setOnClickListener(listenerResume);
	    		pauseDialog.findViewById(R.id.ps_help_button).setOnClickListener(listenerHelp);
	    		pauseDialog.findViewById(R.id.ps_sound_button).setOnClickListener(listenerSound);
	    		pauseDialog.findViewById(R.id.ps_mainmenu_button).setOnClickListener(listenerQuit);

	    		dialog.findViewById(R.id.gt_button_yes).setOnClickListener(listenerQuitYes);
	    		dialog.findViewById(R.id.gt_button_no).setOnClickListener(listenerQuitNo);

	    		break;
	    	}
    	}    
	}
    
    @Override
    public void onResume() {
        super.onResume();  
        
        // Cleared on each resume so that only a quit confirmed after this point stops the loops.
        mStopLoopsOnStopCallback = false;
        
        // After a return from the help screen the pause dialog may still be showing, so its
        // buttons get their listeners again; the checks skip this when the dialog or listeners do
        // not exist yet.
        if (pauseDialog != null && listenerHelp != null && pauseDialog.findViewById(R.id.ps_help_button) != null) {
    		pauseDialog.findViewById(R.id.ps_help_button).setOnClickListener(listenerHelp);
    		pauseDialog.findViewById(R.id.ps_sound_button).setOnClickListener(listenerSound);
    		pauseDialog.findViewById(R.id.ps_resume_button).setOnClickListener(listenerResume);
    		pauseDialog.findViewById(R.id.ps_mainmenu_button).setOnClickListener(listenerQuit);
    	}
        
        // The game thread is marked running again but starts in its paused state.
        Playfield.mThread.setRunning(true);
        Playfield.mThread.mPaused = true;
    }

    @Override
	public void onPause() {
		super.onPause();
		
		// Stops the game thread and mutes game sounds on every pause, including when the help
		// screen opens.
		Playfield.mThread.setRunning(false);
		Sound.silenceGameSounds(instance);
		// The loops are stopped only when the player confirmed quitting.
		if (mStopLoopsOnStopCallback) {
			Sound.stopGameLoops();
		}
	}
}
