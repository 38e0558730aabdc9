/*
 * Checks the main menu, opened from the launcher or through Host.toMainMenu: its buttons only
 * answer once the fade-in is over, the sound button and the motto label change Sound's shared
 * players, and back finishes the menu, releases the sounds and saves the scores. menuVolume reads
 * the left volume of Sound.mMenuSong through Robolectric's shadow media player, which is how the
 * tests see muting and volume changes.
 */
package com.hg.tattoomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.hg.tattoomania.datastorage.HighScoreDataProvider;
import com.hg.tattoomania.game.Host;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomaniafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The main menu's jobs, played from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MainMenuTest {

	static float menuVolume() {
		return shadowOf(Sound.mMenuSong).getLeftVolume();
	}

	@Test
	public void opensWithTheMenuSongAndAnswersOnceFadedIn() {
		Host host = Host.launch();
		host.until(() -> host.top() instanceof MainScreenActivity, 20);
		host.frame();
		View start = host.top().findViewById(R.id.ms_start_game);
		// Right after the menu appears its start button has no click listener; listeners are only
		// set once the sixty further frames of the fade-in have run.
		assertFalse(start.hasOnClickListeners());
		host.frames(60);
		assertTrue(start.hasOnClickListeners());
		assertTrue(Sound.soundEnabled);
		assertTrue(Sound.mMenuSong.isPlaying());
	}

	@Test
	public void startGameFadesOutToTheGame() {
		Host host = Host.toMainMenu();
		host.click(R.id.ms_start_game);
		host.frames(20);
		assertTrue(host.top() instanceof MainScreenActivity);
		host.frames(50);
		assertTrue(host.top() instanceof GameScreenActivity);
	}

	@Test
	public void helpOpensNotFromTheGame() {
		Host host = Host.fromMainMenu(R.id.ms_help);
		assertTrue(host.top() instanceof HelpScreenActivity);
		assertFalse(HelpScreenActivity.instance.mfromGameScreen);
	}

	@Test
	public void highscoresShowTheList() {
		Host host = Host.fromMainMenu(R.id.ms_highscores);
		assertTrue(host.top() instanceof HighscoreActivity);
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.hss_scroll_view_layout).getVisibility());
	}

	@Test
	public void soundButtonTurnsSoundOffAndOnAfterItsBlink() throws Exception {
		Host host = Host.toMainMenu();
		View sound = host.top().findViewById(R.id.ms_sound_button);
		host.click(R.id.ms_sound_button);
		// The click alone doesn't toggle the sound; the change only happens after the button's
		// twenty-frame blink.
		assertTrue(Sound.soundEnabled);
		host.frames(20);
		assertFalse(Sound.soundEnabled);
		// Sound off sets the menu song's volume to 0, swaps the button to the second radio image
		// and hides the notes.
		assertEquals(0f, menuVolume(), 0f);
		assertEquals(R.drawable.start_extra_radio_2, Host.background(sound));
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.ms_notes_image_1).getVisibility());
		host.png("main_menu_sound_off");

		host.frames(60);
		host.click(R.id.ms_sound_button);
		host.frames(20);
		assertTrue(Sound.soundEnabled);
		// Turning the sound back on raises the song's volume above zero, shows the notes again and
		// animates them.
		assertTrue(menuVolume() > 0f);
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.ms_notes_image_2).getVisibility());
		assertTrue(host.top().findViewById(R.id.ms_notes_image_1).getAnimation() != null);
	}

	@Test
	public void mottoLabelSilencesTheMenuAndOpensTheFullVersion() {
		Host host = Host.toMainMenu();
		host.click(R.id.ms_moto_label);
		host.frames(5);
		// The motto label mutes the menu song and then sends a VIEW intent for the market page of
		// the full version.
		assertEquals(0f, menuVolume(), 0f);
		Intent link = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.hg.tattoomania", link.getDataString());
	}

	@Test
	public void volumeKeysSetTheMenuVolume() {
		Host host = Host.toMainMenu();
		// volumeKey returns the volume it set, which must reach both the shared stream volume and
		// the menu song, going up and going down.
		float volume = host.volumeKey(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume, Sound.mStreamMusicVolume, 1e-6);
		assertEquals(volume, menuVolume(), 1e-6);
		volume = host.volumeKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, menuVolume(), 1e-6);
	}

	@Test
	public void backLeavesTheGameUnloadingSoundsAndSavingScores() {
		Host host = Host.toMainMenu();
		MainScreenActivity menu = (MainScreenActivity) host.top();
		HighScoreDataProvider.addHighScore("Neo", 5000, 20);
		host.key(KeyEvent.KEYCODE_BACK);
		// Back finishes the menu, ends the menu song's player (state END) and writes the scores,
		// as the reload with Neo first shows.
		assertTrue(menu.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Sound.mMenuSong).getState());
		HighScoreDataProvider.loadData(menu);
		assertEquals("Neo", HighScoreDataProvider.mHighScores.get(0).getmName());
	}

	@Test
	public void comingBackFadesInAndResumesTheSound() {
		Host host = Host.toMainMenu();
		host.click(R.id.ms_moto_label);
		host.frames(5);
		assertEquals(0f, menuVolume(), 0f);
		// Leaving and coming back makes the menu fade in again and restores the song's volume from
		// zero, and after sixty frames the buttons have their listeners again.
		host.leaveAndComeBack();
		host.frames(5);
		MainScreenActivity menu = (MainScreenActivity) host.top();
		assertEquals(0, menu.myView.mFading);
		assertTrue(menuVolume() > 0f);
		host.frames(60);
		assertTrue(menu.findViewById(R.id.ms_help).hasOnClickListeners());
	}
}
