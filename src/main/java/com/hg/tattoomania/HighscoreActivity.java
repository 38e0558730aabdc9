/*
 * Shows the high-score table and, when started with the fired flag, first plays a "you are fired"
 * animation with the final score drawn from digit images. onCreate fills the table from
 * HighScoreDataProvider.mHighScores. In the fired case it hides the table behind the animation.
 * When the scale animation ends, or Back is pressed while it runs, the new-high-score dialog opens
 * if the score qualifies; confirming a name dismisses that dialog, and its onDismiss handler adds
 * the score and rebuilds the table. mDialogShown keeps that dialog from opening twice, and mGoBack
 * decides whether onPause silences all sounds.
 */
package com.hg.tattoomania;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.tattoomania.datastorage.HighScoreDataProvider;
import com.hg.tattoomania.game.Callback;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.game.TattooManiaDialog;
import com.hg.tattoomania.game.TattooManiaThread;
import com.hg.tattoomania.gamelogic.Customer;
import com.hg.tattoomania.view.HighScoreScreen;
import com.hg.tattoomania.view.MyView;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

import java.lang.reflect.Field;

public class HighscoreActivity extends Activity implements DialogInterface.OnDismissListener {
	public static final String FONT_NUMBER_BASE = "hud_font_number_";
	public static final int DELETE_HIGHSCORES_DIALOG = 2;
	public static final int NEW_HIGHSCORES_DIALOG = 3;
	public static final int BUY_FULL_DIALOG = 4;

	/**
	 * Upper bound on stored entries: setHighScoreData trims the shared list to this size, and a
	 * score always qualifies while fewer entries exist.
	 */
	private static final int HOW_MANY_HIGHSCORES = 10;

	MyView myView;
	/**
	 * Set by the Back key and cleared in onResume; while it is true, onPause leaves the sounds
	 * playing.
	 */
	public boolean mGoBack;
	int playerScore, tattooNumber;
	ImageView firedFore;

	ScaleAnimation scale;
	/**
	 * Holds the latest score image so onCreate can recycle it before createScoreBitmap replaces
	 * it.
	 */
	Bitmap mScoreBitmap;
	/**
	 * Name confirmed in the new-high-score dialog; it stays empty until a non-blank name is
	 * entered, and onDismiss uses that to choose between saving and reopening the dialog.
	 */
	String name = new String();

	/**
	 * Static reference to the current screen, used by dialog callbacks and passed to the
	 * high-score reset.
	 */
	public static HighscoreActivity instance;

	/**
	 * Set once the new-high-score dialog has been opened, so the animation-end listener and the
	 * Back key never both open it.
	 */
	public boolean mDialogShown;

	/**
	 * Delete-dialog button listeners are kept in fields so onPrepareDialog can attach them again
	 * each time the dialog is shown.
	 */
	View.OnClickListener listenerYes;
	View.OnClickListener listenerNo;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		mDialogShown = false;
		instance = this;

		super.onCreate(savedInstanceState);
		myView = (MyView) MyView.inflate(this, R.layout.highscore_screen, null);
		setContentView(myView);
		setHighScoreData();

		// Without the fired extra the screen only shows the table filled above.
		final boolean playerFired = getIntent().getBooleanExtra(Customer.PLAYER_FIRED_EXTRA_LABEL, false);

		if (playerFired) {
			playerScore = getIntent().getIntExtra(Customer.PLAYER_SCORE_EXTRA_LABEL, 0);
			tattooNumber = getIntent().getIntExtra(Customer.TATTOO_NUMBER_EXTRA_LABEL, 0);

			TattooManiaThread.playGameOverMusic();

			// Drops any earlier score image before a new one is made.
			if (mScoreBitmap != null) {
				mScoreBitmap.recycle();
				mScoreBitmap = null;
			}

			setupYouAreFiredAnimations();

			// The padding set below centres the image horizontally and pushes it to the bottom:
			// left is half the spare width, top is the screen height minus the image height.
			final Bitmap scoreBitmap = createScoreBitmap(playerScore);

			((ImageView) findViewById(R.id.hss_player_score_image))
					.setPadding((int) (getResources().getDimension(R.dimen.screen_width) - scoreBitmap.getWidth()) / 2,
							(int) (getResources().getDimension(R.dimen.screen_height) - scoreBitmap.getHeight()), 0, 0);
			((ImageView) findViewById(R.id.hss_player_score_image)).setImageBitmap(scoreBitmap);
			findViewById(R.id.hss_player_score_image).setVisibility(View.VISIBLE);

			findViewById(R.id.hss_show_highscores).setVisibility(View.VISIBLE);
			findViewById(R.id.hss_show_highscores).setOnClickListener((HighScoreScreen) myView);

			// The table and the main-menu button stay hidden until a name has been entered in the
			// new-high-score dialog.
			findViewById(R.id.hss_scroll_view_layout).setVisibility(View.GONE);
			findViewById(R.id.hss_goto_main_menu).setVisibility(View.GONE);
		}

