package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * Parses fixed-column macro source (column 72 marks continuation, text ends at column 71) into
 * StatementSets, one per END statement, either all at once or one set per call.
 */
public class StatementSetReader {
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";  //$NON-NLS-1$
	//
	// Attributes
	//
	private final static IExplorerLogger logger = ExplorerLogger.instance();
    private ArrayList<StatementSet> statementSets = new ArrayList<StatementSet>();
    private String dbdName = null;
    private String accessType = null;

    private enum PS{PARSING_NAME, PARSING_OPERATION, PARSING_OPERANDS, PARSING_QUOTED_VALUE, PARSING_COMMENTS, CURR_STATEMENT_END, STATEMENT_SET_END, EOF};
    private PS parseState;
    private BufferedReader br;
    private String currLine;
    private String prevLine;
    private String statementBuf;
    // currIx is the position of index pointing to currLine
    private int currIx;
    // startIx is the index that currIx moves from
    private int startIx;
    // filePath is the path to the current DBD file
    
    private String 		  filePath;
    private String        currOperation;
    private StatementSet  currentStatementSet;
    int lineNum;
    int bytesRead;
    
    
    //
    // Methods
    //
    
    public boolean hasMoreStatementSets() throws IOException, ImporterException {
    	// Parses ahead and caches the set; nextStatementSet returns the cached set, so call this
    	// first, once per set.
    	currentStatementSet = getNextStatementSet();
    	if (currentStatementSet == null) { 
    		return false;	
    	} else {
    		return true;
    	}
    }
    
    public StatementSet nextStatementSet() {
    	return this.currentStatementSet;
    }
    
    /**
     * This call just gets the DBD name and Access Type from the first statement and then returns immediately.
     * It does not tokenize all the statements in the statement set so should be much faster.
     * check getDBDName() and getAccessType() to determine whether call was successful
     * @param filePath
     * @return true if both the DBD name and the access type were found
     * @throws IOException
     */
    public boolean getQuickStatementSet(final String filePath) throws IOException {

    	try {
			getStatementSets(filePath, true);
		} catch (ImporterException e) {
			return false;
		}
		
		if (this.dbdName == null || this.accessType == null) {
			return false;
		} else {
			return true;
		}
    	
    }
    
    public ArrayList<StatementSet> getStatementSet(String filePath) throws IOException, ImporterException { 
    	return getStatementSets(filePath, false);
    }
    
   
    public ArrayList<StatementSet> getStatementSets(ByteArrayOutputStream outStream, String fileName, boolean quickParse) throws IOException, ImporterException {
    	
    	ByteArrayInputStream in = new ByteArrayInputStream(outStream.toByteArray());
    	InputStreamReader reader = new InputStreamReader(in);
    	BufferedReader bufReader = new BufferedReader(reader);
    	
        // Parse the statements
        ArrayList<StatementSet> retVal = getStatementSetsNew(bufReader, fileName, quickParse);
        // Each set shares the same contents stream; it is not copied.
        for (int i=0; i < retVal.size(); i++) {
            StatementSet sSet = retVal.get(i);
            sSet.contents = outStream;
        }

        return retVal;
    }
    
    /**
     * This call loops thru the whole file and returns all statements in the file
     * @throws IOException 
     * @throws ImporterException 
     */
    public ArrayList<StatementSet> getStatementSets(String filePath, boolean quickParse) throws IOException, ImporterException {

        BufferedReader br  = getBufferedReader(filePath);
        return getStatementSetsNew(br, filePath, quickParse);
    }
    
    public StatementSetReader(){}
    
