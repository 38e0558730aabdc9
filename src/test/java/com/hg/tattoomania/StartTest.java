/*
 * Follows a cold start from the launcher: the splash screen shows while loading runs, then the
 * main menu opens. By then GameScreenActivity's static lists hold nine tattoos and ten body parts,
 * each with an image id set, and the high score list holds the ten defaults with 2000 as the best
 * score.
 */
package com.hg.tattoomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hg.tattoomania.datastorage.HighScoreDataProvider;
import com.hg.tattoomania.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: from the launcher through the splash's loading to the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherLoadsEverythingAndOpensTheMainMenu() throws Exception {
		Host host = Host.launch();
		assertTrue(host.top() instanceof SplashScreenActivity);
		host.frames(40);
		host.png("splash");
		host.until(() -> host.top() instanceof MainScreenActivity, 20);
		host.frames(100);
		host.png("main_menu");

		assertEquals(9, GameScreenActivity.tattoos.size());
		assertEquals(10, GameScreenActivity.bodyParts.size());
		assertNotEquals(0, GameScreenActivity.tattoos.get(0).mImage);
		assertNotEquals(0, GameScreenActivity.bodyParts.get(0).mImage);
		assertEquals(10, HighScoreDataProvider.mHighScores.size());
		assertEquals(2000, HighScoreDataProvider.mHighScores.get(0).getmScore());
	}
}
