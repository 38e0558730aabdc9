/*
 * A button that flashes by brightening its background. blink starts an AlphaAnimation that rises
 * from 0 to 1 and, on repeat, reverses. draw samples it each frame, turns the alpha into a
 * LightingColorFilter add colour, and invalidates to request the next frame. The animation's
 * listener runs an optional one-shot Callback at the start, the reversal point or the end, as
 * chosen by setCallback. It clears mBlinking at the end so draw removes the filter. Key presses
 * are ignored.
 */
package com.hg.tattoomania.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;

import com.hg.tattoomania.game.Callback;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.game.TattooManiaThread;

/**
 * A Button that can blink
 */

public class BlinkableImageButton extends Button
{
	/**
	 * Chooses when the callback passed to setCallback runs: when a blink starts, on its first
	 * repeat, or at its end.
	 */
	public static final int AT_START = 0;
	public static final int IN_THE_MIDDLE = 1;
	public static final int AT_END = 2;
	
	private static final int BLINKING = 0;
	/**
	 * Set to BLINKING while a flash runs and -1 otherwise; draw checks it each frame.
	 */
	public  int mBlinking = -1;
	private AlphaAnimation mBlinkAnimation;
	private Transformation mTransformation;
	
	private Callback mCallback;
	
	private int mWhenToExecuteCallback;
	
	int mAlphaValue;
	
	/**
	 * Milliseconds per pass. With one reversing repeat, a default blink is 0 to 1 and back, 300 ms
	 * in total.
	 */
	private static final int BLINK_ANIMATION_DURATION = 150;
	
	public BlinkableImageButton(Context context)
	{
		this(context, null);
	}
	
	public BlinkableImageButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mTransformation = new Transformation();
		
		mBlinking = -1;
		
		mBlinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		mBlinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		mBlinkAnimation.setRepeatCount(1);
		mBlinkAnimation.setRepeatMode(Animation.REVERSE);
		mBlinkAnimation.setDuration(BLINK_ANIMATION_DURATION);
		mBlinkAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			// Kept across blinks and never reset, so once true, the end check in onAnimationEnd
			// passes on every later blink. A blink without repeats ends without it.
			boolean hasRepeated = false;
			@Override
			public void onAnimationStart(Animation animation) 
			{	
				// Each callback is cleared after it runs so it fires once. A later blink with no
				// new setCallback runs none.
				if(mWhenToExecuteCallback == AT_START && mCallback != null)
				{
					mCallback.execute();
					mCallback = null;
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				// With a repeat count of 0 no repeat happens, so an IN_THE_MIDDLE callback stays
				// pending.
				if(mWhenToExecuteCallback == IN_THE_MIDDLE && mCallback != null)
				{
					mCallback.execute();
					mCallback = null;
				}
				hasRepeated = true;
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{				
				if(hasRepeated || animation.getRepeatCount() == 0)
				{
					if(mWhenToExecuteCallback == AT_END && mCallback != null)
					{
						mCallback.execute();
						mCallback = null;
					}
					mBlinking = -1;
				}					
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//key presses are ignored
        return false;
	}
	
	@Override
	public void draw(Canvas canvas) 
	{
		if(mBlinking == BLINKING)
		{
			// The animation is not attached to the view, so this sampling is what drives it and
			// fires its listener.
			mBlinkAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
	        mAlphaValue = (int) (mTransformation.getAlpha() * 255);
			// Multiplying by white leaves colours unchanged, and the add colour raises each
			// channel by the alpha value. For example, alpha 0.5 gives 127 added to R, G and B.
			// LightingColorFilter ignores the alpha component.
			getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, Color.argb(mAlphaValue, mAlphaValue, mAlphaValue, mAlphaValue)));
			invalidate();
		}
		else
		{
			getBackground().clearColorFilter();
		}
		
		// The filter is set before super.draw so the background is drawn with it in this frame.
		super.draw(canvas);
	}
	
	/**
	 * Only this overload plays the press sound, then does one rise-and-return blink.
	 */
	public void blink()
	{
		Sound.playSound(Sound.mButtonPress, TattooManiaThread.mSoundPriority);
		mBlinkAnimation.setRepeatCount(1);
		mBlinkAnimation.start();
		mBlinking = BLINKING;
		invalidate();
	}
	
	public void blink(int repeatCount)
	{
		mBlinkAnimation.setRepeatCount(repeatCount);
		mBlinkAnimation.start();
		mBlinking = BLINKING;
		invalidate();
	}
	
	/**
	 * The duration stays on the shared animation, so later blink() calls keep it.
	 */
	public void blink(int repeatCount, int duration)
	{
		mBlinkAnimation.setDuration(duration);
		mBlinkAnimation.setRepeatCount(repeatCount);
		mBlinkAnimation.start();
		mBlinking = BLINKING;
		invalidate();
	}
	
	/**
	 * Replaces any pending callback. A when value that matches none of the three constants never
	 * runs it.
	 */
	public void setCallback(Callback callback, int when)
	{
		mCallback = callback;
		mWhenToExecuteCallback = when;
	}
}