    /** constructor to allow dbd file to be read line by line
     * @throws ImporterException 
     * @throws IOException 
     * 
     */
    public StatementSetReader(final BufferedReader fileReader , final String filePath) throws IOException, ImporterException {
    	
    	
    	this.br = fileReader;
    	this.filePath = filePath;
    	this.parseState = PS.PARSING_NAME;
    	this.lineNum = 0;
    	this.bytesRead = 0;
    	
    	this.readNextLine();

    }
    
    
    /**
     * reads the next line into currLine. Also saves previous line in prevLine.
     * This is through a single place so we can keep track of bytes and lines read. 
     * Skips over blank lines and goes to next line. If EOF is reached in the middle of a statement throws Exception
     * @throws IOException
     * @throws ImporterException
     */
    private void readNextLine() throws IOException, ImporterException{
    	
    	// 1st save current line into prev line
    	this.prevLine = this.currLine;

    	do {
	    	// Now move to next line
	    	this.currLine = this.br.readLine();
	    	
	    	// keep track of stuff
	    	if (this.currLine != null) {
	    		// Line terminators are not counted, so this is a character count, not an exact
	    		// byte offset.
	    		this.bytesRead += this.currLine.length();
	    	}
	    	this.lineNum++;
	    	
			// keep looping till we find a line which isn't blank
    	} while (this.currLine != null && isCurrLineBlank() == true);

    	// check if EOF and bail
		if (this.currLine == null) {
			// reaching EOF in the middle of a statement means the input was cut off,
			// so throw error unless we are between statements
			if (this.parseState != PS.PARSING_NAME) {
				Object[] inserts = {this.currLine, this.prevLine, this.filePath};
				throw new ImporterException(
						ModelErrorMessages.getModelBundle().getString(
								"CONT_EMPTY", inserts),
						ImporterException.SEVERITY.SEVERE);
			} else {
				// set state to EOF if current line being null
				this.parseState = PS.EOF;
			}
		} 
    }


	private boolean isCurrLineBlank() {
		// reasons for being blank is if line is empty or of only spaces
		if (this.currLine.isEmpty()) {
			return true;
		} else {

			char[] line = this.currLine.toCharArray();
			for(int i=0; i<line.length; i++ ){
				// any character other than a space makes the line non blank
				if(line[i] != ' ') {
					return false;
				}
			}
			return true;
		}
	}
    
    
    private StatementSet getNextStatementSet() throws ImporterException, IOException {
    	if (this.parseState == PS.EOF) {
    		// current parse state being EOF means no more statement sets
    		return null;
    	}
    	
    	StatementSet sSet = new StatementSet(this.filePath);
		
		try {
			// reset attributes as we start a fresh set of statements
			this.currIx   = 0;
	        this.startIx  = 0;
	        
	        boolean statementSetEnd = false; // controller to exit from while loop once our statement set is completely parsed
	        
	        // keep track of bytesRead starting current statement set in case our statementSet ends on a no-entry
	        // in that case we could be ending at END_STATEMENT_SET without moving further. so we can reset bytesRead at this point
	        this.bytesRead = 0;
	        
			// main loop
	        while (statementSetEnd == false && this.parseState != PS.EOF) {
                switch (this.parseState) {
	                case PARSING_NAME: 
	                    this.parseName();
	                    break;
	                case PARSING_OPERATION:
	                    this.parseOperation();
	                    break;
	                case PARSING_OPERANDS: 
	                    this.parseOperands();
	                    break;
	                case PARSING_QUOTED_VALUE: 
	                    this.parseQuotedValue();
	                    break;
	                case PARSING_COMMENTS: 
	                	this.parseComments();
	                    break;
	                case CURR_STATEMENT_END: 
	                	this.buildStatement(sSet, false);
	                    break;
	                case STATEMENT_SET_END:
	                	this.parseState = PS.PARSING_NAME;
	                	statementSetEnd = true;
	                	this.readNextLine();
                    	break;
				default:
					break;
                }
	        }	
		} catch (ImporterException e) {
			logger.throwing(this.getClass().getName(), "getNextStatementSet()", e);
			throw e;
		} 
		
		if (sSet.size == 0 && this.parseState == PS.EOF) {
			return null;
		}
		return sSet;
    }
    
