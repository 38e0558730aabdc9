/*
 * An abstract screen layout that fades between screens by painting a white wash over its children,
 * with the wash's opacity read each frame in draw from an AlphaAnimation. fadeIn and fadeOut set
 * mFading, which draw checks, and invalidate keeps frames coming while it is set. GameScreen
 * instances take a separate path and animate the gs_fade_effect child view instead.
 * FadeAnimationListener links animation start and end to the subclass hooks: it removes click
 * listeners when a fade-out starts and attaches them when a fade-in ends. When a fade-out ends it
 * either starts the stored intent or finishes the activity and fades in the main screen.
 */
package com.hg.tattoomania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.hg.tattoomania.MainScreenActivity;
import com.hg.tattoomaniafree.R;

public abstract class MyView extends RelativeLayout
{	
	/**
	 * The fade-in runs alpha from 1 to 0, so the wash starts opaque and clears to reveal the view.
	 * The fade-out runs from 0 to 1 and whitens the view. Both last one second.
	 */
	private AlphaAnimation mFadeInAnimation, mFadeOutAnimation;
	private Transformation mTransformation;
	
	private static final int FADING_IN = 0, FADING_OUT = 1;
	
	/**
	 * Wash opacity on a 0 to 255 scale, recomputed by draw on each frame.
	 */
	int mAlphaValue;
	/**
	 * Holds FADING_IN, FADING_OUT, or -1 when idle. draw paints the wash only in the first two
	 * states.
	 */
	public int mFading = -1;
	
	/**
	 * Set true once a fade-in ends and click listeners are attached, and set false when a fade-out
	 * starts.
	 */
	public boolean mActiveListener;
	
	/**
	 * Static, so it is shared by every MyView. The listener that ends any fade-out reads whichever
	 * intent was stored last.
	 */
	private static Intent mFadeOutIntent;
	Activity mActivity;
	View parent;
	
	/**
	 * Refers to this view and is passed to FadeAnimationListener from the fade methods.
	 */
	final MyView instance;
	
	public MyView(Context context)
	{
		super(context);
		instance = this;
	}
	
	
	public MyView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mTransformation = new Transformation();
		
		mFading = -1;
		
		mFadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
		mFadeInAnimation.setDuration(1000);
		
		mFadeOutAnimation = new AlphaAnimation(0.0f, 1.0f);
		mFadeOutAnimation.setDuration(1000);
		
