package com.hg.tattoomania.datastorage;

import com.hg.tattoomaniafree.R;

import java.lang.reflect.Field;

/**
 * body part data holds the information (image-id, pain factor, etc.) about a body part
 *
 */
public class BodyPartData {
	
	public int mCamOutside = 0;
	public int mImage;	// the image id of the body part
	public int mPainFactor = 0;	// the pain factor of the body part
	public int mWidth = 0;
	public int mHeigth = 0;
	public int mTattoX;	// position of the tattoo
	public int mTattoY;	// position of the tattoo
	public int mTattoA;	// angle of the tattoo
	public int mDetailIcon = 0;	// the image id of the detail icon image
	public int mGender = 0;
	
	/**
	 * Image and detailIcon are file-like names. Seven leading characters and four trailing
	 * characters are cut off, and the rest must match a field in R.drawable.
	 */
	public BodyPartData(int camOutside, String image, int painFactor, int width, int heigth, int tattooX, int tattooY, int tattooA, int gender, String detailIcon){
		mCamOutside = camOutside;
		mPainFactor = painFactor;
		mWidth = width;
		mHeigth = heigth;
		mTattoX = tattooX;
		mTattoY = tattooY;
		mTattoA = tattooA;
		mGender = gender;
		
		
		
		Class<R.drawable> res = R.drawable.class;
		
		try {
			String imageName = image.substring(7, image.length()-4);
			Field imageField = res.getField(imageName);		
			// The field is static, so the object passed to getInt is ignored.
			mImage = imageField.getInt(imageName);

			
			String detailName = detailIcon.substring(7, detailIcon.length()-4);
			Field detailField = res.getField(detailName);		
			mDetailIcon = detailField.getInt(detailName);
			
			
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
