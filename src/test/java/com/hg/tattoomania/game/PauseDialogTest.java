/*
 * Tests the pause dialog and the quit question through Host, which plays the game frame by frame.
 * Each test reaches a running game through GameTest's helpers, opens the dialog with the back key
 * or the pause button, then clicks buttons and plays frames so fades and blinks end before it
 * asserts. Sound is checked through Sound's static players, effects and music volume. One test
 * puts StreamedSoundPool in place of Robolectric's SoundPool so the volume of a single effect
 * stream can be read. Screens are saved as PNG files through Host.png.
 */
package com.hg.tattoomania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;

import com.admob.android.ads.AdView;
import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.HelpScreenActivity;
import com.hg.tattoomania.MainScreenActivity;
import com.hg.tattoomania.gamelogic.Customer;
import com.hg.tattoomaniafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashMap;
import java.util.Map;

/** The game's pause dialog and the quit question, on the game opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PauseDialogTest {

	/**
	 * The two frames let Host pick up the dialog that the key showed and move window focus from
	 * the activity to it.
	 */
	static Host toPause() {
		Host host = GameTest.toGame();
		GameTest.play(host);
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(2);
		return host;
	}

	/**
	 * Folds every player of both of Sound's arrays, so any one playing is enough; empty arrays
	 * give false.
	 */
	static boolean radioPlaying() {
		boolean playing = false;
		for (android.media.MediaPlayer p : Sound.mRadioPlayers)
			playing |= p.isPlaying();
		for (android.media.MediaPlayer p : Sound.mMusicPlayers)
			playing |= p.isPlaying();
		return playing;
	}

	@Test
	public void backOpensThePauseDialogAndTheGameStandsStill() throws Exception {
		Host host = toPause();
		assertNotNull(host.dialog().findViewById(R.id.ps_resume_button));
		// Host.playSurface skips updateGameState while mPaused is set, so 100 frames (two seconds
		// of clock at FRAME_MS) must leave the satisfaction exactly as it was.
		assertTrue(Playfield.mThread.mPaused);
		Customer c = TattooManiaThread.mActiveCustomer;
		float satisfaction = c.satisfaction;
		host.frames(100);
		assertEquals(satisfaction, c.satisfaction, 0f);
		host.png("pause_dialog");
	}

	@Test
	public void thePauseButtonOpensTheDialogOnceTheGameRuns() {
		Host host = GameTest.toGame();
		GameTest.play(host);
		host.click(R.id.gs_pause_game);
		host.frames(2);
		assertNotNull(host.dialog().findViewById(R.id.ps_resume_button));
	}

	@Test
	public void resumeClosesTheDialogAfterItsBlinkAndAsksForAnAd() {
		Host host = toPause();
		// An array so the lambda can count; the AdView stub answers each requestFreshAd with
		// onFailedToReceiveAd, so one count is one request.
		int[] adRequests = { 0 };
		((AdView) host.top().findViewById(R.id.ad)).setAdListener(ad -> adRequests[0]++);
		host.click(R.id.ps_resume_button);
		// The dialog outlasts the click because it closes only once the button's blink has run,
		// which the next 20 frames give time for.
		assertNotNull(host.dialog());
		host.frames(20);
		assertNull(host.dialog());
		assertFalse(Playfield.mThread.mPaused);
		assertEquals(1, adRequests[0]);
	}

	@Test
	public void helpOpensFromTheGameAndClosesBackToIt() {
		Host host = toPause();
		host.click(R.id.ps_help_button);
		host.frames(20);
		assertTrue(host.top() instanceof HelpScreenActivity);
		assertTrue(HelpScreenActivity.instance.mfromGameScreen);
		host.frames(60);
		// After 60 frames the help screen has faded in; this button is expected to finish it back
		// to the game, whose pause dialog must have its button listeners again.
		host.click(R.id.hs_previous_image);
		host.frames(5);
		assertTrue(host.top() instanceof GameScreenActivity);
		assertTrue(host.dialog().findViewById(R.id.ps_help_button).hasOnClickListeners());

		// The same round trip, now left with the back key instead of a button.
		host.click(R.id.ps_help_button);
		host.frames(80);
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(5);
		assertTrue(host.top() instanceof GameScreenActivity);
		host.click(R.id.ps_resume_button);
		host.frames(20);
		assertNull(host.dialog());
	}

	@Test
	public void soundTurnsOffAndOn() {
		Host host = toPause();
		host.click(R.id.ps_sound_button);
		assertFalse(Sound.soundEnabled);
		assertEquals(R.drawable.hud_button_sound_red, Host.background(host.dialog().findViewById(R.id.ps_sound_button)));
		// Turning sound off takes effect on the click itself, with no frame played: the radio's
		// volume is already 0.
		assertEquals(0f, shadowOf(Sound.mRadioPlayers[0]).getLeftVolume(), 0f);
		host.frames(20);
		host.click(R.id.ps_sound_button);
		assertTrue(Sound.soundEnabled);
		assertEquals(R.drawable.hud_button_sound, Host.background(host.dialog().findViewById(R.id.ps_sound_button)));
		assertTrue(shadowOf(Sound.mRadioPlayers[0]).getLeftVolume() > 0f);
	}

	/**
	 * A device's SoundPool: each play starts a new stream, and setVolume reaches the stream it
	 * names. Robolectric's gives every play stream 1.
	 */
	@Implements(SoundPool.class)
	public static class StreamedSoundPool extends ShadowSoundPool {
		/**
		 * The id of the last stream played, 0 before any play; ids run 1, 2, 3 and so on.
		 */
		int streams;
		final Map<Integer, Float> volumes = new HashMap<>();

		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
			super._play(soundId, left, right, priority, loop, rate, playerIId);
			// Each play's left volume is kept under its own new id, so a later setVolume can be
			// matched to it.
			volumes.put(++streams, left);
			return streams;
		}

		@Implementation
		protected void _setVolume(int streamId, float left, float right) {
			// A volume for an id never played is dropped rather than added to the map.
			if (volumes.containsKey(streamId))
				volumes.put(streamId, left);
		}
	}

	@Test
	@Config(shadows = StreamedSoundPool.class)
	public void soundOffSilencesTheEffectPlayingAndSoundOnRestoresIt() {
		Host host = toPause();
		// Two plays make the newest stream 2, not the 1 that Robolectric gives every play, so the
		// checks below prove the game sets the volume of its latest stream.
		TattooManiaThread.playCash();
		TattooManiaThread.playCash();
		StreamedSoundPool cash = Shadow.extract(Sound.mCash);
		host.click(R.id.ps_sound_button);
		assertEquals(0f, cash.volumes.get(cash.streams), 0f);
		host.frames(20);
		host.click(R.id.ps_sound_button);
		assertEquals(Sound.mStreamMusicVolume, cash.volumes.get(cash.streams), 0f);
	}

	@Test
	public void noToTheQuestionReturnsToThePauseDialog() throws Exception {
		Host host = toPause();
		// The quit question replaces the pause dialog; answering no must bring the pause dialog
		// back with working buttons.
		host.click(R.id.ps_mainmenu_button);
		host.frames(5);
		assertNotNull(host.dialog().findViewById(R.id.gt_button_no));
		host.png("quit_question");
		host.click(R.id.gt_button_no);
		host.frames(20);
		assertNotNull(host.dialog().findViewById(R.id.ps_mainmenu_button));
		assertTrue(host.dialog().findViewById(R.id.ps_resume_button).hasOnClickListeners());
	}

	@Test
	public void yesEndsTheGameAndTheMainMenuIsBack() {
		Host host = toPause();
		host.click(R.id.ps_mainmenu_button);
		host.frames(5);
		// The music is still playing while the question shows and must stop once yes ends the
		// game, which also frees the digit bitmaps and the active customer.
		assertTrue(radioPlaying());
		host.click(R.id.gt_button_yes);
		host.frames(20);
		assertTrue(host.top() instanceof MainScreenActivity);
		assertFalse(radioPlaying());
		assertNull(Customer.mDigitBitmaps[0]);
		assertNull(TattooManiaThread.mActiveCustomer);
	}

	@Test
	public void volumeKeysInTheDialogSetTheMusicVolume() {
		Host host = toPause();
		// Host.launch sets the music volume to 10, so up predicts 11 over the stream's maximum,
		// and after the system raises it, down predicts 10 over it again.
		assertEquals(host.volumeKey(KeyEvent.KEYCODE_VOLUME_UP), Sound.mStreamMusicVolume, 1e-6);
		assertEquals(host.volumeKey(KeyEvent.KEYCODE_VOLUME_DOWN), Sound.mStreamMusicVolume, 1e-6);
	}
}
