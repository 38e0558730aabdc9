/*
 * Builds a tree of NSDictionary objects from the SAX events of a plist-style XML document. A stack
 * holds the dictionaries being filled, starting with the caller's parent. A dict start tag pushes
 * a child, and its end tag pops it back into the dictionary below. Key, array and value elements
 * act on whichever dictionary is on top, using text gathered in charData.
 */
package com.hg.tattoomania.datastorage;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The default handler for the plist xml.
 *
 */
class SAXDefaultHandler extends DefaultHandler {
  String charData;
  Stack<NSDictionary> mObjects = new Stack<NSDictionary>();
 
  public SAXDefaultHandler(NSDictionary parent) {
    mObjects.push(parent);
  }
 
  // Elements
  public void startElement(String uri, String localName, String qName, 
      Attributes attributes) {
	  // Cleared at each start tag so that text from an earlier element does not leak into the next
	  // key or value.
	  charData = "";
	  
      if (localName.equalsIgnoreCase(XMLReader.DICT_TAG)) {
          NSDictionary  dict = mObjects.peek().addDictionary();
          // The child is pushed only when addDictionary returns a dictionary other than the
          // current top.
          if (mObjects.empty() || dict != mObjects.peek()) {
              mObjects.push(dict);
          }
      } else if (localName.equalsIgnoreCase(XMLReader.KEY_TAG)) {
          // keys are stored when the element ends
      } else if (localName.equalsIgnoreCase(XMLReader.ARRAY_TAG)) {
          mObjects.peek().addArray();
      } 
  }  
  
  // Elements
  public void endElement(String uri, String localName, String qName) {
      if (localName.equalsIgnoreCase(XMLReader.DICT_TAG)) {
    	  NSDictionary data = mObjects.pop();
    	  if( !mObjects.isEmpty() ) {
    		  mObjects.peek().addData(data);
    	  }
      } else if (localName.equalsIgnoreCase(XMLReader.KEY_TAG)){
          // Store the current key in our dictionary
          mObjects.peek().addKey(charData);
      } else if (localName.equalsIgnoreCase(XMLReader.ARRAY_TAG)){
          mObjects.peek().closeArray();
      } else if (localName.equalsIgnoreCase("true")){
    	  // true and false are empty elements with no text, so a fixed string is stored instead of
    	  // charData.
    	  if( !mObjects.isEmpty() ) {
    		 mObjects.peek().addData("true");
    	  }
      } else if (localName.equalsIgnoreCase("false")){
    	  if( !mObjects.isEmpty() ) {
    		  mObjects.peek().addData("false");
    	  }
      } else {
    	  if( !mObjects.isEmpty() ) {
    		  mObjects.peek().addData(charData);
    	  }
      }
  }
  
  // intercept the characters from XML Holds the Text Values for the nodes
  public void characters(char ch[], int start, int length) {
      // SAX may deliver one text node in several calls, so the pieces are appended rather than
      // assigned.
      charData += new String(ch, start, length);
  }
}
