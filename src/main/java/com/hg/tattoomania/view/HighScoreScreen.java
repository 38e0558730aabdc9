/*
 * High-score view with three buttons. Show waits for its blink to end, then swaps the player's
 * score and fired images for the scrollable list and the main-menu button. Before that it opens a
 * buy-full dialog when the app name matches the free build's name. Back sets the activity's
 * go-back flag and fades out. Regaining focus resumes menu sound and fades the view in.
 */
package com.hg.tattoomania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.hg.tattoomania.HighscoreActivity;
import com.hg.tattoomania.MainScreenActivity;
import com.hg.tattoomania.game.Callback;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

public class HighScoreScreen extends MyView implements OnClickListener
{

	public HighScoreScreen(Context context)
	{
		super(context);
	}

	public HighScoreScreen(Context context, AttributeSet attrs)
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
	public void onWindowFocusChanged(boolean alive)
	{
		// On regaining focus the menu sound resumes and the screen fades in again.
		if (alive)
		{
			MainScreenActivity.instance.resumeSound();
			fadeIn();
		}
		super.onWindowFocusChanged(alive);
	}

	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.hss_show_highscores:
		{
			((BlinkableImageButton) v).blink();
			Log.d("onclick", "----------" + getResources().getString(R.string.app_name));
			((BlinkableImageButton) v).setCallback(new Callback()
				{
					public void execute()
					{
						// The free build is recognised by its app name and shows the buy-full dialog
						// before the list.
						if (getResources().getString(R.string.app_name).compareTo("Tattoo Mania FREE") == 0)
						{
							HighscoreActivity.instance.showDialog(HighscoreActivity.BUY_FULL_DIALOG);
						}

						// The score, both fired images and the show button are hidden, and the
						// foreground animation is cleared. The list and the menu button then
						// appear, even when the buy dialog has just opened.
						HighScoreScreen.this.findViewById(R.id.hss_player_score_image).setVisibility(GONE);
						HighScoreScreen.this.findViewById(R.id.hss_you_are_fired_image_back).setVisibility(GONE);
						HighScoreScreen.this.findViewById(R.id.hss_you_are_fired_image_fore).setVisibility(GONE);
						HighScoreScreen.this.findViewById(R.id.hss_you_are_fired_image_fore).setAnimation(null);
						HighScoreScreen.this.findViewById(R.id.hss_show_highscores).setVisibility(GONE);
						findViewById(R.id.hss_scroll_view_layout).setVisibility(VISIBLE);
						HighScoreScreen.this.findViewById(R.id.hss_goto_main_menu).setVisibility(VISIBLE);
					}
				}, BlinkableImageButton.AT_END);
		}

			break;
		case R.id.hss_delete_highscores:
		{
			((BlinkableImageButton) v).blink();
			// Deleting goes through the delete dialog; nothing is removed here.
			HighscoreActivity.instance.showDialog(HighscoreActivity.DELETE_HIGHSCORES_DIALOG);
		}
			break;
		case R.id.hss_goto_main_menu:
		{
			((BlinkableImageButton) v).blink();
			// The go-back flag is set before fadeOut, which gets no intent here.
			HighscoreActivity.instance.mGoBack = true;
			fadeOut(null, HighscoreActivity.instance);
		}
			break;
		default:
		}

	}
}
