package com.hg.tattoomania.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomania.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tests' device: it starts and stops the activities as Android does, advances the clock and
 * draws every window frame by frame (game surface first, then the activity, then its dialogs),
 * and plays the game's surface with TattooManiaThread's own update and draw methods.
 */
public class Host {
	/**
	 * Twenty milliseconds a frame is 50 frames a second, the rate that playSurface hands the game
	 * thread as FRint.
	 */
	public static final int FRAME_MS = 20;

	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents started for other apps, such as the market link. */
	public final List<Intent> external = new ArrayList<>();
	/**
	 * The screen matches the tests' qualifiers w480dp-h320dp at mdpi. draw centres dialogs on
	 * these same 480 by 320 numbers.
	 */
	public Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	/**
	 * Both are reset whenever a different activity comes to the top, so its next frame sends
	 * window focus and surfaceChanged again.
	 */
	boolean focused, surfaceReady;

	/** Starts the game from its launcher. */
	public static Host launch() {
		// Robolectric doubles the pending events of a looping player each time it loops, so the
		// sounds last ten minutes: longer than any test plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		Host host = new Host();
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		host.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
		return host;
	}

	/** Starts the game and plays until the main menu has faded in. */
	public static Host toMainMenu() {
		Host host = launch();
		host.until(() -> host.top() instanceof com.hg.tattoomania.MainScreenActivity, 20);
		host.frames(60);
		return host;
	}

	/** Presses a main menu button and plays until the screen it opens has faded in. */
	public static Host fromMainMenu(int button) {
		Host host = toMainMenu();
		host.click(button);
		host.frames(120);
		return host;
	}

	/** The resource that a view's background was made from. */
	public static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Opens an activity on top, as startActivity does. */
	public void open(Intent intent) {
		// Only intents that name a component reach here; follow records the others in external,
		// because getComponent() would be null.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) ReflectionHelpers.loadClass(getClass().getClassLoader(),
				intent.getComponent().getClassName());
		// The activity below loses focus and pauses before the new one is built, in Android's
		// order.
		if (!stack.isEmpty()) {
			controller().windowFocusChanged(false).pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		focused = false;
		surfaceReady = false;
		// The old activity is stopped only after the new one is set up. A finishing one is left to
		// follow, which stops and destroys it.
		if (stack.size() > 1 && !stack.get(stack.size() - 2).get().isFinishing())
			stack.get(stack.size() - 2).stop();
	}

	/** The player leaves for another app (such as the market) and comes back. */
	public void leaveAndComeBack() {
		// The whole lifecycle round trip. Clearing the flags makes the next frame give focus and
		// call surfaceChanged anew.
		controller().windowFocusChanged(false).pause().stop().restart().start().resume().topActivityResumed(true);
		focused = false;
		surfaceReady = false;
	}

	ActivityController<? extends Activity> controller() {
		return stack.get(stack.size() - 1);
	}

	public Activity top() {
		return stack.isEmpty() ? null : controller().get();
	}

