/*
 * Models one parsed control statement: an optional label, a statement type and up to 100
 * keyword=value parameters, of which the first count are in use. Every lookup scans
 * params[0..count) for the first exact keyword match. It then returns the raw value, a flat token
 * list for exit-style values, or up to two SubParm groups parsed from a parenthesised value.
 * getSRCHParameters builds on getExitParameters, and getParameterTokenByName builds on
 * getParameterByName. When a lookup fails and throwIfNull is set, an ImporterException of WARNING
 * severity is raised with a message from the model bundle.
 */
package com.ibm.im.ims.workbench.model.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Statement
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Examplesoft. " +
        "5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure" +
        " restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    /**
     * The array has a fixed capacity of 100. count says how many leading slots hold parameters,
     * and every method reads only those, so callers must fill params[i] before raising count past
     * i.
     */
    public Statement()
    {
		this.params = new Parameter[100];
    }

    public String getStatementContents()
    {
    	String retVal;
        if(this.label!=null)
        {
        	retVal = this.label;
        }
        else
        {
        	retVal = "";
        }
        // A null label becomes "". For example, label null, type DBD and parameters NAME=D1,
        // ACCESS=HDAM give " DBD NAME=D1,ACCESS=HDAM".
        retVal += " "+this.type+" ";
        // params[0] is read only when count is positive, so an empty statement gives the label and
        // type alone.
        if(this.count > 0)
        {
            retVal += this.params[0].getParameterContents();
        }
        for(int i=1; i< this.count; i++)
        {
            retVal += ","+this.params[i].getParameterContents();
        }
        return retVal;
    }

    /**
     * Groups the flat token list of an exit-style parameter into search fields. Each non-numeric
     * token starts a field, and the numeric tokens after it are appended with commas; a field
     * holding a comma is wrapped in parentheses. For the value "(A,1,B)" the tokens A, 1, B give
     * ["(A,1)", "B"]. Which tokens count as numeric is decided by Utility.isStringNumeric.
     */
    public List<String> getSRCHParameters(String aParam, boolean throwIfNull) throws ImporterException{
        List<String> strList = new ArrayList<String>();
        String searchField = "";
        boolean nextField = true;
       
        List<String> tempParms = this.getExitParameters(aParam, throwIfNull);
        // Null here means the keyword was found but its value gave no tokens; a missing keyword
        // without throwIfNull arrives as an empty list instead.
        if(tempParms == null){
        	return null;
        }
        for(int j=0; j<tempParms.size(); j++){
        	String parm = tempParms.get(j);
        	if (Utility.isStringNumeric(parm)){
        		nextField = false;
        		parm = ","+parm;
        	}
        	else{
        		nextField = true;
        	}
        	// The field built so far is flushed only when a non-numeric token arrives, so numbers
        	// stay attached to the field before them.
        	if(nextField && !searchField.isEmpty()){
        		if(searchField.contains(",")){
        			searchField = "("+searchField+")";
        		}
            	strList.add(searchField);
            	searchField = "";
        	}
        	searchField = searchField+parm;
        }
    	// The last field is still pending after the loop and is flushed here. An empty token list,
    	// such as from a missing keyword without throwIfNull, yields null rather than an empty
    	// list.
    	if(tempParms.size()>0){
    		if(searchField.contains(",")){
    			searchField = "("+searchField+")";
    		}
    		strList.add(searchField);
    	}
    	else {
    		strList =null;
    	}
    	return strList;
    }
    /**
     * Finds the first parameter whose keyword equals aParam exactly (case-sensitive) and flattens
     * its value with parseExitSubParms.
     */
    public List<String> getExitParameters(String aParam, boolean throwIfNull) throws ImporterException
    {
        List<String> strList = new ArrayList<String>();
        Parameter tParm = null;
        for(int i=0; i< this.count; i++){
            if (this.params[i].keyword.equals(aParam))
            {
            	tParm = this.params[i];
            	break;
            }
        }
        if(throwIfNull && tParm == null){
        	Object[] inserts = {aParam, this.type, "Statement.getParameterByName"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("PARAM_NOFND", inserts),
            	ImporterException.SEVERITY.WARNING);
        }
        if(tParm!=null){
        	strList = parseExitSubParms(tParm.value);
        }
        // tParm cannot be null here when throwIfNull is set, because the not-found case already
        // threw above.
        if(throwIfNull && strList == null){
        	Object[] inserts = {aParam, tParm.value, "Statement.getParameterByName"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("PARAM_NOPARSE", inserts),
            	ImporterException.SEVERITY.WARNING);
        } 
        // Without throwIfNull, a missing keyword returns an empty list, while a found keyword
        // whose value gives no tokens returns null.
        return strList;
    }
    /**
     * Returns the value split into at most two SubParm groups in a two-slot array, or null when
     * the keyword is absent or the value yields no group.
     */
    public SubParm[] getParameterByName(String aParam, boolean throwIfNull)
    throws ImporterException
    {
        Parameter tParm = null;
        for(int i=0; i< this.count; i++){
            if (this.params[i].keyword.equals(aParam))
            {
            	tParm = this.params[i];
            	break;
            }
        }
        if(throwIfNull && tParm == null){
        	Object[] inserts = {aParam, this.type, "Statement.getParameterByName"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("PARAM_NOFND", inserts),
            	ImporterException.SEVERITY.WARNING);
        }

        SubParm[] subParms = null;

        // Only the CONST and NULLVAL keywords of XDFLD statements bypass parseSubParms, so
        // CONST=(A,B) becomes the single token "(A,B)" and slot 1 stays null.
        if (this.type.equals("XDFLD") && (aParam.equals("CONST") || aParam.equals("NULLVAL")))
        {
		    if (tParm == null)
		    {
		        subParms = null;
		    }
		    else
		    {
		        // the whole value is taken as the single token of the first sub-parameter
		        SubParm[] pArray = new SubParm[2];
		        String[] strArray = new String[20];
		        strArray[0] = tParm.value;
		        pArray[0] = new SubParm(strArray,1);	        
		        subParms = pArray;
		    }

        }
        else
        {
            if (tParm != null)
            {
                subParms = Statement.parseSubParms(tParm.value);
            }
        }
        // As above, tParm is non-null whenever this throw is reached with throwIfNull set.
        if(throwIfNull && subParms==null){
        	Object[] inserts = {aParam, tParm.value, "Statement.getParameterByName"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("PARAM_NOPARSE", inserts),
            	ImporterException.SEVERITY.WARNING);
        }
        return subParms;
    }

    /**
     * sp picks one of the two slots from getParameterByName and tok picks an entry of that
     * SubParm's tokens. A missing group, a tok beyond the tokens array, or a null placeholder
     * token all leave result null, which throws TOK_NULL only when throwIfNull is set.
     */
    public String getParameterTokenByName(String aParam, int sp, int tok, boolean throwIfNull)
    throws ImporterException
    {
    	String result = null;
		SubParm[] subParms = this.getParameterByName(aParam, throwIfNull);
		if (subParms != null && sp < 2 && subParms[sp] != null	&& tok < subParms[sp].tokens.length)
		{
		    result = subParms[sp].tokens[tok];
		}
    	if(result==null && throwIfNull)
    	{
        	Object[] inserts = {aParam, String.valueOf(sp), String.valueOf(tok), "getParameterTokenByName"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("TOK_NULL", inserts),
            	ImporterException.SEVERITY.WARNING);
    	}
    	return result;
    }
    
    /**
     * Flattens an exit-style value into a token list, dropping commas and most parentheses. An
     * opening parenthesis consumes the token after it. A second "(" is dropped, and any other
     * token is added. CASCADE or NOCASCADE becomes "(" plus CASCADEOPTIONS or NOCASCADEOPTIONS,
     * and the next ")" is then kept. For example, "(CASCADE,KEY,DATA)" gives ["(",
     * "CASCADEOPTIONS", "KEY", "DATA", ")"].
     */
    public static List<String> parseExitSubParms(String aParam) throws ImporterException{

        List<String> strList = new ArrayList<String>();

        // Delimiters come back as tokens so the loop can tell parentheses and commas apart; spaces
        // are not delimiters and stay inside tokens.
        StringTokenizer st = new StringTokenizer(aParam,"(),",true);
        String token;
        boolean insideCascade = false;
        // count always equals strList.size(), so add(count, ...) appends to the end.
        int count = 0;
        while (st.hasMoreTokens())                      // for all tokens
        {
            token = st.nextToken();
           
            if (token.equals("("))
            {
            // The token after "(" is read without a hasMoreTokens check, so a value ending in "("
            // throws NoSuchElementException.
            token = st.nextToken();
             if (token.equals("("))
                {
                	// nested opening parenthesis is skipped
                	}
            	else if (token.equals("CASCADE")){
            		strList.add(count, "(");
            		strList.add(count+1, "CASCADEOPTIONS");
            		count += 2;
            		insideCascade = true;
            	}
            	else if (token.equals("NOCASCADE")){
            		strList.add(count, "(");
            		strList.add(count+1, "NOCASCADEOPTIONS");
            		count += 2;
            		insideCascade = true;
            	}
            	else{
            		strList.add(count, token);
            		count ++;
            	}
           }
	        else if (token.equals(")"))
	        {
	            
	        	// Only the ")" that closes a CASCADE or NOCASCADE group is kept; other closing
	        	// parentheses are dropped.
	        	if(insideCascade){
	        		strList.add(count, ")");
	                insideCascade = false;
	                count++;
	        	}
	        }
	        else if (token.equals(","))
	            {
	                // commas only separate tokens
	            }
	        else{
	        	strList.add(count, token);
	        	count++;
	        }
        }

        // An empty value, or one of commas only, gives null rather than an empty list, which
        // getExitParameters reports as PARAM_NOPARSE when throwIfNull is set.
        if(strList.size() == 0){
        	strList = null;
        }
        return(strList);
    }
    
    /**
     * Splits a value into at most two SubParm groups in a two-slot array. Each group is built from
     * a 20-slot token array in which null marks an empty position. A first pass checks parenthesis
     * nesting, and the deepest nesting seen (none, one level or two levels) then chooses one of
     * three layouts.
     */
    public static SubParm[] parseSubParms(String aParam) throws ImporterException
    {
        SubParm[] pArray = new SubParm[2];
        String[] strArray = new String[20];
        //
        //	If the parameter is just a literal string, then return a
        //	null parse of a single parameter with the sub-parameters being
        //	defined as empty, the parameter is the literal.
        //
        if (aParam.startsWith("'"))
        {
            // The first and last characters are cut off as the enclosing quotes, and doubled
            // quotes inside collapse, so 'IT''S' becomes IT'S.
            strArray[0] = Statement.scrubSingleQuotes(aParam.substring(1, aParam.length() - 1));
            pArray[0] = new SubParm(strArray, 1);
            return pArray;
        }

        StringTokenizer st = new StringTokenizer(aParam,"(),",true);
        String token;
        // parenCount tracks the current depth and maxParenCount the deepest reached; a ")" that
        // drives the depth below zero, as in "A)", is rejected at once.
        int parenCount = 0;
        int maxParenCount = 0;

        while (st.hasMoreTokens())                      // for all tokens
        {
            token = st.nextToken();
            if (token.equals("("))
            {
                parenCount++;
                if (parenCount > maxParenCount)
                {
                    maxParenCount = parenCount;
                }
            }
            else if (token.equals(")"))
            {
                parenCount--;
                boolean commaSw = false;
                if (parenCount < 0)
                {
                	Object[] inserts = {aParam, "1", "Statement.parseSubParms"};
                	throw new ImporterException(
                    	ModelErrorMessages.getModelBundle().getString("PARAM_INVLD_PAREN", inserts),
                    	ImporterException.SEVERITY.WARNING);
                }
            }
        }
        // Nesting deeper than two levels, for example "(((A)))", is rejected before any tokens are
        // collected.
        if ((maxParenCount > 2))
        {
        	Object[] inserts = {aParam, "Statement.parseSubParms"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("PARAM_TOOMAN_PAREN", inserts),
            	ImporterException.SEVERITY.WARNING);
        }


        //---------------------------------------------------------
        //
        //   0 max parens A,B,C
        //
        //---------------------------------------------------------
        if (maxParenCount == 0)
        {
            // At depth zero only the first token is kept, so "A,B,C" gives the single token A. A
            // leading comma is rejected. An empty value yields no token, so both slots stay null
            // and null is returned.
            st = new StringTokenizer(aParam,"'(),",true);
            int count = 0;
            if (st.hasMoreTokens())                      // first token only
            {
				token = st.nextToken();
				if (token.equals("'"))
				{
				    // nextToken("'") switches the delimiter set to the quote alone and returns the
				    // text up to the next quote.
				    token = st.nextToken("'");
				    strArray[0] = token;
				    count++;
				}
				else if (token.equals(",") || token.equals("(") || token.equals(")"))
				{
                	Object[] inserts = {aParam, "2", "Statement.parseSubParms"};
                	throw new ImporterException(
                    	ModelErrorMessages.getModelBundle().getString("PARAM_INVLD_PAREN", inserts),
                    	ImporterException.SEVERITY.WARNING);
				}
				else
				{
				    strArray[0] = token;
				    count++;
				}
            }
            if (count > 0)
            {
                pArray[0] = new SubParm(strArray,1);
            }
            if (pArray[0] == null && pArray[1] == null)
            {
                return null;
            }
            return pArray;
        }


        //---------------------------------------------------------
        //
        //   1 max parens A,B,C(l),D
        //
        //---------------------------------------------------------
        if (maxParenCount == 1)
        {
            // At depth one every non-delimiter token is copied in order into slot 0, with null
            // where a position is empty: "(A,,B)" gives A, null, B and "(,A)" gives null, A.
            // commaSw marks a comma just seen and lParenSw a "(" just seen, so a comma following
            // either adds the null.
            st = new StringTokenizer(aParam,"(),",true);
            boolean commaSw = false;
            boolean lParenSw = false;
            int i = 0;
            boolean quote = false;
            while (st.hasMoreTokens())                      // for all tokens
            {
                token = st.nextToken();
                if (token.equals("'"))
                {
                	quote = true;
                }
                else if (token.equals(",") && !quote)
                {
                    if (commaSw)
                    {
                        strArray[i++] = null;
                    }
                    commaSw = true;
                    if (lParenSw)
                    {
                        strArray[i++] = null;
                    }
                    lParenSw = false;
                    quote = false;
                }
                else if (token.equals("("))
                {
                    commaSw = false;
                    lParenSw = true;
                }
                else if (token.equals(")"))
                {
                    commaSw = false;
                    lParenSw = false;
                }
                else
                {
                    commaSw = false;
                    lParenSw = false;
                    // Each token or placeholder takes one of the 20 slots; a 21st throws
                    // ArrayIndexOutOfBoundsException.
                    strArray[i++] = token;
                }
            }
            pArray[0] = new SubParm(strArray,i);
            if (pArray[0] == null && pArray[1] == null)
            {
                return null;
            }
            return pArray;
        }


        //---------------------------------------------------------
        //
        //   2 max parens A,B,C((l1),(l2),(1-d))
        //
        //---------------------------------------------------------
        if (maxParenCount == 2)
        {
            // At depth two, each pass of the do loop fills a fresh array for one group until the
            // ")" that closes it. For example, "((A,B),(C))" gives A, B in slot 0 and C in slot 1.
            // Only two passes run, so any later group is never read.
            st = new StringTokenizer(aParam,"(),",true);
            parenCount = 0;

            int j = 0;
            do
            {
                strArray = new String[20];
                int i = 0;
                boolean commaSw = false;
                boolean lParenSw = false;

                while (st.hasMoreTokens())                      // for all tokens
                {
                    token = st.nextToken();
                    if (token.equals("("))
                    {
                        parenCount++;
                        commaSw = false;
                        lParenSw = true;
                    }
                    else if (token.equals(")"))
                    {
                        parenCount--;
                        commaSw = false;
                        lParenSw = false;
                        break;
                    }
                    else if (token.equals(","))
                    {
                        if (commaSw)
                        {
                            strArray[i++] = null;
                        }
                        commaSw = true;
                        // A comma right after an outer "(" ends the group empty, so "(,(B))"
                        // leaves slot 0 null and puts B in slot 1. A comma right after an inner
                        // "(" adds a null placeholder, so "((,A))" gives null, A.
                        if (lParenSw && parenCount == 1)
                        {
                            lParenSw = false;
                            break;		// get out for next parameter
                        }
                        else if (lParenSw && parenCount == 2)
                        {
                            lParenSw = false;
                            strArray[i++] = null;
                        }
                    }
                    else
                    {
                        commaSw = false;
                        lParenSw = false;
                        strArray[i++] = token;
                    }
                }
                // A group with no tokens is stored as null; if both slots end up null the method
                // returns null.
                if (i > 0)
                {
                    pArray[j] = new SubParm(strArray,i);
                }
                else
                {
                    pArray[j] = null;
                }
            }
            while (++j <= 1);

            if (pArray[0] == null && pArray[1] == null)
            {
                return null;
            }
            return pArray;
        }
        return null;
    }

    
	// collapses doubled single quotes into one
	private static String scrubSingleQuotes(String quotedStr)
	{
		// Each doubled quote is removed by shifting the rest left and shortening length. i then
		// moves past the kept quote, so "''''" becomes "''" rather than "'". Only the first length
		// characters are copied out.
		int length = quotedStr.length();
		char[] charArray = quotedStr.toCharArray();
		
		for (int i=0; i<length; i++)
		{
			char c = charArray[i];
			if (c == '\'')
			{
				if (i+1 < length && charArray[i+1] == '\'')
				{
					for (int j=i+1; j<length; j++)
					{
						charArray[j-1] = charArray[j]; 
					}								
					length--;
				}
			}
		}
		char[] retVal = new char[length];
		for (int i=0; i<retVal.length; i++)
		{
			retVal[i] = charArray[i];
		}
		return new String(retVal);
	}

    
	/**
	 * Returns the first matching parameter's value unparsed, or null when the keyword is absent
	 * and throwIfNull is false.
	 */
	public String getParameterByNameAsString(String aParam, boolean throwIfNull)
	throws ImporterException
    {
        Parameter tParm = null;
        for(int i=0; i< this.count; i++){
            if (this.params[i].keyword.equals(aParam))
            {
            	tParm = this.params[i];
            	break;
            }
        }
        if(throwIfNull && tParm == null)
        {
        	Object[] inserts = {aParam, this.type, "getParameterByNameAsString"};
        	throw new ImporterException(
            	ModelErrorMessages.getModelBundle().getString("PARAM_NOFND", inserts),
            	ImporterException.SEVERITY.WARNING);
        }
        if (tParm == null)
        {
            return null;
        }
        else
        {
        	return tParm.value;
        }
    }

    /**
     * Compared with equals in getParameterByName and StatementSet.getStatementByType, so it must
     * be set before those run.
     */
    public String type = null;
    public String label = null;
    public Parameter[] params = null;
    /**
     * Number of leading params slots in use, bounded by the array size of 100.
     */
    public int count = 0;
}
