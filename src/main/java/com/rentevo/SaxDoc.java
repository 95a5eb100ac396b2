/*
 * Turns SAX events into a list of Popularize entries, one for each item element. startDocument
 * makes a new list, and startElement on item starts a fresh entry. characters buffers text only
 * while inside an item. endElement on apptitle, appid or appmore stores the trimmed buffer into
 * the current entry and clears it, and endElement on item appends the entry. Matching is on
 * localName, so the parser must report local names. getParsedData returns null until a document
 * has started.
 */
package com.rentevo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//SAX handler collecting the <item> entries of the popularize XML
public class SaxDoc extends DefaultHandler
{
	private boolean in_item = false;
	private StringBuffer buf = new StringBuffer();
	private Popularize popularize;
	private List<Popularize> li;
	
	public List<Popularize> getParsedData() {return this.li;}

	@Override
	public void startDocument() throws SAXException 
	{this.li = new ArrayList<Popularize>();}
	
	@Override
	public void endDocument() throws SAXException {}
	
	@Override
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts) throws SAXException 
	{
	        if (localName.equals("item")) 
	        {
	            this.in_item = true;
	            this.popularize = new Popularize();
	        }
	}
	
	@Override
	public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException 
	{
		
        if (localName.equals("item")) 
        {
            this.in_item = false;
            this.li.add(this.popularize);
            
        } 
        else if (localName.equals("apptitle")) 
        {
            if (this.in_item) 
            {
                // Whitespace between an item's tags is buffered too, and trim strips it from the
                // ends of the stored value.
                this.popularize.setAppTitle(this.buf.toString().trim());
                this.buf.setLength(0);
            }
        }
        else if (localName.equals("appid")) 
        {
        	if (this.in_item) 
        	{
        		this.popularize.setAppID(this.buf.toString().trim());
        		// Clearing after each stored field keeps the next field from starting with this
        		// one's text.
        		this.buf.setLength(0);
        	}
        }
        else if (localName.equals("appmore")) 
        {
        	if (this.in_item) 
        	{
        		this.popularize.setAppMore(this.buf.toString().trim());
        		this.buf.setLength(0);
        	}

       } 
        
    }
	
	@Override
	public void characters(char[] ch, int start, int length) {
        if (this.in_item) {
            this.buf.append(ch, start, length);
        }
    }
	
		   
}