    private ArrayList<StatementSet> getStatementSetsNew(final BufferedReader br, final String filePath, final boolean quickParse) throws IOException, ImporterException {

		try {
	    	StatementSet sSet = new StatementSet(filePath); 

			 // Store the reader as an attribute so we don't have to keep passing it around
	        this.br  = br;
	        
	        // Set location within the file
	        this.filePath = filePath;
	        
	        // Initialise parse trackers to their starting states
	        this.parseState = PS.PARSING_NAME;
	        
            // read first line
	        this.readNextLine();
	        
	        this.currIx   = 0;
	        this.startIx  = 0;

	        // main loop
	        while (this.parseState != PS.EOF) {
                switch (this.parseState) {
	                case PARSING_NAME: 
	                    this.parseName();
	                    break;
	                case PARSING_OPERATION:
	                    this.parseOperation();
	                    break;
	                case PARSING_OPERANDS: 
	                    this.parseOperands();
	                    break;
	                case PARSING_QUOTED_VALUE: 
	                    this.parseQuotedValue();
	                    break;
	                case PARSING_COMMENTS: 
	                	this.parseComments();
	                    break;
	                case CURR_STATEMENT_END: 
	                	this.buildStatement(sSet, quickParse);
	                    break;
	                case STATEMENT_SET_END:
	                	// end of a single statement set
	                	// this block won't get hit in quickParse mode since buildStatement() sets EOF
	                	
	                    // Keep the finished set, then create a new statement set and continue loop
	                	this.statementSets.add(sSet);
	                	sSet = new StatementSet(filePath); 
	                	this.startIx  = 0;
	                	this.currIx   = 0;
	                    this.parseState = PS.PARSING_NAME;
	                    this.readNextLine();
                    	break;
					default:
						break;
                }
	        }	
	        // A last set that the file ends without an END statement is kept too
	        if (sSet.size > 0) {
	        	this.statementSets.add(sSet);
	        }
		} catch (ImporterException e) {
			logger.throwing(this.getClass().getName(), "getStatementSets()", e);
			throw e;
		} finally {
            // Closes the reader on every path, including ImporterException.
            br.close();
		}
        
        // Quick mode returns null; callers read getDbdName and getAccessType instead.
        if (quickParse == true) {
            return null;
        } else  {
        	return this.statementSets;
        }    	
    }

	private void parseComments() throws ImporterException, IOException {

		int currLineLength = this.currLine.length();
		// Index 71 is column 72, the continuation column; any non-blank character there means the
		// statement carries on to the next line.
		boolean isContinued = currLineLength > 71 
							&& this.currLine.charAt(71) != ' ';							

        this.moveToFirstCharOfComments();
        // The comment field is empty, so the statement's code is already in statementBuf and
        // parsing resumes at the next name.
        if (this.currIx == currLineLength) {
            // If no comments then move to the next line
            this.currIx = 0;
            this.startIx = 0;
            this.parseState = PS.PARSING_NAME;
            this.readNextLine();
            return;
        }
        
        
        // On a continued line the rest is a comment, so only the next line's code counts; a blank
        // line after it ends the statement.
        if (isContinued) {
            // If comments start on the same line as previous code then only The next line of code is used
            // otherwise any comments will be parsed as if they are code
            this.currIx = 0;
            this.startIx = 0;
            // mark/reset lets us peek at the next line without consuming it; readNextLine then
            // rereads it, so lineNum and bytesRead count it only once. The mark must hold for the
            // whole line, columns 73-80 and its end included; 8192 is the reader's own buffer size.
            this.br.mark(8192);
            this.currLine = this.br.readLine();
            if (this.currLine == null || isCurrLineBlank()) {
            	// note br.mark(8192) above does not reset lineNumber so a blank line after comments on the continuation
            	// line will still count as a new line
                this.parseState = PS.CURR_STATEMENT_END;
            }
            this.br.reset();
            this.readNextLine();
            return;
        } 
        
        // ignore remainder of comments line 
        this.currIx = 0;
        this.startIx = 0;
        this.parseState = PS.CURR_STATEMENT_END;
	}

	private void buildStatement(StatementSet sSet, boolean quickParse)
			throws IOException, ImporterException {
			
		// Quick mode stops after the first statement; handleQuickLine fills dbdName and accessType
		// and EOF ends the main loop.
		if (quickParse == true) {
    		// We have gathered all data needed for a quick parse so stop
            handleQuickLine(this.statementBuf);
            this.parseState = PS.EOF;
            
		} else {	                	
        	// If statement is still alive add to the statement set
        	Statement stat = handleLine(this.statementBuf);
        	if (stat != null) {
                // Save the statement 
        		sSet.statements.addElement(stat);
        		sSet.size++;
        		
             	// END closes the set; the STATEMENT_SET_END state then starts a new set (bulk
             	// mode) or returns the finished one (incremental mode).
             	if(stat.type.equals("END")) {
             		// This statement might be reached via end of file rather than END statement 
             		// So we assume END statement must always be correct and read no more
             		this.parseState = PS.STATEMENT_SET_END;
             		
             	} else {
                	// Progress to the next line and keep looping
        			this.startIx  = 0;
        			this.currIx   = 0;
                    this.parseState = PS.PARSING_NAME;
                    
                    
                    // check if current line is not null, prev line is blank (happens parsing options where there 
                    // is a blank line before END) and if stat type is not DBDGEN then mark
                    if (this.currLine != null 
                    		&& this.prevLine != null
                    		&& this.prevLine.trim().isEmpty() == true 
                    		&& stat.type.equals("DBDGEN") == false) {
                    	// we mark instead of reading new line as we could end up in wrong parsing state
                    	this.br.mark(0);
                    } else {  
                    	this.readNextLine();
                    }
                }
            }
		}
	}

