/*
 * Checks the praise bands and icon colours of a customer seated by GameTest, by writing the
 * customer's fields directly and then calling its own finish and drawIcon.
 */
package com.hg.tattoomania.gamelogic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.hg.tattoomania.game.GameTest;
import com.hg.tattoomania.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules a seated customer is scored and shown by. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class CustomerRulesTest {

	/** The praise popup of a finished tattoo, by the width of its placeholder; 0 for none. */
	static int praiseFor(Customer c, float perfection) {
		// The fault is taken from the wanted perfection as leniency / (BONUS_PERFECTION_FACTOR *
		// perfection); a perfection of 1 or more gives a fault of 0.
		float leniency = 1.0f + Customer.DIFFICULTY_LENIENCY_FACTOR * c.mTattoo.mDifficulty;
		c.fault = perfection >= 1 ? 0 : leniency / (Customer.BONUS_PERFECTION_FACTOR * perfection);
		c.finish();
		// The popup is told apart by the width of its bitmap, since each praise has a different
		// size.
		return Customer.mAchievementBitmap == null ? 0 : Customer.mAchievementBitmap.getWidth();
	}

	@Test
	public void praiseBandsFollowThePrecision() {
		Host host = GameTest.toGame();
		Customer c = GameTest.play(host);
		// Each pair straddles a band edge: about 0.97, 0.85 and 0.70, with no praise below 0.70.
		assertEquals(220, praiseFor(c, 1.0f));
		assertEquals(200, praiseFor(c, 0.998f));
		assertEquals(200, praiseFor(c, 0.971f));
		assertEquals(180, praiseFor(c, 0.969f));
		assertEquals(180, praiseFor(c, 0.851f));
		assertEquals(160, praiseFor(c, 0.849f));
		assertEquals(160, praiseFor(c, 0.701f));
		assertEquals(0, praiseFor(c, 0.699f));
	}

	@Test
	public void iconStatusFollowsTheSatisfaction() {
		Host host = GameTest.toGame();
		Customer c = GameTest.play(host);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		// Pairs straddle 0.6, 0.4 and 0.2: above 0.6 is green, down to 0.41 yellow, down to 0.21
		// red, and 0.2 is rumble.
		float[] satisfaction = { 0.61f, 0.6f, 0.41f, 0.4f, 0.21f, 0.2f };
		int[] status = { Customer.GREEN_STATUS, Customer.YELLOW_STATUS, Customer.YELLOW_STATUS, Customer.RED_STATUS,
				Customer.RED_STATUS, Customer.RUMBLE_STATUS };
		for (int i = 0; i < status.length; i++) {
			c.satisfaction = satisfaction[i];
			c.drawIcon(canvas);
			assertEquals(status[i], c.mIcon.mStatus);
		}
	}
}
