package com.hg.tattoomania.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.HighscoreActivity;

public class TattooManiaDialog extends Dialog {
	
	/**
	 * Dialog IDs 2 and 3 belong to the highscore screen. Every other ID is treated as part of the
	 * game screen.
	 */
	private int mDialogID = -1; // init with "no-ID" value
	
	public TattooManiaDialog(Context context, int dialogID) {
		super(context);
		mDialogID = dialogID;
	}
	
	public TattooManiaDialog(Context context, int theme, int dialogID) {
		super(context, theme);
		mDialogID = dialogID;
	}

	public int getDialogID(){
		return mDialogID;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				Activity caller;
				boolean inGameScreen;
				
				// the delete and new highscore dialogs belong to the highscore screen
				if(mDialogID != HighscoreActivity.DELETE_HIGHSCORES_DIALOG
						&& mDialogID != HighscoreActivity.NEW_HIGHSCORES_DIALOG) {
					caller = GameScreenActivity.instance;
					inGameScreen = true;
				}
				else {
					caller = HighscoreActivity.instance;
					inGameScreen = false;
				}
				
				AudioManager audMan = (AudioManager)caller.getSystemService(Context.AUDIO_SERVICE);
				// The volume change has not been applied yet, so one step is added to estimate the
				// new level. For example, at 5 of 15 this gives 6/15 = 0.4. At the maximum it
				// stays 1.
				Sound.mStreamMusicVolume = Math.min(audMan.getStreamVolume(AudioManager.STREAM_MUSIC)+1.0f, audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC))/audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);				
				
				if(Sound.soundEnabled) {
					if(inGameScreen)
						Sound.restoreGameSounds(getContext());
					else
						Sound.restoreMenuSounds(getContext());
				}
				
				return super.onKeyDown(keyCode, event);
				
			case KeyEvent.KEYCODE_VOLUME_DOWN:	
				if(mDialogID != HighscoreActivity.DELETE_HIGHSCORES_DIALOG
						&& mDialogID != HighscoreActivity.NEW_HIGHSCORES_DIALOG) {
					caller = GameScreenActivity.instance;
					inGameScreen = true;
				}
				else {
					caller = HighscoreActivity.instance;
					inGameScreen = false;
				}
				
				audMan = (AudioManager)caller.getSystemService(Context.AUDIO_SERVICE);
				// One step is taken off for the same reason. At 0 it stays 0.
				Sound.mStreamMusicVolume = Math.max(audMan.getStreamVolume(AudioManager.STREAM_MUSIC)-1.0f, 0)/audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);				
			
				if(Sound.soundEnabled) {
					if(inGameScreen)
						Sound.restoreGameSounds(getContext());
					else
						Sound.restoreMenuSounds(getContext());
				}
				
				return super.onKeyDown(keyCode, event);
				
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// show the dialog again whenever its focus changes
		super.show();
	}
	
	/**
	 * Walks the view tree recursively. It either sets the listener on every clickable leaf view or
	 * clears it when toNull is true.
	 */
	public void setButtonsListener(View currView, boolean toNull, View.OnClickListener listener) {
		if(currView instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)currView;
			for(short i=0; i < vg.getChildCount(); i++)
				setButtonsListener(vg.getChildAt(i), toNull, listener);
		}
		else if(currView.isClickable()){
			if(!toNull)
				currView.setOnClickListener(listener);
			else
				currView.setOnClickListener(null);
		}
	}
}