	/** Parsing Quoted value
	 * 
	 * @see parseOperands for similarities
	 * @throws IOException 
	 * @throws ImporterException 
	 */
	private void parseQuotedValue() throws IOException, ImporterException {
		
        int currLineLength = this.currLine.length();
        // check for continuation value
        boolean isContinued = currLineLength > 71
							&& this.currLine.charAt(71) != ' ';
        
        // Move to startIx if we have not already done so
        if (this.startIx == 0) {
            // Since quoted value won't continue on next line we don't need to check for continuation
        	this.moveToFirstCharOfOperands();
	        this.startIx = this.currIx;
        }
        
        // Start parsing the operands
        while(this.currIx < currLineLength && this.currIx < 71) {
        	char currChar = this.currLine.charAt(this.currIx);
        	
            // A doubled quote '' is an escaped quote inside the value; only a lone quote closes
            // it.
            if (currChar == '\'') {

            	
                if ((this.currIx + 1) < currLineLength 
                		&& this.currLine.charAt(this.currIx + 1) == '\'') {
                    // Escaped Quoted value '', so just skip over to include the single quote in quoted values
                	// Now parse next quoted char
                	this.currIx++;
                } else if ((this.currIx + 1) >= currLineLength) {
                    // String ends on new line ascii(10) can be included in the value
	                // Save operands to statementBuf and then exit the method
	                this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx);
	
                    // Reset the startIndex and current index
                	this.startIx =0;
                	this.currIx =0;
                    
                    this.parseState = PS.CURR_STATEMENT_END;
                    return;
                } else if ((this.currIx + 1) < currLineLength
                		&& this.currLine.charAt(this.currIx + 1) != '\'') { 
                	// quoted value ends here
                    if (this.currIx == 70) {
                        
                        if (isContinued) {
                        // Value continues on the next line
        	                // Save operands to statementBuf and then exit the method
        	                this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, 71);
        	
        	                // Set up parsing for the next line 
        	                this.parseState = PS.PARSING_OPERANDS;

        	                // Reset the startIndex and current index
                        	this.startIx =0;
                        	this.currIx =0;
                
                            // Enter next line and go through the loop again
                            this.readNextLine();

                            return;

                        } else {
                        // This is the final value for this operand
                        	if (currLineLength > 71) {
                        		this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, 71);
                        	} else {
                        		this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx);
                        	}
                
                        	// Set up to parse another statement
                	        this.parseState = PS.CURR_STATEMENT_END;

	                        // Reset the startIndex and current index
	                    	this.startIx =0;
	                    	this.currIx =0;
	                        
	                        return;
                        }
                    } else {
                    	// Check that value does not continue across multiple lines
                        // Could be the case where a statement ends with a value x'' 
                		this.currIx++;
                		if (this.currIx < currLineLength) {
                			this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, this.currIx);
                			
                			//reset start Index
                			this.startIx = this.currIx;
                			
                			
                			// Set up parsing for another operand
                            this.parseState = PS.PARSING_OPERANDS;

                            return;
                        }else {
                			this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx);			
                			// Set up to parse another statement
                			this.startIx =0;
                			this.currIx =0;
            	            this.parseState = PS.CURR_STATEMENT_END;

