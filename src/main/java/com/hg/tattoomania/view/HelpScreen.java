/*
 * Paged help view with five pages, indexed 0 to 4. The previous and next buttons change the page
 * in a callback that fires midway through their blink, then swap the picture and the edge button
 * graphics. The page-number image and the help text are refreshed by a second mid-blink callback
 * on the page counter. Pressing previous on the first page or next on the last closes the screen:
 * the activity finishes when opened from the game, otherwise it sets its go-back flag and fades
 * out. Number images and text strings are looked up by name through reflection on the generated
 * resource classes.
 */
package com.hg.tattoomania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.hg.tattoomania.HelpScreenActivity;
import com.hg.tattoomania.MainScreenActivity;
import com.hg.tattoomania.game.Callback;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

import java.lang.reflect.Field;

public class HelpScreen extends MyView implements OnClickListener
{
	/**
	 * Intent extra key that records whether help was opened from the game screen; the main menu
	 * passes false.
	 */
	public static final String FROM_GAME_SCREEN_FLAG_LABEL = "fromGameScreen";

	/**
	 * The one-based page number is appended to these prefixes, so page index 2 yields
	 * hud_font_small_number_3 and T_MENU_HELP_03.
	 */
	private static final String SMALL_NUMBER_BASE_NAME = "hud_font_small_number_";
	private static final String HELP_TEXT_BASE_NAME = "T_MENU_HELP_0";

	/**
	 * Current page index, from 0 to 4.
	 */
	private int mPage = 0;

	public HelpScreen(Context context)
	{
		super(context);
	}

	public HelpScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPage = 0;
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
	public void onWindowFocusChanged(boolean alive)
	{
		// On regaining focus the menu sound resumes and the view fades in again.
		if (alive)
		{
			MainScreenActivity.instance.resumeSound();
			fadeIn();
		}
		super.onWindowFocusChanged(alive);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.hs_previous_image:
		{
			// The decrement happens inside the callback, not here, so the picture changes while
			// the button is in the middle of its blink.
			if (mPage > 0)
			{
				((BlinkableImageButton) v).setCallback(new Callback()
					{
						public void execute()
						{
							mPage--;
							updateImage();
						}
					}, BlinkableImageButton.IN_THE_MIDDLE);
				blinkViewForPageChanging();
			}
			else
			{
				// Close the help screen if the user pressed the previous/close button while being on the first page.
				if (HelpScreenActivity.instance.mfromGameScreen)
				{
					HelpScreenActivity.instance.finish();
				}
				else
				{
					HelpScreenActivity.instance.mGoBack = true;
					fadeOut(null, HelpScreenActivity.instance);
				}
			}
			((BlinkableImageButton) v).blink();
		}
			break;
		case R.id.hs_next_image:
		{
			// 4 is the last page index, matching the last case in updateImage.
			if (mPage < 4)
			{
				((BlinkableImageButton) v).setCallback(new Callback()
					{
						public void execute()
						{
							mPage++;
							updateImage();
						}
					}, BlinkableImageButton.IN_THE_MIDDLE);
				blinkViewForPageChanging();
			}
			else
			{
				// Close the help screen if the user pressed the next/close button while being on the last page.
				if (HelpScreenActivity.instance.mfromGameScreen)
				{
					HelpScreenActivity.instance.finish();
				}
				else
				{
					fadeOut(null, HelpScreenActivity.instance);
					HelpScreenActivity.instance.mGoBack = true;
				}
			}
			((BlinkableImageButton) v).blink();
		}

			break;
		default:
		}
	}

	private void blinkViewForPageChanging()
	{
		((BlinkableImageButton) findViewById(R.id.hs_current_page)).setCallback(new Callback()
			{
				public void execute()
				{
					updateNumberAndText();
				}
			}, BlinkableImageButton.IN_THE_MIDDLE);
		((BlinkableImageButton) findViewById(R.id.hs_current_page)).blink();
		((BlinkableImageButton) findViewById(R.id.hs_total_pages)).blink();
		((BlinkableImageButton) findViewById(R.id.hs_help_image)).blink();
	}

	/**
	 * Only edge graphics change: page 0 and page 4 show the main-menu graphic on the previous and
	 * next button respectively, and pages 1 and 3 restore the normal graphics. A single step
	 * always passes through those pages, and page 2 leaves both buttons as they are.
	 */
	public void updateImage()
	{
		View hsImageView = findViewById(R.id.hs_help_image);
		View hsNextImageView = findViewById(R.id.hs_next_image);
		View hsPreviousImageView = findViewById(R.id.hs_previous_image);
		switch (mPage)
		{

		case 0:
			hsImageView.setBackgroundResource(R.drawable.helpscreen_picture_1);
			hsPreviousImageView.setBackgroundResource(R.drawable.hud_button_mainmenu);
			break;
		case 1:
			hsImageView.setBackgroundResource(R.drawable.helpscreen_picture_2);
			hsPreviousImageView.setBackgroundResource(R.drawable.hud_button_previous);
			break;
		case 2:
			hsImageView.setBackgroundResource(R.drawable.helpscreen_picture_3);
			break;
		case 3:
			hsImageView.setBackgroundResource(R.drawable.helpscreen_picture_4);
			hsNextImageView.setBackgroundResource(R.drawable.hud_button_next);
			break;
		case 4:
			hsImageView.setBackgroundResource(R.drawable.helpscreen_picture_5);
			hsNextImageView.setBackgroundResource(R.drawable.hud_button_mainmenu);
			break;

		}

	}

	public void updateNumberAndText()
	{
		// mPage 0 gives the field hud_font_small_number_1.
		String fieldName = SMALL_NUMBER_BASE_NAME + (mPage + 1);
		try
		{
			// The field is static, so the argument passed to getInt is ignored and only the
			// resource id is read.
			Field f = R.drawable.class.getField(fieldName);
			findViewById(R.id.hs_current_page).setBackgroundResource(f.getInt(fieldName));

			fieldName = HELP_TEXT_BASE_NAME + (mPage + 1);
			f = R.string.class.getField(fieldName);
			((TextView) findViewById(R.id.hs_text)).setText(f.getInt(fieldName));
		}
		catch (SecurityException e)
		{
			// Reflection failures are only logged, and whatever was not yet set before the failure
			// stays as it was.
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
}