		parent = getRootView();
		instance = this;
	}
	
	/**
	 * Starts new Intent and fades out
	 * @param intent to be executed
	 * @param activity current used in which this view is
	 */
	public void fadeOut(Intent intent, Activity activity)
	{
		mFading = FADING_OUT;
		
		if(this instanceof GameScreen)
		{
			mFadeOutIntent = intent;
			mActivity = activity;
			mActivity.startActivity(mFadeOutIntent);
			mActivity.finish();			
		}

		else
		{
			// The animation is never attached to a view. It advances, and fires its listener
			// callbacks, only because draw samples it with getTransformation, so setting the
			// listener just after start is still early enough.
			mFadeOutAnimation.start();
			mFadeOutAnimation.setAnimationListener(new FadeAnimationListener(FadeAnimationListener.FADE_OUT_ANIMATION, instance));
		}
		// Stored here so the listener, which runs later from draw, can read them.
		mFadeOutIntent = intent;
		mActivity = activity;
	}
	
	
	/**
	 * GameScreen plays a two-second resource animation on gs_fade_effect, then starts the intent
	 * and finishes the activity only if finishCurrentActivity is true. Other views follow the same
	 * listener path as the two-argument overload.
	 */
	public void fadeOut(Intent intent, Activity activity, final boolean finishCurrentActivity)
	{
		mFading = FADING_OUT;
		
		if(this instanceof GameScreen)
		{
			AlphaAnimation fadeOutAnim = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.main_menu_alpha_animation);
			fadeOutAnim.setRepeatCount(0);
			fadeOutAnim.setDuration(2000);
			
			findViewById(R.id.gs_fade_effect).setAnimation(fadeOutAnim);

			fadeOutAnim.setAnimationListener(new Animation.AnimationListener()
			{
				public void onAnimationStart(Animation animation)
				{
					// Clearing mFading stops draw's white wash, since gs_fade_effect shows this
					// fade instead.
					mFading = -1;
				}
				public void onAnimationRepeat(Animation animation)
				{
				}
				public void onAnimationEnd(Animation animation)
				{
					Log.d("onAnimationend", "start actvity " + mFadeOutIntent);
					// The intent and activity are assigned after startNow returns, and this runs
					// when the two-second animation ends. A null intent starts nothing.
					if(mFadeOutIntent != null)
					{
						mActivity.startActivity(mFadeOutIntent);
						if(finishCurrentActivity)
							mActivity.finish();					
					}
				}
	        });
			fadeOutAnim.startNow();
		}
		else
		{
			mFadeOutAnimation.start();
			mFadeOutAnimation.setAnimationListener(new FadeAnimationListener(FadeAnimationListener.FADE_OUT_ANIMATION, instance));
		}

		mFadeOutIntent = intent;
		mActivity = activity;
	}
	
	@Override
	public void draw(Canvas canvas) 
	{
		super.draw(canvas);
		if(mFading == FADING_IN)
		{
			// Sampling at the current time computes the alpha and also advances the animation and
			// fires its callbacks. For example, an alpha of 0.5 gives (int)127.5, which is 127.
			mFadeInAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
			mAlphaValue = (int) (mTransformation.getAlpha() * 255);
			canvas.drawARGB(mAlphaValue, 255, 255, 255);
			invalidate();
		}
		
		else if(mFading == FADING_OUT)
		{
			mFadeOutAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
			mAlphaValue = (int) (mTransformation.getAlpha() * 255);
			canvas.drawARGB(mAlphaValue, 255, 255, 255);
			invalidate();
		}
	}
	
	@Override
	public void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	/**
	 * Called by the listener when a non-GameScreen fade-in ends, after click listeners are
	 * attached.
	 */
	public abstract void doAfterFadingIn();
	
	/**
	 * For GameScreen, gs_fade_effect fades from opaque to clear over two seconds, and fillAfter
	 * keeps it clear. Other views reset the shared animation so each call starts again from full
	 * white.
	 */
	public void fadeIn()
	{
		mFading = FADING_IN;
		
		if(this instanceof GameScreen)
		{
			AlphaAnimation fadeInAnim = new AlphaAnimation(1.0f, 0.0f);
			fadeInAnim.setDuration(2000);
			fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			fadeInAnim.setFillEnabled(true);
			fadeInAnim.setFillAfter(true);
			fadeInAnim.setRepeatCount(0);
			findViewById(R.id.gs_fade_effect).setAnimation(fadeInAnim);
			fadeInAnim.setAnimationListener(new Animation.AnimationListener() 
            {				
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) 
				{
					mFading = -1;
				}
			});
			fadeInAnim.startNow();
		}
		
		else
		{
			mFadeInAnimation.reset();
			mFadeInAnimation.setAnimationListener(new FadeAnimationListener(FadeAnimationListener.FADE_IN_ANIMATION, instance));
			mFadeInAnimation.startNow();
		}
	}
	
	/**
	 * Called when a non-GameScreen fade-out animation starts, before click listeners are removed.
	 */
	public abstract void doBeforeFadingOut();
	
	
	/**
     * Everything beyond this point is used to set and remove buttonListeners during fade out and fade in animation
     */

    class FadeAnimationListener implements Animation.AnimationListener
    {
        public static final int FADE_IN_ANIMATION = 0;
        public static final int FADE_OUT_ANIMATION = 1;
        
        private int mAnimationType;
        private MyView mParent;
        
        public FadeAnimationListener(int type, MyView parent)
        {
            mAnimationType = type;
            mParent = parent;
        }
        
        /**
         * mAnimationType, set at construction, chooses which branch runs.
         */
        public void onAnimationEnd(Animation animation)
        {
            if(mAnimationType == FADE_IN_ANIMATION)
            {
                setButtonsListener(mParent, false);
                mActiveListener = true;
                mParent.doAfterFadingIn();
            }
            else if(mAnimationType == FADE_OUT_ANIMATION)
            {            	
            	// With an intent, the current activity is left running. A null intent means going
            	// back: it finishes the activity and fades in the main screen's view through the
            	// static MainScreenActivity.instance.
            	if(mFadeOutIntent != null)
            		mActivity.startActivity(mFadeOutIntent);
            	else
            	{
            		mActivity.finish();
                    MainScreenActivity.instance.myView.fadeIn();
                }
        	}
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
        	// Only fade-out acts on start. Fade-in attaches its listeners at the end instead.
        	if(mAnimationType == FADE_OUT_ANIMATION)
            {
        		doBeforeFadingOut();
	        	// Removes click listeners across the whole tree, so taps during the fade do
	        	// nothing.
	        	setButtonsListener(mParent, true);
	        	mActiveListener = false;
        	}
        }
    }
    
    /**
     * set or remove buttonlistener recursively through the whole layout tree
     */
	public void setButtonsListener(View currView, boolean toNull)
	{
		// ViewGroups are only descended into and never get a listener themselves, even if
		// clickable. Only clickable leaf views change.
		if(currView instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup) currView;
			for(short i = 0; i < vg.getChildCount(); i++)
			{
				setButtonsListener(vg.getChildAt(i), toNull);
			}
		}
		else
		{
			if(currView.isClickable())
			{
				// Attaching casts this view to OnClickListener, so the subclass must implement it
				// or a ClassCastException follows.
				if(!toNull)
					currView.setOnClickListener((OnClickListener) this);
				else
					currView.setOnClickListener(null);
			}
		}
	}
}
