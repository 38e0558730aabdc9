package com.hg.tattoomania.datastorage;

/**
 * One entry of the high score list: the player's name, the score and the number of tattoos done.
 */
public class HighScoreRecord {
	private String mName;
	private int mScore;
	private int mTattooNumber;

	/**
	 * Values are kept as given, with no check for a null name or a negative score or count.
	 */
	public HighScoreRecord(String name, int score, int tattooNumber) {
		mName = name;
		mScore = score;
		mTattooNumber = tattooNumber;
	}

	public String getmName() {
		return mName;
	}

	public int getmScore() {
		return mScore;
	}

	public int getmTattooNumber() {
		return mTattooNumber;
	}
}
