/*
 * Holds string-keyed values in a Hashtable and is filled during SAX parsing of an XML raw resource
 * through addDictionary, addKey, addData, addArray and closeArray. dictionaryWithContentsOfFile
 * starts from a dictionary with no map; the first addDictionary call on it gives it a map and
 * returns it, and later calls return new dictionaries. The typed getters parse a value's string
 * form and return 0 or null for a missing key.
 */
package com.hg.tattoomania.datastorage;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class NSDictionary {

    Hashtable<String,Object> mData;

    public static NSDictionary dictionaryWithContentsOfFile(Context context, int id) {
        NSDictionary dict = new NSDictionary(null);
        InputStream in = context.getResources().openRawResource(id);
        // try (in) closes the stream; on any parse error the error is logged and the dictionary is
        // still returned with the entries read so far.
        try (in) {
           SAXParserFactory factory = SAXParserFactory.newInstance();
           factory.setNamespaceAware(true);
           SAXParser xmlParser = factory.newSAXParser();
           xmlParser.parse(in, new SAXDefaultHandler(dict));
        } catch (Exception e) {
           Log.e("Dict", "Error", e);
        }
        return dict;
    }
    
    public NSDictionary(Hashtable<String,Object> data) {
        mData = data;
    }

    public NSDictionary() {
    	mData = new Hashtable<String, Object>();
    }

    public Object objectForKey(String key) {
        return mData.get(key);
    }

    public void setObject(String key, Object value) {
        mData.put(key, value);
    }

    public String getStringValue(String key) {
        Object tmp = objectForKey(key);
        return tmp == null ? null : tmp.toString();
    }
    
    public int getIntValue(String key) {
        Object tmp = objectForKey(key);
        // For example, a stored "12" gives 12, while text that is not a number throws
        // NumberFormatException.
        return tmp == null ? 0 : Integer.parseInt(tmp.toString());
    }
    
    public long getLongValue(String key) {
        Object tmp = objectForKey(key);
        return tmp == null ? 0 : Long.parseLong(tmp.toString());
    }
    
    public float getFloatValue(String key) {
        Object tmp = objectForKey(key);
        return tmp == null ? 0 : Float.parseFloat(tmp.toString());
    }
    
    private String currentKey;
    private Vector<Object> currentArray;
    
    public NSDictionary addDictionary() {
        NSDictionary ret;
        if (this.mData == null) {
            this.mData = new Hashtable<String, Object>();
            ret = this;
        } else {
            ret = new NSDictionary();
        }
        return ret;
    }

    public void addKey(String value) {
        this.currentKey = value;
    }

    /**
     * Hashtable rejects null, so addKey must set a key before any data is stored outside an array.
     */
    public void addData(Object obj) {
        if (this.currentArray != null)
            this.currentArray.add(obj);
        else
            this.mData.put(this.currentKey, obj);
    }

    public void addArray() {
        this.currentArray = new Vector<Object>();
    }
    
    /**
     * The open array is stored under the current key and then cleared, so only one array can be
     * open at a time.
     */
    public void closeArray() {
        this.mData.put(this.currentKey, this.currentArray);
        this.currentArray = null;
    }

	public Set<String> getKeys() {
		return mData.keySet();
	}

}
