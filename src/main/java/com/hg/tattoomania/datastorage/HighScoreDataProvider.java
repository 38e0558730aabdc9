/*
 * Keeps the high-score list and the last player name in static fields and stores them in two
 * private files, each named after the app_name string plus FILE_ID_HIGHSCORE or FILE_ID_LAST_NAME.
 * loadData runs first: it creates any missing file, reads each file as one writeUTF string, and
 * rebuilds mHighScores from name, score and tattoo-number triples joined by SEPARATOR. When the
 * score file is empty it falls back to the default_high_scores resource. addHighScore changes only
 * the in-memory list, resetHighscores rewrites the file with the defaults, and addSorted keeps the
 * list in descending score order. saveData writes both fields back.
 */
package com.hg.tattoomania.datastorage;

import android.app.Activity;

import com.hg.tattoomaniafree.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HighScoreDataProvider {
	/**
	 * Sits between the parts of each record in the flat file; String.split reads it as a regular
	 * expression.
	 */
	public static final String SEPARATOR = "\u00a7\u00b6\u008d\u00b6\u00a7";
	
	public static final int FILE_ID_HIGHSCORE = 0;
	public static final int FILE_ID_LAST_NAME = 1;
		

	/**
	 * Null until loadData runs; kept in descending score order by addSorted.
	 */
	public static ArrayList<HighScoreRecord> mHighScores;
	/**
	 * Stays null after loadData if the name file is empty; saveData then writes an empty string
	 * instead.
	 */
	public static String mLastPlayerName;
	

	
	/**
	 * 	loads the current data from the file storage
	 * @param caller the activity requesting the data
	 */
	public static void loadData(Activity caller){
		// HIGHSCORES
		// check to see if the highscore file already exists		
		File checkFile = new File(caller.getFilesDir() + "/" + caller.getString(R.string.app_name) + FILE_ID_HIGHSCORE);
		// Creating the empty file lets openFileInput below succeed on first run, and an empty file
		// then yields the default scores.
		if (!checkFile.exists()){
			// create it
			try {
				checkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// NAME
		File checkFile2 = new File(caller.getFilesDir() + "/" + caller.getString(R.string.app_name) + FILE_ID_LAST_NAME);
		if (!checkFile2.exists())
		{
			// create it
			try {
				checkFile2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		FileInputStream fis = null;
		DataInputStream dis	= null;
		
		try { 			
			// HIGHSCORES
			fis = caller.openFileInput(caller.getString(R.string.app_name) + FILE_ID_HIGHSCORE);			
			dis = new DataInputStream(fis);
			// A fresh list replaces any earlier one, so calling loadData twice does not duplicate
			// records.
			mHighScores = new ArrayList<HighScoreRecord>();
			
			String flatFile = new String();			
			
			// readUTF expects the two-byte length that writeUTF puts first; an empty file has no
			// bytes, so this read is skipped.
			if (dis.available() > 0)
				flatFile = dis.readUTF();

			
			if (flatFile.length() == 0)
				flatFile = caller.getString(R.string.default_high_scores);				
			
			// split drops the trailing empty string left by the last SEPARATOR that saveData
			// writes, so two saved records split into six parts, read as indexes 0-2 and 3-5.
			String[] datas = flatFile.split(SEPARATOR);
			
			// A bad score or a missing part throws inside the loop; the catch below keeps the
			// records already added and skips the rest.
			for(int i=0; i < datas.length; i+=3)
			{
				String name = datas[i];
				int score = Integer.valueOf(datas[i+1]);
				int tattooNumber = Integer.valueOf(datas[i+2]);
				
				HighScoreRecord hgs = new HighScoreRecord(name, score, tattooNumber);				
				addSorted(mHighScores, hgs, hgs.getmScore());
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				dis.close();
				dis = null;
				fis.close();
				fis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}			

		// NAME
		try { 			
			fis = caller.openFileInput(caller.getString(R.string.app_name) + FILE_ID_LAST_NAME);			
			dis = new DataInputStream(fis);
			
			// If the name file is empty, mLastPlayerName keeps whatever value it already had.
			if (dis.available() > 0)
				mLastPlayerName = dis.readUTF();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				dis.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}			
	}	
	
	/**
	 * loads the default highscores and resets all to that
	 * @param caller the activity requesting the data
	 */
	public static void resetHighscores(Activity caller)
	{
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		
		try { 			
			// HIGHSCORES
			fos = caller.openFileOutput(caller.getString(R.string.app_name) + FILE_ID_HIGHSCORE, 0);
			dos = new DataOutputStream(fos);			
			
			String flatFile = caller.getString(R.string.default_high_scores);
			dos.writeUTF(flatFile);
			String[] datas = flatFile.split(SEPARATOR);
			
			// Relies on mHighScores having been created by an earlier loadData; the defaults are
			// then parsed the same way loadData parses them.
			mHighScores.clear();
			
			for(int i=0; i < datas.length; i+=3)
			{
				String name = datas[i];
				int score = Integer.valueOf(datas[i+1]);
				int tattooNumber = Integer.valueOf(datas[i+2]);
				
				HighScoreRecord hgs = new HighScoreRecord(name, score, tattooNumber);				
				addSorted(mHighScores, hgs, hgs.getmScore());
			}	

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				dos.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}		

	}
	/**
	 * save the current data to the file storage
	 * @param caller the activity requesting the data
	 */
	public static void saveData(Activity caller){
		
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		
		
		// HIGHSCORES
		
		try { 			
			fos = caller.openFileOutput(caller.getString(R.string.app_name) + FILE_ID_HIGHSCORE, 0);
			dos = new DataOutputStream(fos);
			
			String toWrite = "";
			// write all high scores to the output stream
			// in the format: nameSEPARATORscoreSEPARATORtattooNumberSEPARATOR.
			for(int i=0; i < mHighScores.size(); i++){
				HighScoreRecord temp = mHighScores.get(i);
				// Writes the fields in the order loadData reads them back, at indexes i, i+1 and
				// i+2.
				toWrite += temp.getmName() + SEPARATOR + temp.getmScore() + SEPARATOR + temp.getmTattooNumber() + SEPARATOR;
			}
			// The whole list goes out as one writeUTF string, matching the single readUTF in
			// loadData.
			dos.writeUTF(toWrite);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				dos.close();
				dos = null;
				fos.close();
				fos = null;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}			
			

		
		// LAST NAME
		
		try { 			
			fos = caller.openFileOutput(caller.getString(R.string.app_name) + FILE_ID_LAST_NAME, 0);
			dos = new DataOutputStream(fos);	
			
			if (mLastPlayerName == null)
				mLastPlayerName = new String("");
			
			dos.writeUTF(mLastPlayerName);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				dos.close();				
				fos.close();				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}			
			
	}
	/**
	 * The new record enters only the in-memory list; it reaches storage at the next saveData.
	 */
	public static void addHighScore(String name, int score, int tattooNumber){
		
		HighScoreRecord hgr = new HighScoreRecord(name, score, tattooNumber);
		addSorted(mHighScores, hgr, score);
	}
	
	// binary insertion keeping the list ordered by descending score
	private static void addSorted(List<HighScoreRecord> list, HighScoreRecord hgs, long score){
		// Recursion ends on an empty view; adding to an empty subList inserts at that spot in the
		// parent list.
		if (list.size() <= 0){
			list.add(hgs);
		} else {
			// Example: for scores 100, 80, 60 the middle index is (3-1)/2 = 1, which holds 80. A
			// new 90 goes left into the view [100]; there 90 < 100, so it goes right into the
			// empty view at index 1, giving 100, 90, 80, 60.
			HighScoreRecord curr = list.get((list.size() - 1)/2);
			
			long currScore = curr.getmScore();
			
			// On a tie the new record goes left, so it ends up ahead of earlier records with the
			// same score.
			if (score >= currScore){
				addSorted(list.subList(0, (list.size() - 1)/2), hgs, score);
			} else{
				addSorted(list.subList((list.size() - 1)/2 + 1, list.size()), hgs, score);
			}
		}
	}
}
