package com.hg.tattoomania.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hg.tattoomania.Loader;
import com.hg.tattoomania.SplashScreenActivity;

/**
 * Splash screen: starts the Loader, which loads everything and then waits for the fade-in to end
 * before it opens the main menu.
 */
public class SplashScreen extends MyView
{
	public SplashScreen(Context context)
	{
		super(context);
	}

	/**
	 * Only this constructor, used when the view comes from a layout, starts the Loader. The one
	 * above does not.
	 */
	public SplashScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		new Loader().start();
	}

	@Override
	public void doAfterFadingIn()
	{
		// This static flag is set once the fade-in ends, and nothing here resets it.
		SplashScreenActivity.mAnimationFinished = true;
	}

	@Override
	public void doBeforeFadingOut()
	{
	}
}