		// Silence the Games sounds (instead of destroying them)
		try {
			Sound.mNeedleLoopbar.setVolume(0.0f, 0.0f);
		} catch (final IllegalStateException e) {
			Log.d("Don't worry", "Exception Thrown because we tried to silence a sound that has already been unloaded");
			e.printStackTrace();
		}
	}

	/**
	 * Draws "$" followed by the decimal digits of score into a new ARGB_4444 bitmap, scaled by
	 * screen_width/480 horizontally and screen_height/320 vertically; the result is also kept in
	 * mScoreBitmap.
	 */
	private Bitmap createScoreBitmap(int score) {
		int currentDigit;
		int digitCount;
		// Digit count is floor(log10(score)) + 1, so 305 gives 2 + 1 = 3; zero and negative scores
		// get one digit, and a negative score is drawn as 0.
		if (score > 0) {
			digitCount = ((int) Math.log10(score)) + 1;
		} else {
			digitCount = 1;
		}
		if (score < 0) {
			digitCount = 1;
			score = 0;
		}

		// inJustDecodeBounds reads only the image sizes, so the bitmap width is the dollar width
		// plus one digit width per digit, taking every digit to be as wide as the 0 image.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.hud_font_dollar, op);
		BitmapFactory.Options op2 = new BitmapFactory.Options();
		op2.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.hud_font_number_0, op2);
		int width = op.outWidth + op2.outWidth * digitCount;
		width *= getResources().getDimension(R.dimen.screen_width) / 480;
		int height = op.outHeight;
		height *= getResources().getDimension(R.dimen.screen_height) / 320;
		mScoreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		// Clears to fully transparent so areas without glyphs stay see-through.
		mScoreBitmap.eraseColor(0);

		final Canvas c = new Canvas(mScoreBitmap);
		// The dollar sign sits at the left edge; each digit then goes at widthDollar plus its slot
		// index times widthDigit.
		c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hud_font_dollar), 0, 0, null);
		final int widthDollar = (int) (op.outWidth * (getResources().getDimension(R.dimen.screen_width) / 480));
		final int widthDigit = (int) (op2.outWidth * (getResources().getDimension(R.dimen.screen_width) / 480));

		for (int i = digitCount - 1; i >= 0; i--) {
			// Walks from the most significant digit: for 305, i = 2 gives 3, i = 1 gives 30 % 10 =
			// 0, i = 0 gives 5, drawn in slots 0, 1 and 2.
			currentDigit = (int) (score / Math.pow(10, i)) % 10;
			Field f;
			final String image = FONT_NUMBER_BASE + currentDigit;
			try {
				// digit drawables are looked up by name
				f = R.drawable.class.getField(image);
				// The resource id is read from the R.drawable static field named
				// hud_font_number_<digit>; if that lookup throws, the digit is skipped and its
				// slot stays transparent.
				c.drawBitmap(BitmapFactory.decodeResource(getResources(), f.getInt(image)), (digitCount - 1 - i) * widthDigit
						+ widthDollar, 0, null);
			} catch (final SecurityException e) {
				e.printStackTrace();
			} catch (final NoSuchFieldException e) {
				e.printStackTrace();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return mScoreBitmap;
	}

	/**
	 * Builds two animation sets for the fired images. Both grow from nothing over 2 s while
	 * spinning, and the front image also blinks; the shared scale animation's end listener opens
	 * the new-high-score dialog.
	 */
	private void setupYouAreFiredAnimations() {
		// Create Interpolator for the AnimationSet
		final LinearInterpolator interpolator = new LinearInterpolator();
		// reference to the images used for the animation
		final ImageView firedBack = (ImageView) findViewById(R.id.hss_you_are_fired_image_back);
		firedFore = (ImageView) findViewById(R.id.hss_you_are_fired_image_fore);
		// create the animations for the images
		// Blink
		final AlphaAnimation alphaBlinking = new AlphaAnimation(0.0f, 1.0f);
		// Fades from 0 to 1 and back every 200 ms for as long as the set runs, making the front
		// image blink.
		alphaBlinking.setRepeatCount(Animation.INFINITE);
		alphaBlinking.setRepeatMode(Animation.REVERSE);
		alphaBlinking.setDuration(200);
		// Rotate
		final RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.hud_text_yourefired, op);
		// Pivots are relative to the view, so initialize gets the size of the fired-text image,
		// read with inJustDecodeBounds.
		rotation.initialize(op.outWidth, op.outHeight, op.outWidth, op.outHeight);
		// A repeat count of 8 gives nine 200 ms turns, 1.8 s against the 2 s scale.
		rotation.setRepeatCount(8);
		rotation.setRepeatMode(Animation.RESTART);
		rotation.setDuration(200);
		// Scale
		scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.initialize(op.outWidth, op.outHeight, op.outWidth, op.outHeight);
		scale.setDuration(2000);
		// The same scale object is in both sets, so this listener is tied to the one animation
		// both images share.
		scale.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(final Animation animation) {
				// Silence the Games sounds (instead of destroying them)
				try {
					Sound.mNeedleLoopbar.setVolume(0.0f, 0.0f);
				} catch (final IllegalStateException e) {
					Log.d("Don't worry", "Exception Thrown because we tried to silence a sound that has already been unloaded");
					e.printStackTrace();
				}
				// A score qualifies when it is positive and the list is empty, has fewer than
				// HOW_MANY_HIGHSCORES entries, or its last entry's score is not higher; with ten
				// entries ending at 500, a score of 500 qualifies and 499 does not.
				if (playerScore > 0) {
					if (HighScoreDataProvider.mHighScores.size() > 0) {
						if (!mDialogShown
								&& (playerScore >= HighScoreDataProvider.mHighScores.get(HighScoreDataProvider.mHighScores.size() - 1)
										.getmScore() || HighScoreDataProvider.mHighScores.size() < HOW_MANY_HIGHSCORES)) {
							showDialog(NEW_HIGHSCORES_DIALOG);
							mDialogShown = true;
						}
					} else {
						if (!mDialogShown) {
							showDialog(NEW_HIGHSCORES_DIALOG);
							mDialogShown = true;
						}
					}
				}
			}

			public void onAnimationRepeat(final Animation animation) {
			}

			public void onAnimationStart(final Animation animation) {
			}
		});
		// add all animation objects to a Set (allows to run them
		// simultaneously)
		final AnimationSet firedBackAnimSet = new AnimationSet(true);
		// Passing true to the set makes its linear interpolator apply to each child animation.
		firedBackAnimSet.addAnimation(scale);
		firedBackAnimSet.addAnimation(rotation);
		firedBackAnimSet.setInterpolator(interpolator);

		final AnimationSet firedForeAnimSet = new AnimationSet(true);
		firedForeAnimSet.addAnimation(scale);
		firedForeAnimSet.addAnimation(alphaBlinking);
		firedForeAnimSet.addAnimation(rotation);
		firedForeAnimSet.setInterpolator(interpolator);

		// set the animations for the images
		firedBack.setAnimation(firedBackAnimSet);
		firedFore.setAnimation(firedForeAnimSet);
		// and start the animations
		firedBackAnimSet.startNow();
		firedForeAnimSet.startNow();
		firedBack.setVisibility(View.VISIBLE);
		firedFore.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the three table columns from the shared list, one line per entry: "rank. name", the
	 * currency string plus the score, and the tattoo count plus its suffix.
	 */
	private void setHighScoreData() {
		String names, scores, tattoos;

		final String currency = getResources().getString(R.string.high_score_screen_currency);
		final String tattoosPostfix = getResources().getString(R.string.high_score_screen_tattoos);

		names = scores = tattoos = "";
		int i;

		// Removing index 10 again and again shifts later entries down until exactly
		// HOW_MANY_HIGHSCORES remain; this trims the shared list itself, not just the display.
		if (HighScoreDataProvider.mHighScores.size() > HOW_MANY_HIGHSCORES) {// Keep only 10
			// elements
			i = HOW_MANY_HIGHSCORES;
			while (i < HighScoreDataProvider.mHighScores.size()) {
				HighScoreDataProvider.mHighScores.remove(i);
			}
		}

		// With an empty list all three columns get empty text.
		for (i = 0; i < HighScoreDataProvider.mHighScores.size(); i++) {
			if (i > 9) {
				names += (i + 1) + ". " + HighScoreDataProvider.mHighScores.get(i).getmName() + "\n";
			} else {
				names += (i + 1) + ". " + HighScoreDataProvider.mHighScores.get(i).getmName() + "\n";
			}
			scores += currency + HighScoreDataProvider.mHighScores.get(i).getmScore() + "\n";
			tattoos += HighScoreDataProvider.mHighScores.get(i).getmTattooNumber() + " " + tattoosPostfix + "\n";
		}

		final TextView names_tv = (TextView) findViewById(R.id.hss_text_view_names);
		final TextView scores_tv = (TextView) findViewById(R.id.hss_text_view_score);
		final TextView tattoos_tv = (TextView) findViewById(R.id.hss_text_view_tattoos);

		names_tv.setText(names);

		scores_tv.setText(scores);

		tattoos_tv.setText(tattoos);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mGoBack = true;
			// Back during a running fired animation is consumed: it opens the new-high-score
			// dialog under the same rule as the animation end and clears mGoBack. Otherwise Back
			// goes to the default handling with mGoBack still set.
			if ((firedFore != null)) {
				if (firedFore.getAnimation() != null) {
					if (!firedFore.getAnimation().hasEnded() && firedFore.getAnimation().hasStarted() && mDialogShown == false) {
						if (playerScore > 0) {
							if (HighScoreDataProvider.mHighScores.size() > 0) {
								if (!mDialogShown
										&& (playerScore >= HighScoreDataProvider.mHighScores.get(
												HighScoreDataProvider.mHighScores.size() - 1).getmScore() || HighScoreDataProvider.mHighScores
												.size() < HOW_MANY_HIGHSCORES)) {
									showDialog(NEW_HIGHSCORES_DIALOG);
									mDialogShown = true;
								}
							} else {
								if (!mDialogShown) {
									showDialog(NEW_HIGHSCORES_DIALOG);
									mDialogShown = true;
								}
							}
						}
						// The screen stays, so a later pause still silences the sounds.
						mGoBack = false;
						return true;
					}
				}
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (Sound.soundEnabled) {
				final AudioManager audMan = (AudioManager) getSystemService(AUDIO_SERVICE);
				// Predicts the music volume one step above the current level as a fraction of the
				// maximum, since the system change happens after this handler. At the top step
				// it stays 1.0; at the bottom step the volume-down case stays 0.
				Sound.mStreamMusicVolume = Math.min(audMan.getStreamVolume(AudioManager.STREAM_MUSIC) + 1.0f, audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				Sound.restoreMenuSounds(this);
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (Sound.soundEnabled) {
				final AudioManager audMan = (AudioManager) getSystemService(AUDIO_SERVICE);
				// Mirrors the volume-up prediction one step down, clamped at 0; level 5 of 15
				// gives 4/15.
				Sound.mStreamMusicVolume = Math.max(audMan.getStreamVolume(AudioManager.STREAM_MUSIC) - 1.0f, 0) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				Sound.restoreMenuSounds(this);
			}
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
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
	public void onPause() {
		// mGoBack is true only when leaving via Back, so every other pause silences all sounds.
		if (!mGoBack) {
			Sound.silenceAll(this);
		}

		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Clears the Back flag so that a later pause silences the sounds again.
		mGoBack = false;
		super.onResume();
	}

	/**
	 * Builds each dialog the first time showDialog asks for it, and the activity reuses it
	 * afterwards, so setup needed on every show lives in onPrepareDialog; an unknown id returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(final int dialogID) {
		Dialog res = null;
		switch (dialogID) {
		case DELETE_HIGHSCORES_DIALOG:
			final TattooManiaDialog deleteHS = new TattooManiaDialog(this, R.style.Theme_TattoManiaDialogLarge, dialogID);
			res = deleteHS;
			deleteHS.setContentView(R.layout.dialog_delete_highscores_question);
			// Yes blinks the button and, when the blink ends, clears the stored scores, refreshes
			// the now empty table and dismisses.
			listenerYes = new View.OnClickListener() {
				public void onClick(final View view) {
					deleteHS.setButtonsListener(view.getRootView(), true, null);
					((BlinkableImageButton) view).setCallback(new Callback() {
						@Override
						public void execute() {
							HighScoreDataProvider.resetHighscores(instance);
							setHighScoreData();
							dismissDialog(dialogID);
						}
					}, BlinkableImageButton.AT_END);
					((BlinkableImageButton) view).blink();

				}
			};
			listenerNo = new View.OnClickListener() {
				public void onClick(final View view) {
					deleteHS.setButtonsListener(view.getRootView(), true, null);
					((BlinkableImageButton) view).setCallback(new Callback() {
						@Override
						public void execute() {
							dismissDialog(dialogID);
						}
					}, BlinkableImageButton.AT_END);
					((BlinkableImageButton) view).blink();
				}
			};
			deleteHS.findViewById(R.id.dh_button_no).setOnClickListener(listenerNo);
			deleteHS.findViewById(R.id.dh_button_yes).setOnClickListener(listenerYes);
			break;

		case NEW_HIGHSCORES_DIALOG: {
			final TattooManiaDialog d = new TattooManiaDialog(this, R.style.Theme_TattoManiaDialogLarge, dialogID);
			res = d;
			d.setContentView(R.layout.dialog_new_highscore);
			// Listening for dismissal lets onDismiss save the score however the dialog closes.
			d.setOnDismissListener(this);
			((EditText) d.findViewById(R.id.nh_player_name_text)).setText(HighScoreDataProvider.mLastPlayerName);
			((EditText) d.findViewById(R.id.nh_player_name_text)).setSelectAllOnFocus(true);
			// The name field starts with the last name used, fully selected so typing replaces it;
			// the button acts only after its blink ends and only for a non-blank trimmed name.
			d.findViewById(R.id.nh_resume_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					instance.setHighScoreData();
					((BlinkableImageButton) view).setCallback(new Callback() {
						@Override
						public void execute() {
							if (((EditText) d.findViewById(R.id.nh_player_name_text)).getText().toString().trim().length() > 0)
							// store the player's name and dismiss the dialog
							{
								// name is set before dismissDialog because dismissal runs
								// onDismiss, which saves this name only when it is non-empty.
								name = ((EditText) d.findViewById(R.id.nh_player_name_text)).getText().toString().trim();

								dismissDialog(dialogID);
								findViewById(R.id.hss_player_score_image).setVisibility(View.GONE);
								findViewById(R.id.hss_you_are_fired_image_back).setVisibility(View.GONE);
								findViewById(R.id.hss_you_are_fired_image_fore).setVisibility(View.GONE);
								findViewById(R.id.hss_you_are_fired_image_fore).setAnimation(null);
								findViewById(R.id.hss_show_highscores).setVisibility(View.GONE);
								findViewById(R.id.hss_scroll_view_layout).setVisibility(View.VISIBLE);
								findViewById(R.id.hss_goto_main_menu).setVisibility(View.VISIBLE);

								// The buy-full dialog follows only when the app_name resource
								// equals a fixed literal.
								if (getResources().getString(R.string.app_name).compareTo("Tattoo Mania FREE") == 0) {
									instance.showDialog(BUY_FULL_DIALOG);
								}
							}
						}
					}, BlinkableImageButton.AT_END);
					((BlinkableImageButton) view).blink();
				}
			});
			break;
		}

		case BUY_FULL_DIALOG: {
			final TattooManiaDialog d = new TattooManiaDialog(this, R.style.Theme_TattoManiaDialogLarge, dialogID);
			res = d;
			d.setContentView(R.layout.dialog_admob);
			d.findViewById(R.id.ad_exit).setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					((BlinkableImageButton) view).setCallback(new Callback() {
						@Override
						public void execute() {
							d.dismiss();
						}
					}, BlinkableImageButton.AT_END);
					((BlinkableImageButton) view).blink();
				}
			});
			((BlinkableImageButton) d.findViewById(R.id.ad_buy_now)).blink(-1, 1000);
			d.findViewById(R.id.ad_buy_now).setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					// Opens the complete_version_url resource with whatever app handles
					// ACTION_VIEW.
					final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.complete_version_url)));
					instance.startActivity(myIntent);
				}
			});
			break;
		}
		}
		return res;
	}

	@Override
	protected void onPrepareDialog(final int dialogID, final Dialog d) {
		switch (dialogID) {
		case DELETE_HIGHSCORES_DIALOG:
			// Runs before every show and attaches the listeners stored in the fields again.
			d.findViewById(R.id.dh_button_no).setOnClickListener(listenerNo);
			d.findViewById(R.id.dh_button_yes).setOnClickListener(listenerYes);
			break;
		}
	}

	/**
	 * Runs on each dismissal of the new-high-score dialog. A confirmed name is remembered as
	 * mLastPlayerName and the score is added. Without one, a non-blank stored last name is used
	 * instead. With neither, the dialog is opened again.
	 */
	public void onDismiss(final DialogInterface dialog) {
		if (name.length() <= 0) {
			if (HighScoreDataProvider.mLastPlayerName != null && HighScoreDataProvider.mLastPlayerName.trim().length() > 0) {
				name = HighScoreDataProvider.mLastPlayerName;
				HighScoreDataProvider.addHighScore(name, playerScore, tattooNumber);
				instance.setHighScoreData();
			} else {
				showDialog(NEW_HIGHSCORES_DIALOG);
			}
		} else {
			HighScoreDataProvider.mLastPlayerName = name;
			HighScoreDataProvider.addHighScore(name, playerScore, tattooNumber);
			instance.setHighScoreData();
		}

	}
}
