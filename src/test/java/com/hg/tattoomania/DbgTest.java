package com.hg.tattoomania;

import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import com.hg.tattoomania.game.Host;
import com.hg.tattoomania.game.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DbgTest {
	@Test
	public void dbg() throws Exception {
		Host host = Host.toMainMenu();
		AudioManager audio = (AudioManager) host.top().getSystemService(Context.AUDIO_SERVICE);
		System.out.println("vol " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + " menu=" + shadowOf(Sound.mMenuSong).getLeftVolume() + " smv=" + Sound.mStreamMusicVolume);
		Object mp = Sound.mMenuSong;
		host.key(KeyEvent.KEYCODE_BACK);
		System.out.println("finishing=" + host.top().isFinishing());
		host.top().finish();
		System.out.println("same=" + (mp == Sound.mMenuSong) + " state=" + shadowOf(Sound.mMenuSong).getState() + " finishing=" + host.top());
	}
}
