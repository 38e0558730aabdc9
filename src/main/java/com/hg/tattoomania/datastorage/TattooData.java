/*
 * Holds one tattoo's settings from the data file and sorts tattoos into three static lists by
 * difficulty. The constructor resolves the image, precision and coverage file names to resource
 * IDs by reflection. It then adds the new object to the list that matches its difficulty.
 * refillTattoList later appends to one list from GameScreenActivity.tattoos.
 */
package com.hg.tattoomania.datastorage;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomaniafree.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TattooData {
	public static final int EASY_TATTOO_ID = 1;
	public static final int MEDIUM_TATTOO_ID = 2;
	public static final int HARD_TATTOO_ID = 3;
	
	/**
	 * Filled by the constructor and by refillTattoList; shared by every instance.
	 */
	public static ArrayList<TattooData> mEasyTattoos = new ArrayList<TattooData>();
	public static ArrayList<TattooData> mMediumTattoos = new ArrayList<TattooData>();
	public static ArrayList<TattooData> mHardTattoos = new ArrayList<TattooData>();
	
	public static final String FAST_DEVICE_TATTO_IMAGE_QUALIFIER = "_w";
	
	public float mCoverageGoal;
	public int mImage;
	public String mImageString;
	public int mPrecision;
	public int mCoverage;
	public int mAnchorX;
	public int mAnchorY;
	public int mRed;
	public int mGreen;
	public int mBlue;
	public int mAlpha;
	public int mDifficulty;
	
	
public TattooData(final float coverageGoal,
		final float red, final float green,
		final float blue, final float alpha,
		final String image,
		final String precision, final String coverage,
		final int anchorX, final int anchorY,
		final int difficulty) {
	
	mCoverageGoal = coverageGoal;
	// Colour parts arrive in the range 0 to 1 and are scaled to 0 to 255 with truncation, so 0.5
	// gives 127.
	mRed = (int)(255*red);
	mGreen = (int)(255*green);
	mBlue = (int)(255*blue);
	mAlpha = (int)(255*alpha);
	
	try {
		// Drops the last four characters, a file extension, and adds the _w suffix, so rose.png
		// becomes rose_w.
		String name = image.substring(0, image.length()-4).concat(FAST_DEVICE_TATTO_IMAGE_QUALIFIER);
		mImageString = name;
		Field f = R.drawable.class.getField(name);
		// getInt ignores its argument for a static field. Precision and coverage names are looked
		// up in R.raw without the suffix.
		mImage = f.getInt(name);
		mPrecision = R.raw.class.getField(
				precision.substring(0, precision.length()-4)).getInt(
						precision.substring(0, precision.length()-4));
		mCoverage = R.raw.class.getField(
				coverage.substring(0, coverage.length()-4)).getInt(
						coverage.substring(0, coverage.length()-4));			
		
	} catch (NoSuchFieldException e) {
		// If a name has no matching field, the IDs not yet set stay 0 and construction carries on.
		e.printStackTrace();
	} catch (IllegalAccessException e) {
		e.printStackTrace();
	}
	
	mAnchorX = anchorX;
	mAnchorY = anchorY;
	
	mDifficulty = difficulty;
	
	switch (mDifficulty) {
	case EASY_TATTOO_ID:
		mEasyTattoos.add( this );
		break;
	case MEDIUM_TATTOO_ID:
		mMediumTattoos.add( this );
		break;
	case HARD_TATTOO_ID:
		mHardTattoos.add( this );
		break;
		
	// Any other difficulty value leaves the tattoo out of every list.
	default:
		break;
	}
}

public static void refillTattoList(int difficultyRefill){
	TattooData tmp;
	// Appends matching tattoos without clearing the list first, so entries already in it stay.
	switch (difficultyRefill) {
	case EASY_TATTOO_ID:
		for(int i = 0; i < GameScreenActivity.tattoos.size(); i++){
			tmp = GameScreenActivity.tattoos.get(i);
			if(tmp.mDifficulty == EASY_TATTOO_ID){
				mEasyTattoos.add(tmp);
			}		
		}
		break;
	case MEDIUM_TATTOO_ID:
		for(int i = 0; i < GameScreenActivity.tattoos.size(); i++){
			tmp =  GameScreenActivity.tattoos.get(i);
			if(tmp.mDifficulty == MEDIUM_TATTOO_ID){
				mMediumTattoos.add( 
						tmp );
			}		
		}
		break;
	case HARD_TATTOO_ID:
		for(int i = 0; i < GameScreenActivity.tattoos.size(); i++){
			tmp =  GameScreenActivity.tattoos.get(i);
			if(tmp.mDifficulty == HARD_TATTOO_ID){
				mHardTattoos.add( 
						tmp );
			}		
		}
		break;
		
	default:
		break;
	}
}
}
