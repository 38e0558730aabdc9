/*
 * Background thread that does the splash-screen loading. After a 1.5 s pause it loads the menu and
 * game sounds, the high scores, and the tattoo and body-part tables parsed from the raw data file.
 * It then switches to the main screen on the UI thread.
 */
package com.hg.tattoomania;

import android.content.Intent;

import com.hg.tattoomania.datastorage.HighScoreDataProvider;
import com.hg.tattoomania.datastorage.NSDictionary;
import com.hg.tattoomania.datastorage.XMLReader;
import com.hg.tattoomania.game.Sound;
import com.hg.tattoomaniafree.R;

import java.util.Vector;

public class Loader extends Thread {
	long startingTime = 0;
	@Override
	public void start() {
		startingTime = System.currentTimeMillis();
		super.start();
	}
	@Override
	public void run() {
		// general data loading
		// give the splash screen a head start before loading
		try {
			sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Sound.loadMenuSounds(SplashScreenActivity.instance);
		Sound.loadInGameSounds(SplashScreenActivity.instance);

		HighScoreDataProvider.loadData(SplashScreenActivity.instance);

		// - Level XML stuff
		NSDictionary data = NSDictionary.dictionaryWithContentsOfFile(SplashScreenActivity.instance, R.raw.data);
		// The tattoo and body-part vectors fill static tables on GameScreenActivity before the
		// main screen starts.
		GameScreenActivity.tattoos = XMLReader.loadTattoosData((Vector) data.objectForKey(XMLReader.TATTOO_KEY_VALUE));
		GameScreenActivity.bodyParts = XMLReader.loadBodyPartData((Vector) data.objectForKey(XMLReader.BODY_PARTS_KEY_VALUE));

		// wait until the splash animation is finished
		while (!SplashScreenActivity.mAnimationFinished) {
		}

		// change the activity on the UI thread
		SplashScreenActivity.instance.runOnUiThread(new Runnable() {
			// Posted only after SplashScreenActivity.mAnimationFinished turns true, so the main
			// screen opens once both loading and the splash animation are done; finishing the
			// splash removes it from the back stack.
			public void run() {
				SplashScreenActivity.instance.startActivity(new Intent(SplashScreenActivity.instance, MainScreenActivity.class));
				SplashScreenActivity.instance.finish();
			}
		});

	}
}
