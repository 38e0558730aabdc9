/*
 * Tests HighScoreDataProvider's static list and file reading directly, without any screen. names
 * joins the names in list order with spaces, and loadFile writes a single UTF string into the
 * app's score file, with each | replaced by the provider's SEPARATOR, and then reloads it.
 */
package com.hg.tattoomania.datastorage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.hg.tattoomaniafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.util.ArrayList;

/** The high score list's rules: sorted insertion and reading the score file. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreDataProviderTest {

	static String names() {
		String names = "";
		for (HighScoreRecord r : HighScoreDataProvider.mHighScores)
			names += r.getmName() + " ";
		return names.trim();
	}

	@Test
	public void insertionKeepsTheBestFirstAndTheNewerOfEqualScores() {
		HighScoreDataProvider.mHighScores = new ArrayList<HighScoreRecord>();
		int[] scores = { 300, 900, 500, 100, 700, 500, 900 };
		for (int i = 0; i < scores.length; i++)
			HighScoreDataProvider.addHighScore("p" + i, scores[i], 1);
		// The list is sorted by score, highest first, and a new score goes before existing equal
		// ones: p6 (900) comes before p1 (900), and p5 (500) before p2 (500).
		assertEquals("p6 p1 p4 p5 p2 p0 p3", names());
	}

	static void loadFile(Activity activity, String content) throws Exception {
		String sep = HighScoreDataProvider.SEPARATOR;
		try (DataOutputStream out = new DataOutputStream(activity.openFileOutput(activity.getString(R.string.app_name)
				+ HighScoreDataProvider.FILE_ID_HIGHSCORE, 0))) {
			out.writeUTF(content.replace("|", sep));
		}
		HighScoreDataProvider.loadData(activity);
	}

	@Test
	public void aDamagedOrCutFileKeepsTheRecordsBeforeTheFault() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Records are name, score and tattoo count; reading stops at the first bad field ("lots")
		// or at a cut record, keeping only Ann, and an empty file brings back the ten defaults.
		loadFile(activity, "Ann|100|2|Bob|lots|3|Cid|50|1|");
		assertEquals("Ann", names());
		loadFile(activity, "Ann|100|2|Bob|300|");
		assertEquals("Ann", names());
		loadFile(activity, "");
		assertEquals(10, HighScoreDataProvider.mHighScores.size());
	}
}
