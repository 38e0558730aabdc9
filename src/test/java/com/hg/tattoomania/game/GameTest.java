/*
 * Drives the game screen as a player would: toGame opens it from the menu into the tutorial, play
 * presses next and waits until the first customer is ready to be painted, and ink and raw touch
 * sequences on Playfield.instance do the painting. State is read from TattooManiaThread's statics
 * (the active, finished and waiting customers) and from Playfield.mThread. Touches are given in
 * screen coordinates, found by adding the negated camera position of the customer to tattoo
 * coordinates. toWaitingRoom and toEmptyChair build on a first finished tattoo to reach the
 * waiting-room and chair cases.
 */
package com.hg.tattoomania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.admob.android.ads.AdView;
import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.HighscoreActivity;
import com.hg.tattoomania.gamelogic.Customer;
import com.hg.tattoomania.graphics.PainFlame;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Comparator;

/** The game, opened from the main menu, its surface played frame by frame and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameTest {

	public static Host toGame() {
		Host host = Host.toMainMenu();
		host.click(R.id.ms_start_game);
		host.until(() -> host.top() instanceof GameScreenActivity, 10);
		// After these 110 frames the game is in its tutorial state, as
		// opensOnTheTutorialWithTheRadio checks.
		host.frames(110);
		return host;
	}

	/** Next: the game starts, and the first customer sits down to be tattooed. */
	public static Customer play(Host host) {
		// During the tutorial the pause button serves as next, and pressing it starts the game.
		host.click(R.id.gs_pause_game);
		host.until(() -> TattooManiaThread.mActiveCustomer != null
				&& TattooManiaThread.mActiveCustomer.cameraState == Customer.STATE_PAINT, 20);
		return TattooManiaThread.mActiveCustomer;
	}

	/** Inks the tattoo row by row where its shape is, as a careful player does. */
	static void ink(Host host, Customer c, int fromRow, int toRow) {
		// The bitmap is read at half scale: screen column x maps to bitmap column x / 2, so screen
		// columns 0 to 127 cover bitmap columns 0 to 63, and rows likewise.
		Bitmap tattoo = c.getmTattooImage();
		// Rows advance three at a time, and inking stops early once the customer leaves the paint
		// state.
		for (int y = fromRow; y < toRow && c.cameraState == Customer.STATE_PAINT; y += 3) {
			float ox = -c.cameraPosition.x, oy = -c.cameraPosition.y;
			boolean down = false;
			// x steps 0, 3, up to 129, so the last step lies past column 127 where inside is
			// false, which ends any stroke still down at the row's end.
			for (int x = 0; x < 131; x += 3) {
				boolean inside = x < 128 && Color.alpha(tattoo.getPixel(x / 2, y / 2)) != 0;
				// A stroke starts with DOWN on the first opaque pixel and MOVEs while pixels stay
				// opaque; at the first transparent step it gets one more MOVE and then UP.
				if (inside || down) {
					Host.touch(Playfield.instance, down ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, ox + x, oy + y);
					down = inside;
					if (!inside)
						Host.touch(Playfield.instance, MotionEvent.ACTION_UP, ox + x, oy + y);
				}
			}
			// Two frames run after each row, so the paint-state check in the loop sees the row's
			// effect.
			host.frames(2);
		}
	}

	/**
	 * Counted by the ad listener set in inkingTheTattooToTheEndRaisesTheTotal, where exactly one
	 * call is expected by the end of the first tattoo.
	 */
	static int adRequests;

	@Test
	public void opensOnTheTutorialWithTheRadio() throws Exception {
		Host host = toGame();
		TattooManiaThread t = Playfield.mThread;
		assertEquals(TattooManiaThread.TUTORIAL_STATE, t.mState);
		assertEquals(0, t.mTutorialIndex);
		host.png("game_tutorial");
		// TUTORIAL_IMAGE_TIME * 50 frames show one tutorial image, after which mTutorialIndex
		// moves on by one.
		host.frames(TattooManiaThread.TUTORIAL_IMAGE_TIME * 50);
		assertEquals(1, t.mTutorialIndex);
		BlinkableImageButton pause = (BlinkableImageButton) host.top().findViewById(R.id.gs_pause_game);
		// The pause button's mBlinking is -1 during the second image and 0 on the third, where the
		// button shows the next image.
		assertEquals(-1, pause.mBlinking);
		host.frames(TattooManiaThread.TUTORIAL_IMAGE_TIME * 50);
		assertEquals(2, t.mTutorialIndex);
		assertEquals(0, pause.mBlinking);
		assertEquals(R.drawable.hud_button_next, Host.background(pause));
		boolean radio = false;
		for (android.media.MediaPlayer p : Sound.mRadioPlayers)
			radio |= p.isPlaying();
		// The radio plays during the tutorial while the menu song is muted.
		assertTrue(radio);
		assertEquals(0f, shadowOf(Sound.mMenuSong).getLeftVolume(), 0f);
	}

	@Test
	public void nextStartsTheGameAndTheFirstCustomerSitsDown() {
		Host host = toGame();
		host.click(R.id.gs_pause_game);
		host.frames(2);
		TattooManiaThread t = Playfield.mThread;
		assertEquals(TattooManiaThread.GAME_STATE, t.mState);
		// Next starts the get-ready pop-up, shows the scroll button and turns the pause button
		// into pause/resume.
		assertTrue(t.mGetReadyPopUp.mAnimStarted);
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.gs_scroll_button).getVisibility());
		assertEquals(R.drawable.hud_button_pause_resume, Host.background(host.top().findViewById(R.id.gs_pause_game)));
		Customer c = TattooManiaThread.mActiveCustomer;
		// A new customer passes through slide-in, zoom-in and paint, in that order.
		assertEquals(Customer.STATE_SLIDE_IN, c.cameraState);
		host.until(() -> c.cameraState == Customer.STATE_ZOOM_IN, 10);
		host.until(() -> c.cameraState == Customer.STATE_PAINT, 10);
	}

	@Test
	public void inkingTheTattooToTheEndRaisesTheTotal() throws Exception {
		Host host = toGame();
		Customer c = play(host);
		((AdView) host.top().findViewById(R.id.ad)).setAdListener(ad -> adRequests++);
		// The counter is static, so it is reset before inking.
		adRequests = 0;
		ink(host, c, 0, 64);
		// Half the tattoo, rows 0 to 63, raises the pain but doesn't finish it, so the level stays
		// 0.
		assertTrue(c.pain > 0);
		assertEquals(0, Playfield.mThread.mLevel);
		host.png("game_half_inked");
		ink(host, c, 64, 128);
		// After the second half and 15 frames the tattoo is done: level 1, a score goal above
		// zero, one ad listener call and the cash sound.
		host.frames(15);
		assertEquals(1, Playfield.mThread.mLevel);
		assertTrue(Playfield.mThread.scoreGoal > 0);
		assertEquals(1, adRequests);
		assertTrue(shadowOf(Sound.mCash).wasResourcePlayed(R.raw.cash));
		host.png("game_finished");
		host.until(() -> TattooManiaThread.mActiveCustomer != null, 10);
	}

	/** Plays the first tattoo to its end, then until the given number of customers wait. */
	static Host toWaitingRoom(int waiting) {
		Host host = toGame();
		ink(host, play(host), 0, 128);
		// Frames run until at least the wanted number of customers wait, then twenty more.
		host.until(() -> TattooManiaThread.mWaitingRoom.size() >= waiting, 60);
		host.frames(20);
		return host;
	}

	/** Plays until the given number of customers wait, then inks the seated customer to the end. */
	static Host toEmptyChair(int waiting) {
		Host host = toWaitingRoom(waiting);
		Customer seated = TattooManiaThread.mActiveCustomer;
		host.until(() -> seated.cameraState == Customer.STATE_PAINT, 10);
		// Inking the newly seated customer to the end frees the chair while the others still wait.
		ink(host, seated, 0, 128);
		return host;
	}

	@Test
	public void customersWaitDownTheRightEdge() throws Exception {
		Host host = toWaitingRoom(2);
		for (int i = 0; i < 2; i++) {
			Customer w = TattooManiaThread.mWaitingRoom.get(i);
			// Waiting icons stack down the right edge at x = 480 - 80 = 400 on the 480-wide
			// screen, each 80 below the one before: y = 0, then 80.
			assertEquals(480 - 80, w.mIcon.getXPosition());
			assertEquals(i * 80, w.mIcon.getYPosition());
		}
		host.png("game_waiting_room");
	}

	@Test
	public void anEmptyChairTakesTheLeastSatisfiedWaitingCustomer() {
		Host host = toEmptyChair(2);
		Customer[] least = new Customer[1];
		// While the chair is empty, each poll notes the least satisfied waiting customer; the one
		// who sits down must be that customer.
		host.until(() -> {
			if (TattooManiaThread.mActiveCustomer == null)
				least[0] = Collections.min(TattooManiaThread.mWaitingRoom, Comparator.comparingDouble(w -> w.satisfaction));
			return TattooManiaThread.mActiveCustomer != null;
		}, 20);
		assertSame(least[0], TattooManiaThread.mActiveCustomer);
	}

	@Test
	public void draggingAWaitingCustomerOntoTheChairSwaps() {
		Host host = toWaitingRoom(1);
		Customer seated = TattooManiaThread.mActiveCustomer;
		Customer waiting = TattooManiaThread.mWaitingRoom.get(0);
		// (420, 20) falls on the first waiting icon; dropping it at (200, 150) on the chair swaps
		// it with the seated customer, who zooms out and joins the waiting room.
		Host.touch(Playfield.instance, MotionEvent.ACTION_DOWN, 420, 20);
		Host.touch(Playfield.instance, MotionEvent.ACTION_MOVE, 200, 150);
		Host.touch(Playfield.instance, MotionEvent.ACTION_UP, 200, 150);
		assertSame(waiting, TattooManiaThread.mActiveCustomer);
		assertSame(seated, TattooManiaThread.mWaitingRoom.get(0));
		assertEquals(Customer.STATE_ZOOM_OUT, seated.cameraState);
		host.until(() -> waiting.cameraState == Customer.STATE_PAINT, 20);
	}

	@Test
	public void theOnlyWaitingCustomerDroppedOnTheEmptyChairSitsDown() {
		Host host = toEmptyChair(1);
		Customer waiting = TattooManiaThread.mWaitingRoom.get(0);
		Host.touch(Playfield.instance, MotionEvent.ACTION_DOWN, 420, 20);
		// The move and drop wait until the finished customer has left, with mFinishedCustomer back
		// to null.
		host.until(() -> TattooManiaThread.mFinishedCustomer == null, 10);
		Host.touch(Playfield.instance, MotionEvent.ACTION_MOVE, 200, 150);
		Host.touch(Playfield.instance, MotionEvent.ACTION_UP, 200, 150);
		assertSame(waiting, TattooManiaThread.mActiveCustomer);
		host.until(() -> waiting.cameraState == Customer.STATE_PAINT, 20);
	}

	@Test
	public void droppingElsewhereQueuesTheCustomerWhereDropped() {
		Host host = toWaitingRoom(2);
		Customer first = TattooManiaThread.mWaitingRoom.get(0);
		Host.touch(Playfield.instance, MotionEvent.ACTION_DOWN, 420, 20);
		// Dropping the first customer at (430, 170), lower down the right edge, puts it at index
		// 1; after twenty frames the icons are placed again, it at y 80 and the other at y 0.
		Host.touch(Playfield.instance, MotionEvent.ACTION_MOVE, 430, 170);
		Host.touch(Playfield.instance, MotionEvent.ACTION_UP, 430, 170);
		assertSame(first, TattooManiaThread.mWaitingRoom.get(1));
		host.frames(20);
		assertEquals(80, first.mIcon.getYPosition());
		assertEquals(0, TattooManiaThread.mWaitingRoom.get(0).mIcon.getYPosition());
	}

	static boolean screamed() {
		// Any of these scream sounds played on either the male or the female player counts.
		int[] screams = { R.raw.scream_male_3a, R.raw.scream_male_3b, R.raw.scream_male_3c, R.raw.scream_male_3d,
				R.raw.scream_male_3e, R.raw.scream_male_3f, R.raw.scream_female_3a, R.raw.scream_female_3b,
				R.raw.scream_female_3c, R.raw.scream_female_3d };
		for (int id : screams)
			if (shadowOf(Sound.mScreamMale).wasResourcePlayed(id) || shadowOf(Sound.mScreamFemale).wasResourcePlayed(id))
				return true;
		return false;
	}

	@Test
	public void fullPainJerksVibratesAndScreams() {
		Host host = toGame();
		Customer c = play(host);
		// Each pass draws one straight stroke across the tattoo's middle row, x 10 to 118 at y 64,
		// until the pain reaches 1.
		while (c.pain < 1f) {
			float ox = -c.cameraPosition.x, oy = -c.cameraPosition.y;
			Host.touch(Playfield.instance, MotionEvent.ACTION_DOWN, ox + 10, oy + 64);
			Host.touch(Playfield.instance, MotionEvent.ACTION_MOVE, ox + 118, oy + 64);
			Host.touch(Playfield.instance, MotionEvent.ACTION_UP, ox + 118, oy + 64);
			host.frame();
		}
		// At full pain the phone vibrates, a scream plays and the camera goal is moved off the
		// tattoo's position.
		assertTrue(shadowOf(GameScreenActivity.vibrator).isVibrating());
		assertTrue(screamed());
		assertFalse(c.cameraGoal.equals(c.cameraTattoo.x, c.cameraTattoo.y));
	}

	@Test
	public void thePainMeterFillsFromItsBottomWhereverItStands() {
		play(toGame());
		// The meter is moved to (100, 50) through reflection, so the check shows that drawing
		// follows mX and mY.
		ReflectionHelpers.setField(PainFlame.instance, "mX", 100);
		ReflectionHelpers.setField(PainFlame.instance, "mY", 50);
		PainFlame.instance.setPainLevel(0.5f);
		Bitmap meter = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		PainFlame.instance.draw(new Canvas(meter));
		// With half pain, (116, 150) is pure red with no blue while (116, 78), higher up, still
		// has blue, so the filled part is the lower one.
		assertEquals(255, Color.red(meter.getPixel(116, 50 + 100)));
		assertEquals(0, Color.blue(meter.getPixel(116, 50 + 100)));
		assertTrue(Color.blue(meter.getPixel(116, 50 + 28)) > 0);
	}

	@Test
	public void noSatisfactionLeftGetsYouFired() {
		Host host = toGame();
		Customer c = play(host);
		// Strokes repeat until the screen changes or 2000 passes have run; satisfaction then falls
		// to 0 and the high score screen opens with playerFired set, 0 tattoos and a score of 0.
		for (int i = 0; i < 2000 && host.top() instanceof GameScreenActivity; i++) {
			float ox = -c.cameraPosition.x, oy = -c.cameraPosition.y;
			Host.touch(Playfield.instance, MotionEvent.ACTION_DOWN, ox + 10, oy + 64);
			Host.touch(Playfield.instance, MotionEvent.ACTION_MOVE, ox + 118, oy + 64);
			Host.touch(Playfield.instance, MotionEvent.ACTION_UP, ox + 118, oy + 64);
			host.frame();
		}
		assertEquals(0f, c.satisfaction, 0f);
		assertTrue(host.top() instanceof HighscoreActivity);
		assertTrue(host.top().getIntent().getBooleanExtra("playerFired", false));
		assertEquals(0, host.top().getIntent().getIntExtra("tattooNumber", -1));
		assertEquals(0, host.top().getIntent().getIntExtra("playerScore", -1));
	}

	@Test
	public void dpadAndSwipesMoveTheCamera() {
		Host host = toGame();
		Customer c = play(host);
		float x = c.cameraTattoo.x, y = c.cameraTattoo.y;
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Each d-pad press moves the camera goal by 40 pixels, and center brings it back to the
		// tattoo.
		assertEquals(x - 40, c.cameraGoal.x, 0f);
		assertEquals(y + 40, c.cameraGoal.y, 0f);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(x, c.cameraGoal.x, 0f);
		View scroll = host.top().findViewById(R.id.gs_scroll_button);
		// An upward swipe of 60 pixels on the scroll button, y 100 to 40, moves the goal 80 above
		// the tattoo's y; a touch that barely moves, (36, 60) to (40, 62), brings it back to the
		// tattoo's y.
		Host.touch(scroll, MotionEvent.ACTION_DOWN, 36, 100);
		Host.touch(scroll, MotionEvent.ACTION_UP, 36, 40);
		assertEquals(y - 80, c.cameraGoal.y, 0f);
		Host.touch(scroll, MotionEvent.ACTION_DOWN, 36, 60);
		Host.touch(scroll, MotionEvent.ACTION_UP, 40, 62);
		assertEquals(y, c.cameraGoal.y, 0f);
	}

	@Test
	public void volumeKeysSetTheMusicVolumeAndRestoreTheGameSounds() {
		Host host = toGame();
		float volume = host.volumeKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, Sound.mStreamMusicVolume, 1e-6);
		// The new volume also reaches the first radio player, and going up again updates the
		// shared volume.
		assertEquals(volume, shadowOf(Sound.mRadioPlayers[0]).getLeftVolume(), 1e-6);
		assertEquals(host.volumeKey(KeyEvent.KEYCODE_VOLUME_UP), Sound.mStreamMusicVolume, 1e-6);
	}
}
