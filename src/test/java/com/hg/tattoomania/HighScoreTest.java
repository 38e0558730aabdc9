/*
 * Plays the high score screen in two modes: opened from the main menu it lists the ten default
 * entries, and opened by fired with the playerFired, playerScore and tattooNumber extras it shows
 * the spinning fired image and the player's score, then asks for a name when the score qualifies.
 * The helpers read the list from three text views split into lines, and the name field from the
 * current dialog. Several tests set HighScoreDataProvider's static list or last name before
 * opening the screen, because the screen reads that shared state.
 */
package com.hg.tattoomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.tattoomania.datastorage.HighScoreDataProvider;
import com.hg.tattoomania.game.Host;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomania.widget.BlinkableImageButton;
import com.hg.tattoomaniafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The high score screen: the list, deleting it, the fired screen and its dialogs, saving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HighScoreTest {

	static Host toList() {
		return Host.fromMainMenu(R.id.ms_highscores);
	}

	/** Opens the high scores as the game does when the player is fired. */
	static Host fired(Host host, int score, int tattoos) {
		// These are the same extras the game sends when the player runs out of satisfaction, as
		// GameTest.noSatisfactionLeftGetsYouFired checks.
		host.open(new Intent(host.top(), HighscoreActivity.class).putExtra("playerFired", true)
				.putExtra("playerScore", score).putExtra("tattooNumber", tattoos));
		host.frames(2);
		return host;
	}

	static String text(Host host, int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	static String[] names(Host host) {
		// Each line of the names view is one entry written as "rank. name", so index 0 holds the
		// best.
		return text(host, R.id.hss_text_view_names).split("\n");
	}

	static EditText nameField(Host host) {
		return (EditText) host.dialog().findViewById(R.id.nh_player_name_text);
	}

	@Test
	public void theListShowsBestFirstAndTheMenuButtonFadesBack() throws Exception {
		Host host = toList();
		// The defaults hold ten entries, with Mike first at $2000 and 12 tattoos.
		assertEquals(10, names(host).length);
		assertEquals("1. Mike", names(host)[0]);
		assertEquals("$2000", text(host, R.id.hss_text_view_score).split("\n")[0]);
		assertEquals("12 tattoos", text(host, R.id.hss_text_view_tattoos).split("\n")[0]);
		host.png("high_scores");
		host.click(R.id.hss_goto_main_menu);
		host.frames(60);
		assertTrue(host.top() instanceof MainScreenActivity);
		assertEquals(0, MainScreenActivity.instance.myView.mFading);
	}

	@Test
	public void deleteAsksAndOnlyYesPutsBackTheDefaults() throws Exception {
		Host host = Host.toMainMenu();
		// The extra 5000 entry goes to the top before the screen opens, so the first line tells
		// whether the delete was carried out.
		HighScoreDataProvider.addHighScore("Neo", 5000, 30);
		host.click(R.id.ms_highscores);
		host.frames(120);
		host.click(R.id.hss_delete_highscores);
		host.frames(5);
		host.png("delete_question");
		host.click(R.id.dh_button_no);
		host.frames(20);
		// No closes the question and leaves the list as it was, so Neo stays first.
		assertNull(host.dialog());
		assertEquals("1. Neo", names(host)[0]);
		host.click(R.id.hss_delete_highscores);
		host.frames(5);
		host.click(R.id.dh_button_yes);
		host.frames(20);
		assertNull(host.dialog());
		assertEquals("1. Mike", names(host)[0]);
		// Reloading shows that yes put back the defaults in the saved file too, not only on
		// screen.
		HighScoreDataProvider.loadData(host.top());
		assertEquals("Mike", HighScoreDataProvider.mHighScores.get(0).getmName());
	}

	@Test
	public void firedScreenSpinsAndShowsTheScore() throws Exception {
		Host host = fired(Host.toMainMenu(), 1500, 7);
		View fore = host.top().findViewById(R.id.hss_you_are_fired_image_fore);
		assertEquals(View.VISIBLE, fore.getVisibility());
		assertNotNull(fore.getAnimation());
		ImageView score = (ImageView) host.top().findViewById(R.id.hss_player_score_image);
		assertEquals(View.VISIBLE, score.getVisibility());
		// For the score 1500 the drawn score bitmap must be 20 + 4 * 20 = 100 pixels wide.
		assertEquals(20 + 4 * 20, ((BitmapDrawable) score.getDrawable()).getBitmap().getWidth());
		assertTrue(Sound.mCommentGameOver2.isPlaying());
		// While fired, the list stays hidden and the show-highscores button is offered instead.
		assertEquals(View.GONE, host.top().findViewById(R.id.hss_scroll_view_layout).getVisibility());
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.hss_show_highscores).getVisibility());
		host.frames(50);
		host.png("fired");
	}

	@Test
	public void aQualifyingScoreAsksForTheNameWhenTheAnimationEnds() throws Exception {
		Host host = Host.toMainMenu();
		HighScoreDataProvider.mLastPlayerName = "Joe";
		fired(host, 1500, 7);
		host.frames(60);
		// After 60 frames no dialog is open yet; the name dialog only appears once the fired
		// animation has ended, within 120 frames in all.
		assertNull(host.dialog());
		host.frames(60);
		// The field is filled in with HighScoreDataProvider.mLastPlayerName.
		assertEquals("Joe", nameField(host).getText().toString());
		host.png("name_dialog");
		// A name of only spaces is refused: after the click the dialog with the name field is
		// still open.
		nameField(host).setText("  ");
		host.click(R.id.nh_resume_button);
		host.frames(20);
		assertNotNull(nameField(host));
		nameField(host).setText("Ink");
		host.click(R.id.nh_resume_button);
		host.frames(20);
		// 1500 ranks second behind Mike's 2000, and the accepted name becomes the last player name
		// for the next time.
		assertEquals("2. Ink", names(host)[1]);
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.hss_scroll_view_layout).getVisibility());
		assertEquals("Ink", HighScoreDataProvider.mLastPlayerName);
		// After saving, a dialog with the buy-now button is shown over the list.
		assertNotNull(host.dialog().findViewById(R.id.ad_buy_now));
	}

	@Test
	public void backOpensTheNameDialogAtOnce() {
		Host host = fired(Host.toMainMenu(), 1500, 7);
		// Back during the fired animation skips the wait and opens the name dialog at once,
		// without leaving the screen.
		host.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(nameField(host));
		assertTrue(host.top() instanceof HighscoreActivity);
	}

	@Test
	public void backWithoutANameUsesTheLastNameGiven() {
		Host host = Host.toMainMenu();
		HighScoreDataProvider.mLastPlayerName = "Joe";
		fired(host, 1500, 7);
		host.frames(120);
		// With the field empty, back stores the score under the last name given, so Joe appears
		// second.
		nameField(host).setText("");
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(2);
		assertEquals("2. Joe", names(host)[1]);
	}

	@Test
	public void backWithoutAnyNameAsksAgain() {
		Host host = Host.toMainMenu();
		HighScoreDataProvider.mLastPlayerName = null;
		fired(host, 1500, 7);
		host.frames(120);
		// With neither a typed nor a last name, back leaves the dialog open and the second line is
		// still the default Jenny, so nothing was saved.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(2);
		assertNotNull(nameField(host));
		assertEquals("2. Jenny", names(host)[1]);
	}

	@Test
	public void theFullVersionDialogLinksToTheMarketAndExits() throws Exception {
		Host host = Host.toMainMenu();
		// A score of 0 doesn't qualify, so no name dialog opens and the show-highscores button
		// leads straight to the list and the full-version dialog.
		fired(host, 0, 0);
		host.frames(120);
		host.click(R.id.hss_show_highscores);
		host.frames(20);
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.hss_scroll_view_layout).getVisibility());
		BlinkableImageButton buy = (BlinkableImageButton) host.dialog().findViewById(R.id.ad_buy_now);
		host.frames(60);
		// After 60 frames the buy button has stopped blinking, with mBlinking back to 0.
		assertEquals(0, buy.mBlinking);
		host.png("full_version_dialog");
		host.click(R.id.ad_buy_now);
		host.frame();
		// host.external holds the intents sent out of the app; the first must be a VIEW of the
		// market page.
		assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
		assertEquals("market://details?id=com.hg.tattoomania", host.external.get(0).getDataString());
		host.click(R.id.ad_exit);
		host.frames(20);
		assertNull(host.dialog());
	}

	@Test
	public void onlyScoresAboveZeroAndAtLeastTheLastQualify() {
		Host host = Host.toMainMenu();
		// Per the test name a score qualifies when it is above zero and at least the last entry:
		// with the defaults 100 brings up the name dialog while 99 and 0 don't, and each pass
		// opens a new fired screen on top.
		int[] scores = { 100, 99, 0 };
		boolean[] asked = { true, false, false };
		for (int i = 0; i < scores.length; i++) {
			fired(host, scores[i], 1);
			host.frames(120);
			assertEquals(asked[i], host.dialog() != null);
		}
	}

	@Test
	public void fewerThanTenEntriesLetAnyScoreAboveZeroIn() throws Exception {
		Host host = Host.toMainMenu();
		// Cutting the list to three entries leaves fewer than ten, so even a score of 1 qualifies.
		HighScoreDataProvider.mHighScores.subList(3, 10).clear();
		fired(host, 1, 1);
		host.frames(120);
		assertNotNull(nameField(host));
	}

	@Test
	public void scoresAreSavedWhenTheMenuFinishesAndReadAtTheNextStart() {
		Host host = Host.toMainMenu();
		HighScoreDataProvider.addHighScore("Neo", 5000, 30);
		HighScoreDataProvider.mLastPlayerName = "Neo";
		// Back on the main menu finishes it, which writes the list and the last player name.
		host.key(KeyEvent.KEYCODE_BACK);
		// the next start, in a new process
		HighScoreDataProvider.mHighScores = null;
		// The statics and the menu instance are cleared so that the values checked below can only
		// have been read back from the saved file.
		HighScoreDataProvider.mLastPlayerName = null;
		MainScreenActivity.instance = null;
		Host.toMainMenu();
		assertEquals("Neo", HighScoreDataProvider.mHighScores.get(0).getmName());
		// All eleven entries, the ten defaults plus Neo, come back from the file.
		assertEquals(11, HighScoreDataProvider.mHighScores.size());
		assertEquals("Neo", HighScoreDataProvider.mLastPlayerName);
	}

	@Test
	public void volumeKeysSetTheMusicVolume() {
		Host host = toList();
		// The volume set by the key must reach the shared music volume here as well.
		assertEquals(host.volumeKey(KeyEvent.KEYCODE_VOLUME_UP), Sound.mStreamMusicVolume, 1e-6);
	}
}