            	            return;

                        }
                    }
                }
            }
            this.currIx++;
        }
        
        // The loop hit column 71 inside the quotes, so the value must continue; without a
        // column-72 mark the quote is unclosed.
        if (isContinued) {   
	        // Value continues on the next line
	        if (currLineLength > 71) {
	            this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, 71);
		        
	        } else {
	            this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx);
	        }
	        
			// Remove any trailing spaces, but make sure there is still one left 
			int bufLen = this.statementBuf.length();
			// Trims trailing blanks but keeps one, so "AB   " becomes "AB " and the next line's
			// text stays separated. Index 0 is never checked.
			for (int i = bufLen - 1; i > 0; i--) {
			  char currChar = this.statementBuf .charAt(i);
			  if (currChar != ' ') {
				  if (i < bufLen - 2) {
					  this.statementBuf = this.statementBuf.substring(0, i + 2);
				  }
				  break;
				}
			}
	
	        // Reset the startIndex and current index
	    	this.startIx =0;
	    	this.currIx =0;
	        
	        // Enter next line and go through the loop again
            this.readNextLine();
	    } else {
	    	// Mandatory continuation not found so error out
			Object[] inserts = {this.currLine, this.prevLine, this.filePath};
			throw new ImporterException(
					ModelErrorMessages.getModelBundle().getString(
							"INCOMPLETE_QUOTED_VALUE", inserts),
					ImporterException.SEVERITY.SEVERE);
	    }
	}

	/**
	 * parsing name of the line
	 * This would determine if previous statement has ended
	 * @throws IOException 
	 * @throws ImporterException 
	 */
	private void parseName() throws IOException, ImporterException {
    	// if current line null then switch parse state to EOF
    	if (this.currLine == null) {
    		this.parseState = PS.EOF;
    		// read next line will mark bytesRead and set currLine to EOF
    		this.readNextLine();
    		return;
    	}
    	
		// if current line length is zero then go for next line
		// added this check so that parseName doesn't choke with StringIndexOutOfBounds exception
		if (this.currLine.length() == 0) {
			this.readNextLine();
			return;
		}
    	    	
    	char c = this.currLine.charAt(0);
		// A blank first column means no label; the buffer starts with a space, which handleLine
		// reads as "no label".
		if (Character.isWhitespace(c)) {
			// Continue operation from earlier line	
            this.statementBuf = " "; //$NON-NLS-1$
	        this.currIx = 1;
	        this.startIx = 1;
            this.parseState = PS.PARSING_OPERATION;
		} else if (Character.isLetterOrDigit(c)){
            // Extract label and type
			// more than 63 exception
			int blankIx = this.currLine.indexOf(' ');
			// Labels are limited to 63 characters; a label with no blank after it cannot be
			// followed by an operation.
			if (blankIx > 63) {			
				Object[] inserts = {this.currLine, this.prevLine, this.filePath};
				throw new ImporterException(
						ModelErrorMessages.getModelBundle().getString(
								"SYMBOL_TOO_LONG", inserts),
						ImporterException.SEVERITY.SEVERE);
			} else if (blankIx == -1) {
				Object[] inserts = {this.currLine, this.prevLine, this.filePath};
				throw new ImporterException(
						ModelErrorMessages.getModelBundle().getString(
								"INVALID_LINE", inserts),
						ImporterException.SEVERITY.SEVERE);
			}
			
           this.statementBuf = this.currLine.substring(0, blankIx) + " "; //$NON-NLS-1$
           this.currIx = blankIx + 1;
           this.startIx = this.currIx;
	       this.parseState = PS.PARSING_OPERATION;
	       

			
		} else {
            // Nothing to do on this line
        	this.readNextLine();
        	return;
		}
	}

	private void parseOperation() throws ImporterException, IOException {
    	int currLineLength = this.currLine.length();
    	
	    // Extract operation		    
	    this.currIx = this.startIx;
        while (this.currIx < currLineLength 
        		&& this.currLine.charAt(this.currIx) == ' ') {
        	this.currIx++;
        }

        this.startIx = this.currIx;
        // Nothing but blanks up to column 71 or the end of the line, so this line holds no
        // operation.
        if (this.currIx == this.currLine.length()
        		|| this.currIx > 71) { 
            // advance to next line as nothing on this line
        	this.startIx = 0;
        	this.currIx = 0;
            this.parseState = PS.PARSING_NAME;
            // read next line
            this.readNextLine();
            return;
        } 

        // There is some text to the end of the statement
        this.startIx = this.currIx;
	    while (this.currIx < this.currLine.length() 
	    		&& this.currLine.charAt(this.currIx) != ' ') {
	        this.currIx++;
	    }
	    
	    // check for length of symbol to be more than 63 and error out
	    if ((this.currIx - this.startIx) > 63) { // 63 is max length of macro and symbols for IMS
	    	// throw exception saying symbol longer than 63 chars
	    	Object[] inserts = {this.currLine, this.prevLine, this.filePath};
			throw new ImporterException(
					ModelErrorMessages.getModelBundle().getString(
							"SYMBOL_TOO_LONG", inserts),
					ImporterException.SEVERITY.SEVERE);
	    }
	    
		this.currOperation = this.currLine.substring(this.startIx, this.currIx);

		this.startIx = this.currIx;
		
		// Check the the operation column has not already gone over the edge 
		this.moveToFirstCharOfOperands();
		// Operands start on the same line when a non-blank is found before column 71.
		if (this.currIx < currLineLength
				&& this.currIx < 71) {
            // Not at the end of the line so save and progress to parse operands
            this.statementBuf = this.statementBuf + this.currOperation + " "; //$NON-NLS-1$
            this.startIx = this.currIx;
			this.parseState = PS.PARSING_OPERANDS;
			return;
		} 
		
       boolean isContinued = currLineLength > 71 
                           && this.currLine.charAt(71) != ' ';
		
       if (isContinued) {
           // Statement continues on next line
           this.statementBuf = this.statementBuf + this.currOperation + " ";//$NON-NLS-1$
           this.startIx = 0;
           this.currIx = 0;
           // operands continue on the next line
           this.parseState = PS.PARSING_OPERANDS;
           this.readNextLine();
           return;
       }

       // No operands and no continuation: the statement is just the label and operation.
       this.statementBuf = this.statementBuf + this.currOperation;
       this.startIx = 0;
       this.currIx = 0;
	   this.parseState = PS.CURR_STATEMENT_END;
	}

	private void moveToFirstCharOfOperands() throws ImporterException {
		this.currIx = this.startIx;
        while (this.currIx < this.currLine.length()
        		&& this.currIx < 71 
                && this.currLine.charAt(this.currIx) == ' ') {
        	this.currIx++;
        }
        // startIx 0 means a continuation line: column 1 must be blank and operands must start at
        // index 15 (column 16) or later.
        if (this.startIx == 0) {
        	if (this.currLine.charAt(0) != ' ') {
    			Object[] inserts = {this.currLine, this.prevLine, this.filePath};
    			throw new ImporterException(
    					ModelErrorMessages.getModelBundle().getString(
    							"CONT_FMTERR", inserts),
    					ImporterException.SEVERITY.SEVERE);
    		}
        	
	    	if (this.currIx < 15) {
	    		//throw error continuation must be on or after column 15
    			Object[] inserts = {this.currLine, this.prevLine, this.filePath};
    			throw new ImporterException(
    					ModelErrorMessages.getModelBundle().getString(
    							"CONT_WRONG_COLUMN", inserts),
    					ImporterException.SEVERITY.SEVERE);
	    	}
		}
	}
	
	
	private void moveToFirstCharOfComments() throws ImporterException {
		this.currIx = this.startIx;
		
        while (this.currIx < this.currLine.length()
                        && this.currLine.charAt(this.currIx) == ' ') {
        	this.currIx++;
        }
        if (this.startIx == 0) {
        	// An empty continuation line ends the comment and the statement.
        	if (this.currLine.isEmpty()) {
        		// This can occur with a # on the first line, ignore EOL and treat as end of comment ignoring current line
        		this.startIx = 0;
        		this.currIx = 0;
        		this.parseState = PS.CURR_STATEMENT_END;
        		return;
        	}
        	if (this.currLine.charAt(0) != ' ') {
    			Object[] inserts = {this.currLine, this.prevLine, this.filePath};
    			throw new ImporterException(
    					ModelErrorMessages.getModelBundle().getString(
    							"CONT_FMTERR", inserts),
    					ImporterException.SEVERITY.SEVERE);
    		}
        	
	    	// Comment continuations must start at index 15 or 16 (column 16 or 17).
	    	if (this.currIx != 15 && this.currIx != 16) {
	    		//throw error continuation must start at column 16 or 17 for comments
    			Object[] inserts = {this.currLine, this.prevLine, this.filePath};
    			throw new ImporterException(
    					ModelErrorMessages.getModelBundle().getString(
    							"CONT_COMMENT_WRONG_COLUMN", inserts),
    					ImporterException.SEVERITY.SEVERE);
	    	}
		}
	}

	/** Parsing through operands of the line.
	 * 
	 * @see parseQuotedValue for similarities
	 * @throws ImporterException 
	 * @throws IOException 
	 */
	private void parseOperands() throws ImporterException, IOException {
        
        int currLineLength = this.currLine.length();
        
        // check for continuation value
        boolean isContinued = currLineLength > 71
							&& this.currLine.charAt(71) != ' ';
        
        // Move to startIx if we have not already done so
        if (this.startIx == 0) {
            // check for continuation
	        this.moveToFirstCharOfOperands();
	        this.startIx = this.currIx;
        }
        
        // Start parsing the operands
        while(this.currIx < currLineLength 
        		&& this.currIx < 71) {
        	char currChar = this.currLine.charAt(this.currIx);
            if (currChar == '\'') {
                // have reached the start of a quoted value so advance index and save operands
            	this.currIx++;
                // A quote as the last character leaves the quoted value with nothing to read, so
                // parsing stops with an error.
                if (currLineLength == this.currIx) {
	                // single quote at the end of the line. In this case throw error as we are not sure 
	                // of accuracy of our parsing.
	                Object[] inserts = {this.currLine, this.prevLine, this.filePath};
	                throw new ImporterException(
	                		ModelErrorMessages.getModelBundle().getString(
	                				"CONT_FMTERR", inserts),
	                				ImporterException.SEVERITY.SEVERE);
                }
                
                // Default parsing state is to be parsing Quoted Value
                this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, this.currIx);
                this.startIx   = this.currIx;
	            this.parseState = PS.PARSING_QUOTED_VALUE;
		        
                return;
            } else if (currChar == ' ') {
                // Finished parsing the operands 
                if (isContinued) {
                    
                    // Statement continues on the next line
        	        // turn this continuation of line as a comment. Check if the line has a comma and go to next
                    if (this.currLine.charAt(this.currIx - 1) == ',') { 
                        this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, this.currIx);
                        this.startIx = 0;
                        this.currIx = 0;
				        this.readNextLine();
                        return;
                    } 
                    
                    // Set up to parse the comments
	    	        this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, this.currIx);
	    	        this.parseState = PS.PARSING_COMMENTS;
	                this.startIx   = this.currIx;
			        
	                return;

                } else {
                	// statement ends on this line
            	    this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, this.currIx);
            	    this.parseState = PS.CURR_STATEMENT_END;
                    return;
                }
            }
            this.currIx++;
        }
        
        // Reached the end of the line without a blank
        if (isContinued) {
	        // Statement continues on the next line
	        this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, 71);
	        
	        // Move to the next line and continue parsing
	        this.startIx = 0;
	        this.currIx = 0;
            this.readNextLine();
            return;
        } 
        
        // last operand reaches col 71 with no continuation
        if (this.currIx == 71) {
        	if (this.currLine.charAt(this.currIx - 1) == ',') {
        		// if line ends with comma then surely we are looking at continuation so throw exception
                Object[] inserts = {this.currLine, this.prevLine, this.filePath};
                throw new ImporterException(
                		ModelErrorMessages.getModelBundle().getString(
                				"CONT_FMTERR", inserts),
                				ImporterException.SEVERITY.SEVERE);
        	} else {
        		// line ends at col 71 but no comma so just  finish this statement. Possible to find this in comments
        		this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx, 71);
        		this.parseState = PS.CURR_STATEMENT_END;
        		return;
        	}
        }
        
        // Statement ends on this line (must not be wider than 71 chars), so finish the statement
        this.statementBuf = this.statementBuf + this.currLine.substring(this.startIx);
	    this.parseState = PS.CURR_STATEMENT_END;
        return;
	}
    
    /**
     * Obtains a buffered reader for a specified file.
     * @param filePath path of the DBD file from which to obtain the reader
     * @return
     * @throws FileNotFoundException
     */
    private BufferedReader getBufferedReader(String filePath) throws FileNotFoundException {
    	
    	FileReader fr             = new FileReader(filePath);
        return new BufferedReader(fr);
    }

    private Statement handleLine(String line){
        String s = null;
        Statement stat = new Statement();
        stat.count=0;
        ImsTokenizer it = new ImsTokenizer(line);
        try {
            s = it.nextToken();
            
            if(line.charAt(0) != ' '){
            	// statement starts with label
                stat.label = s;
                // get next token / statement type
                s = it.nextToken();
                stat.type  = s;
            } else {
            	// statement does not start with a label so the first token is the statement type
            	stat.type = s;
            }
            
            // Get the first parameter
            s = it.nextToken();
            // The loop ends when the separator before the last token was a blank, which ends the
            // operand field.
            do {
                if(s.indexOf('=') == -1){
                    // Handle params without '='
                    Parameter p  = new Parameter(false, 0, s, "");
                    stat.params[stat.count++] = p;
                } else {
                    // Handle standard name=value parameters
                    Parameter p  = new Parameter(false, 1, s.substring(0,s.indexOf('=')),
                    s.substring(s.indexOf('=')+1, s.length()));
                    stat.params[stat.count++]=p;
                } 
    
                // get next parameter
                s = it.nextToken();
            }  while(it.previousSeparator() != ' ');
            
            // Raise this so the statement is finished in the catch block
            throw new NoSuchElementException();
    
        } catch (NoSuchElementException e) {	 		
            try {
                // FLD is normalised to FIELD; FLDK also gets ",SEQ" added to its first value, e.g.
                // "A" becomes "(A,SEQ)".
                if(stat.type.equalsIgnoreCase("FLD")){
                    stat.type = "FIELD";
                } else if (stat.type.equalsIgnoreCase("FLDK")){
                    stat.type = "FIELD";
                    stat.params[0].value = "(" + stat.params[0].value + ",SEQ)";
                }
                // if statement returned ok return it
                return stat;
            } catch (NullPointerException e1){
                // if no stat return null
                return null;
            }
        } 
    }

