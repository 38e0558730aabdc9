/*
 * Shows the splash screen. Creation stores this activity as instance, finishes any menu, game,
 * help or high-score screen still registered through its static instance field, and then shows the
 * inflated SplashScreen view. On every start a layout fade-in is attached to that view, and its
 * end callback calls mCanvas.fadeIn and swaps the logo to the loading image. All key presses are
 * consumed while this screen is shown.
 */
package com.hg.tattoomania;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.hg.tattoomania.view.SplashScreen;
import com.hg.tattoomaniafree.R;

public class SplashScreenActivity extends Activity {
	
	public static SplashScreenActivity instance;
	/**
	 * Volatile, so a write made on one thread is seen by other threads; it is reset to false each
	 * time the activity is created.
	 */
	public static volatile boolean mAnimationFinished = false;
	public static SplashScreen mCanvas;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {	

    	instance = this;
    	
    	// close any other open screens
		if (MainScreenActivity.instance != null){
			// This goes through MainScreenActivity.finish, which also unloads the sounds and saves
			// the high scores.
			MainScreenActivity.instance.finish();
			MainScreenActivity.instance = null;
		}
		if (GameScreenActivity.instance != null){
			GameScreenActivity.instance.finish();
			GameScreenActivity.instance = null;
		}
		if (HelpScreenActivity.instance != null){
			HelpScreenActivity.instance.finish();
			HelpScreenActivity.instance = null;
		}
		if (HighscoreActivity.instance != null){
			HighscoreActivity.instance.finish();
			HighscoreActivity.instance = null;
		}
		
        super.onCreate(savedInstanceState);
        mCanvas = (SplashScreen)SplashScreen.inflate(this, R.layout.splash_screen, null);        	
        setContentView(mCanvas);

		mAnimationFinished = false;
		
    }
    
    @Override
    public void onStart() {
    	super.onStart();

		LayoutAnimationController animContr = AnimationUtils.loadLayoutAnimation(mCanvas.getContext(), R.anim.splash_screen_fade_in);
		Animation anim = animContr.getAnimation();
		// The listener sits on the controller's animation, so fadeIn and the logo swap happen only
		// once the layout fade-in has ended.
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}			
			public void onAnimationEnd(Animation animation) {
				mCanvas.fadeIn();
				findViewById(R.id.hg_logo).setBackgroundResource(R.drawable.loading_logo);
			}
		});
			
		mCanvas.setLayoutAnimation(animContr);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, Back included, so the splash cannot be left with a
		// key press.
		return true;
	}
}
