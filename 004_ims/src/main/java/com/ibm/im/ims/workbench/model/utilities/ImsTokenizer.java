/*
 * Splits one line into tokens at spaces and commas, but treats text inside single quotes or
 * parentheses as part of the current token. The caller calls nextToken repeatedly until it throws
 * NoSuchElementException, and after each call previousSeparator gives the separator that came
 * before the token just returned.
 */
package com.ibm.im.ims.workbench.model.utilities;

import java.util.NoSuchElementException;

public class ImsTokenizer
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private int pos = 0;
	private int depth = 0;
	private String s = null;
	private char prevSep;
	private char thisSep;
	
	public ImsTokenizer(String line)
	{	 
     s = line;
	}
	
	/**
	 * Leading spaces and commas are skipped, and the token ends at the first space or comma at
	 * depth 0. Example: "NAME='A B',X" returns "NAME='A B'" and then "X"; the space stays because
	 * it lies inside quotes.
	 */
	public String nextToken()
        throws NoSuchElementException {
      
          if(pos >= s.length()){
            throw new NoSuchElementException();
          }
          String ct = new String("");
          depth = 0;
          
          while(pos < s.length()){
               char c = s.charAt(pos);
               if(c == ' ')
               {
            	   // A separator with an empty token at depth 0 is dropped, so runs of separators
            	   // give no empty tokens except at the end of the line. For example, "A  "
            	   // returns "A" and then "".
            	   if(!ct.equals("") && depth == 0)
            	   {
    	           		pos++;
    	                prevSep = thisSep;
    	                thisSep = ' ';
    	           		return ct;
            	   }
            	   else if(depth != 0)
            		   ct = ct + c;
               }
               else if (c == ',' && depth == 0)
               {
            	   if(!ct.equals("") && depth == 0)
            	   {
    	           		pos++;
    	                prevSep = thisSep;
    	                thisSep = ',';
    	           		return ct;
            	   }
            	   else if(!ct.equals("") || depth != 0)
            		   ct = ct + c;
               }
               else if(c == '\'' && depth == 0)
               { //Start of name in single quotes
            	   depth++;
            	   ct = ct + c;
               }
               else if(c == '\'')
               {
            	   depth--;
            	   ct = ct + c;
               }
               else if(c == '(')
               {
            	   depth++;
            	   ct = ct + c;
               }
               else if(c == ')')
               {
            	    depth--;
            	    ct = ct + c;
               }
               else
            	   ct = ct + c;
               pos++;
          }
          // Moving past the end makes the next call throw, and 'E' marks that the token was ended
          // by the end of the line.
          pos++;
          prevSep = thisSep;
          thisSep = 'E';
          return ct;
      }
      
	/**
	 * The character is '\0' until two tokens have been read, because thisSep starts unset.
	 */
	public char previousSeparator()
	{
		return prevSep;
	}
      
	
}