private boolean handleQuickLine(String line) {
    String s = null, temp = null;
    ImsTokenizer it = new ImsTokenizer(line);
    boolean done = false;
    try {
        s = it.nextToken();
        // A DBD statement may start with a label; anything else that is not DBD returns false.
        if (!s.equalsIgnoreCase("DBD")) {
            if (line.charAt(0) == ' ') {
                // not a DBD statement
                return false;
            }
            s = it.nextToken();
            
            if (!s.equalsIgnoreCase("DBD")) {
                // not a DBD statement
                return false;
            }
        }
        s = it.nextToken();
        do {
        
        	
            // Handle standard name=value parameters
        	if (s.indexOf('=') != -1) { 
	            if (s.substring(0, s.indexOf('=')).equalsIgnoreCase("NAME")) {
	            	this.dbdName = s.substring(s.indexOf('=') + 1, s.length());
	            } else if (s.substring(0,s.indexOf('=')).equalsIgnoreCase("ACCESS")) {
	            	temp = s.substring(s.indexOf('=') + 1, s.length());
	            	
	            	this.accessType = parseAccess(temp);
	            	
	                // stop once the access type has been found
	            	done = true;
	            } 
        	}
        	
        	if (done == true) {
        		// we have obtained everything we need so return
        		return done;
        	}

            // Get the next parameter from the statement set
            s = it.nextToken();


        } while (true);
    } catch (NoSuchElementException e) {
        return false;
    } 
  
}

private String parseAccess(String temp) {
	String accessType = null;
	
	// ACCESS=HDAM gives "HDAM"; ACCESS=(HDAM) gives "HDAM"; ACCESS=(HDAM,VSAM) gives the text
	// between the first character and the comma, "HDAM".
	if (temp.indexOf(",") == -1) {
		// no comma, just use the parameter with no enclosing brackets if any
		if (temp.indexOf("(") == -1) {
		    accessType = temp;
		} else {
		    accessType = temp.substring(1, temp.length() - 1);
		}
	} else {
	    // remove comma and any opening bracket
	    accessType = temp.substring(1, temp.indexOf(','));
	}
	return accessType;
}

    public String getDbdName() {
		return dbdName;
	}

	public String getAccessType() {
		return accessType;
	}
	
	public int getBytesRead() {
		return this.bytesRead;
	}

	public long getLineNum() {
		return this.lineNum;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
}
