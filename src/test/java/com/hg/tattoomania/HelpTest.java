/*
 * Drives the help screen opened from the main menu and checks which of its five pages is shown,
 * through the background resources of the picture and page-number views and the text of the body
 * view. Each test starts from toHelp, and turn pairs a click with twenty frames, because a page
 * turn only shows after the button's blink. The tests that close the help run further frames until
 * the main menu is on top again.
 */
package com.hg.tattoomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.hg.tattoomania.game.Host;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomaniafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help screen's pages, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HelpTest {

	static Host toHelp() {
		return Host.fromMainMenu(R.id.ms_help);
	}

	/**
	 * Compares the picture and page-number drawables by their background resource ids and the body
	 * text with the string resource, so one call checks all three parts of a page.
	 */
	static void assertPage(Host host, int picture, int number, int text) {
		assertEquals(picture, Host.background(host.top().findViewById(R.id.hs_help_image)));
		assertEquals(number, Host.background(host.top().findViewById(R.id.hs_current_page)));
		assertEquals(host.top().getString(text), ((TextView) host.top().findViewById(R.id.hs_text)).getText().toString());
	}

	/**
	 * Twenty frames are enough for a turn to take effect; right after the click alone the old page
	 * is still shown.
	 */
	static void turn(Host host, int button) {
		host.click(button);
		host.frames(20);
	}

	@Test
	public void opensOnTheFirstPage() throws Exception {
		Host host = toHelp();
		assertPage(host, R.drawable.helpscreen_picture_1, R.drawable.hud_font_small_number_1, R.string.T_MENU_HELP_01);
		// On the first page the previous button carries the main-menu image, because pressing it
		// there leaves the help.
		assertEquals(R.drawable.hud_button_mainmenu, Host.background(host.top().findViewById(R.id.hs_previous_image)));
		host.png("help");
	}

	@Test
	public void nextAndPreviousTurnOnePageAfterTheBlink() {
		Host host = toHelp();
		host.click(R.id.hs_next_image);
		assertPage(host, R.drawable.helpscreen_picture_1, R.drawable.hud_font_small_number_1, R.string.T_MENU_HELP_01);
		host.frames(20);
		assertPage(host, R.drawable.helpscreen_picture_2, R.drawable.hud_font_small_number_2, R.string.T_MENU_HELP_02);
		assertEquals(R.drawable.hud_button_previous, Host.background(host.top().findViewById(R.id.hs_previous_image)));
		turn(host, R.id.hs_previous_image);
		assertPage(host, R.drawable.helpscreen_picture_1, R.drawable.hud_font_small_number_1, R.string.T_MENU_HELP_01);
	}

	@Test
	public void nextOnTheLastPageClosesTheHelp() {
		Host host = toHelp();
		// Four turns from page one reach page five, the last one, where the next button also shows
		// the main-menu image.
		for (int i = 0; i < 4; i++)
			turn(host, R.id.hs_next_image);
		assertPage(host, R.drawable.helpscreen_picture_5, R.drawable.hud_font_small_number_5, R.string.T_MENU_HELP_05);
		assertEquals(R.drawable.hud_button_mainmenu, Host.background(host.top().findViewById(R.id.hs_next_image)));
		turn(host, R.id.hs_next_image);
		// Right after the last turn the help is still on top; the main menu only appears after
		// fifty more frames, by which time its fade has ended and mFading is back to zero.
		assertTrue(host.top() instanceof HelpScreenActivity);
		host.frames(50);
		assertTrue(host.top() instanceof MainScreenActivity);
		assertEquals(0, MainScreenActivity.instance.myView.mFading);
	}

	@Test
	public void previousOnTheFirstPageClosesTheHelp() {
		Host host = toHelp();
		turn(host, R.id.hs_previous_image);
		host.frames(50);
		assertTrue(host.top() instanceof MainScreenActivity);
	}

	@Test
	public void volumeKeysSetTheMusicVolume() {
		Host host = toHelp();
		// volumeKey returns the volume it set, and Sound.mStreamMusicVolume must match it within
		// 1e-6 for both down and up.
		assertEquals(host.volumeKey(KeyEvent.KEYCODE_VOLUME_DOWN), Sound.mStreamMusicVolume, 1e-6);
		assertEquals(host.volumeKey(KeyEvent.KEYCODE_VOLUME_UP), Sound.mStreamMusicVolume, 1e-6);
	}
}
