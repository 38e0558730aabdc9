/*
 * Turns parsed plist dictionaries into tattoo and body-part objects. Each load method walks a
 * vector of NSDictionary entries and reads fixed keys with the typed getters. It builds one object
 * per entry and returns them in input order. The tag constants are the element names that
 * SAXDefaultHandler matches.
 */
package com.hg.tattoomania.datastorage;

import java.util.ArrayList;
import java.util.Vector;

public class XMLReader {
	
	final public static String TEXT_TAG = "#text";	
	final public static String DICT_TAG = "dict";
	final public static String KEY_TAG = "key";
	final public static String ARRAY_TAG = "array";
	
	
	final public static String TATTOO_KEY_VALUE = "tattoos";
	final public static String BODY_PARTS_KEY_VALUE = "bodyparts";

	enum tattoAttributes {coverage_goal, red, green, blue, alpha,
        image, outline, precision, coverage, anchor_x,
        anchor_y, difficulty}
	
	/**
	 * Every TattooData built here also adds itself to a static difficulty list, so loading the
	 * same data twice puts each tattoo in those lists twice.
	 */
	public static  ArrayList<TattooData> loadTattoosData(Vector<NSDictionary> vectDictionary){
		ArrayList<TattooData> res = new ArrayList<TattooData>();
		// An empty vector gives an empty list.
		for (NSDictionary tattoo : vectDictionary) {
			float coverage_goal = tattoo.getFloatValue("coverage_goal");
			float red = tattoo.getFloatValue("red");
			float green = tattoo.getFloatValue("green");
			float blue = tattoo.getFloatValue("blue");
			float alpha = tattoo.getFloatValue("alpha");
			String image = tattoo.getStringValue("image");
			String precision = tattoo.getStringValue("precision");
			String coverage = tattoo.getStringValue("coverage");
			int anchor_x = tattoo.getIntValue("anchor_x");
			int anchor_y = tattoo.getIntValue("anchor_y");
			int difficulty = tattoo.getIntValue("difficulty");
			
			res.add(new TattooData(coverage_goal, red, green, blue, alpha, image, 
					precision, coverage, 
					anchor_x, anchor_y, difficulty));
			
		}
		return res;
	}
	
	/**
	 * Reads ten keys per body part: image and detail_icon are strings, and the other eight are
	 * ints.
	 */
	public static  ArrayList<BodyPartData> loadBodyPartData(Vector<NSDictionary> vectDictionary){
		ArrayList<BodyPartData> res = new ArrayList<BodyPartData>();
		
		for (NSDictionary bodyPart : vectDictionary) {
			int camOutside = bodyPart.getIntValue("cam_outside_x");
			String image = bodyPart.getStringValue("image");
			int painFactor = bodyPart.getIntValue("pain_factor");
			int width = bodyPart.getIntValue("width");
			int height = bodyPart.getIntValue("height");
			int tattoX = bodyPart.getIntValue("tattoo_x");
			int tattoY = bodyPart.getIntValue("tattoo_y");
			int tattoA = bodyPart.getIntValue("tattoo_a");
			int gender = bodyPart.getIntValue("gender");
			
			String detailIcon = bodyPart.getStringValue("detail_icon");

			res.add(new BodyPartData(camOutside, image, painFactor,
								width, height, tattoX, 
								tattoY, tattoA, gender, detailIcon ));
			
		}
		return res;
	}
}