	/** The dialogs that the top activity shows, last shown last. */
	List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			// A dialog's context may be a wrapper around the activity, so it is unwrapped before
			// it is compared with the top.
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			// Dialogs of activities below the top, and dismissed ones, are left out.
			if (d.isShowing() && c == top())
				shown.add(d);
		}
		return shown;
	}

	public Dialog dialog() {
		List<Dialog> shown = dialogs();
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	/** Plays n frames. */
	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Plays frames until the condition holds, at most for the given real seconds. */
	public void until(java.util.function.BooleanSupplier condition, int seconds) {
		// Real time: the Loader's own thread takes that.
		java.time.Instant end = java.time.Instant.now().plusSeconds(seconds);
		// The condition is checked before each frame, so one that already holds plays no frame.
		while (!condition.getAsBoolean()) {
			if (java.time.Instant.now().isAfter(end))
				throw new AssertionError("timed out");
			frame();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** One frame of FRAME_MS: the screen is drawn, then the clock runs on to the next frame. */
	public void frame() {
		long start = SystemClock.uptimeMillis();
		follow();
		if (top() != null) {
			// The activity's window has focus only while none of its dialogs shows. The change is
			// sent only when focus flips.
			boolean focus = dialog() == null;
			if (focus != focused) {
				focused = focus;
				controller().windowFocusChanged(focus);
			}
			draw();
		}
		// Posted work may start or finish activities, so follow runs again and the next frame
		// draws the right one.
		ShadowLooper.idleMainLooper();
		follow();
		// drawing a window advances Robolectric's clock too
		long left = FRAME_MS - (SystemClock.uptimeMillis() - start);
		// If drawing took 7 ms of the clock, the looper idles 13 ms. If it took over 20 ms it
		// idles 0, and the frame runs long.
		ShadowLooper.idleMainLooper(Math.max(left, 0), TimeUnit.MILLISECONDS);
	}

	/** Follows the activities that were started or finished, as the activity manager does. */
	void follow() {
		Intent next;
		// An intent without a component, such as the market link, goes to another app and is only
		// recorded.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null)
				external.add(next);
			else
				open(next);
		}
		// The loop walks from the top down, so removing entry i never shifts an entry not yet
		// visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing())
				continue;
			boolean wasTop = i == stack.size() - 1;
			// Only the top activity is resumed and focused; the ones below were already paused in
			// open.
			if (wasTop)
				c.windowFocusChanged(false).pause();
			stack.remove(i);
			if (wasTop && !stack.isEmpty()) {
				// The activity beneath resumes before the finished one is stopped and destroyed,
				// as Android orders it.
				controller().restart().start().resume().topActivityResumed(true);
				focused = false;
				surfaceReady = false;
			}
			c.stop().destroy();
		}
	}

	/** Draws the screen as the display shows it. */
	public Bitmap draw() {
		Canvas canvas = new Canvas(screen);
		screen.eraseColor(0xFF000000);
		// The game surface goes down first, and the activity's views are drawn over it.
		if (top() instanceof GameScreenActivity)
			playSurface(canvas);
		// as in a frame of Android's Choreographer, every view sees the frame's time
		long frameTime = SystemClock.uptimeMillis();
		// Every animation in the activity and its dialogs reads this one time until the clock is
		// unlocked below.
		AnimationUtils.lockAnimationClock(frameTime);
		drawWindow(top().getWindow().getDecorView(), canvas, frameTime);
		for (Dialog d : dialogs()) {
			View decor = d.getWindow().getDecorView();
			int save = canvas.save();
			// A 300 by 200 dialog decor is moved to (90, 60), centring it on the 480 by 320
			// screen.
			canvas.translate((480 - decor.getWidth()) / 2f, (320 - decor.getHeight()) / 2f);
			drawWindow(decor, canvas, frameTime);
			canvas.restoreToCount(save);
		}
		AnimationUtils.unlockAnimationClock();
		return screen;
	}

	static void drawWindow(View decor, Canvas canvas, long frameTime) {
		// mAttachInfo is null for a window that is not attached. Such a view then draws with its
		// own time.
		Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
		if (attachInfo != null)
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", frameTime);
		decor.draw(canvas);
	}

	/** One pass of TattooManiaThread's loop, drawn on the screen's canvas. */
	void playSurface(Canvas canvas) {
		TattooManiaThread t = Playfield.mThread;
		if (!surfaceReady) {
			// surfaceChanged runs once each time the game screen comes to the top, with the full
			// screen size, before the first update.
			Playfield.instance.surfaceChanged(Playfield.instance.getHolder(), 0, 480, 320);
			surfaceReady = true;
		}
		// While the thread is not running, nothing is drawn for the surface and it stays black
		// under the views.
		if (!t.mRun)
			return;
		// These give the game thread a fixed 50 frames a second and 20 ms per frame instead of
		// measured time.
		t.FRint = 1000 / FRAME_MS;
		t.dt = FRAME_MS;
		// The thread's loop goes on when a frame fails, and so does this.
		try {
			if (t.mState == TattooManiaThread.TUTORIAL_STATE) {
				t.updateTutorialState(FRAME_MS / 1000.0);
				t.doDrawTutorialState(canvas);
			} else {
				// The game state stands still while paused or while the view fades (mFading not
				// -1), but it is still drawn.
				if (!t.mPaused && GameScreenActivity.instance.myView.mFading == -1)
					t.updateGameState(FRAME_MS / 1000.0);
				t.doDrawGameState(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void click(int id) {
		// A view with this id in the top dialog wins over the activity's. If neither has one, v is
		// null and this throws.
		View v = dialog() != null && dialog().findViewById(id) != null ? dialog().findViewById(id) : top().findViewById(id);
		v.performClick();
	}

	public void key(int keyCode) {
		Activity a = top();
		// finishing is read before the key, so finish() is added only when this back key started
		// the finishing.
		boolean finishing = a.isFinishing();
		Dialog d = dialog();
		// Down, then up, go to the dialog when one shows, otherwise to the activity.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, keyCode);
			if (d != null)
				d.dispatchKeyEvent(event);
			else
				a.dispatchKeyEvent(event);
		}
		// Robolectric's onBackPressed finishes the activity without its own finish(); the game's
		// Android calls that finish().
		if (keyCode == KeyEvent.KEYCODE_BACK && !finishing && a.isFinishing())
			a.finish();
		// The system changes the volume after the screen has seen the key.
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
	}

	/**
	 * Presses a volume key and gives the music volume that the game predicts for it: one step
	 * from the stream's volume before the system applies the key, as a share of the maximum.
	 */
	public float volumeKey(int keyCode) {
		AudioManager audio = (AudioManager) top().getSystemService(Context.AUDIO_SERVICE);
		// At volume 10 with a maximum of 15, up predicts 11/15. There is no clamp, so up at the
		// maximum predicts more than 1.
		int step = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
		float predicted = (audio.getStreamVolume(AudioManager.STREAM_MUSIC) + step)
				/ (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		key(keyCode);
		return predicted;
	}

	/** Sends a touch to a view, at a point in its own coordinates. */
	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Writes what the screen shows to target/screens/NAME.png. */
	public void png(String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// draw runs again so the file shows the current state, not the last frame's.
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
