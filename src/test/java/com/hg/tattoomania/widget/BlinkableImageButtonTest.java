/*
 * Draws a BlinkableImageButton that was made in code, frame by frame, and checks that it blinks
 * once, runs its end callback and then stops blinking.
 */
package com.hg.tattoomania.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The blinking button, drawn frame by frame as the display does. */
@RunWith(RobolectricTestRunner.class)
public class BlinkableImageButtonTest {

	@Test
	public void aButtonMadeInCodeBlinksOnceAndRunsItsEndCallback() {
		BlinkableImageButton button = new BlinkableImageButton(RuntimeEnvironment.getApplication());
		button.layout(0, 0, 100, 40);
		boolean[] ended = { false };
		button.setCallback(() -> ended[0] = true, BlinkableImageButton.AT_END);
		button.blink(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		// Each draw moves the blink on, and each 20 ms of looper clock lets its timed steps run,
		// giving 400 ms in all.
		for (int i = 0; i < 20; i++) {
			button.draw(canvas);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(ended[0]);
		assertEquals(-1, button.mBlinking);
	}
}
