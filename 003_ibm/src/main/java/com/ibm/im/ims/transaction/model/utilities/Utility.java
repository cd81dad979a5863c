package com.ibm.im.ims.transaction.model.utilities;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

public class Utility {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014." + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";

    private static Map imageCache;
    
    /**
     * Maximum number of entries kept in a combo box history.
     */
    private static final int COMBO_HISTORY_LENGTH = 8;

    private static char[] specialChar = {'<', '>', '&', '\\', '/', '!', '%', '(', ')', '*', '|', '+', '-', ',', '.', ':', ';', '=', '?', '[', ']', '{', '}', '^', '`', '~', ' ', '"', '\''};

    private static final String reservedSQLKeywords[] = {"ABORT", "ANALYZE", "AND", "ALL", "ALLOCATE", "ALTER", "AND", "ANY", "ARE", "AS", "ASC", "ASSERTION", "AT", "AVG", "BEGIN", "BETWEEN", "BINARY", "BIT", "BOOLEAN", "BOTH",
            "BY", "CASCADE", "CAST", "CHAR", "CHARACTER", "CHECK", "CLOSE", "CLUSTER", "COLLATE", "COLUMN", "COMMIT", "CONSTRAINT", "COPY", "COUNT", "CREATE", "CROSS", "CURRENT", "CURSOR", "DECIMAL", "DECLARE", "DEFAULT", "DELETE",
            "DESC", "DISTINCT", "DO", "DOUBLE", "DROP", "END", "EXECUTE", "EXISTS", "EXPLAIN", "EXTRACT", "EXTEND", "FALSE", "FETCH", "FIRST", "FLOAT", "FOR", "FOREIGN", "FROM", "FULL", "GRANT", "GROUP", "HAVING", "IN", "INNER",
            "INSERT", "INT", "INTEGER", "INTERVAL", "INTO", "IS", "JOIN", "LAST", "LEADING", "LEFT", "LIKE", "LISTEN", "LOAD", "LOCAL", "LOCK", "MAX", "MIN", "MOVE", "NAMES", "NATIONAL", "NATURAL", "NCHAR", "NEW", "NO", "NONE",
            "NOT", "NOTIFY", "NULL", "NUMERIC", "ON", "ONLY", "OR", "ORDER", "OUTER", "PARTIAL", "POSITION", "PRECISION", "PRIMARY", "PRIVILEGES", "PROCEDURE", "PUBLIC", "REAL", "REFERENCES", "RESET", "REVOKE", "RIGHT",
            "ROLLBACK", "ROW", "ROWS", "SELECT", "SET", "SETOF", "SHOW", "SMALLINT", "SUBSTRING", "SUM", "TABLE", "TO", "TRAILING", "TRANSACTION", "TRIM", "TRUE", "UNION", "UNIQUE", "UNLISTEN", "UNTIL", "UPDATE",
            "USER", "USING", "VACUUM", "VALUES", "VARCHAR", "VARYING", "VERBOSE", "VIEW", "WHERE", "WITH", "WORK"};

    /**
     * Returns an image descriptor for the given image file name. Descriptors are cached by file name.
     * 
     * @param fileName
     *            name of the file from which to create the image
     * @return ImageDescriptor an image descriptor for the given image file name
     */
    public static ImageDescriptor getImageDescriptor(String fileName) {

        // The cache is created lazily and is not synchronized.
        if (imageCache == null) {
            imageCache = new HashMap();
        }
        ImageDescriptor img = (ImageDescriptor) imageCache.get(fileName);
        if (img == null) {
            Bundle bundle = TransactionModelPlugin.getDefault().getBundle();
            // Images are resolved under the plugin's icons folder, and misses are cached too. A
            // missing file gives a null URL, which is passed to createFromURL as is.
            Path path = new Path("icons/" + fileName);//$NON-NLS-1$
            java.net.URL url = FileLocator.find(bundle, path, null);
            img = ImageDescriptor.createFromURL(url);
            imageCache.put(fileName, img);
        }
        return img;
    }

    /**
     * Resolves the given path relative to the plugin's install location.
     * 
     * @param path
     * @return the resolved URL, or null if it cannot be resolved
     */
    public static URL getURL(String path) {
        // Any failure, including the plugin not having started yet, makes this return null.
        try {
            TransactionModelPlugin plugin = TransactionModelPlugin.getDefault();
            URL installURL = plugin.getBundle().getEntry("/");

            URL url = FileLocator.resolve(installURL);
            return new URL(url, path);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getTextWidth(Composite composite, int style, String label) {

        // Create a text widget with the given style
        Text text = new Text(composite, style);
        text.setText(label);
        text.setFont(composite.getFont());
        // Try and compute a more accurate size without hints
        int retVal = text.computeSize(-1, -1).x;
        // Dispose the text widget
        text.dispose();
        return retVal;
    }

    public static int getMaxSize(int[] labelSize) {
        int retVal = 0;
        // Sorting changes the caller's array in place. An empty array throws
        // ArrayIndexOutOfBoundsException.
        Arrays.sort(labelSize);
        retVal = labelSize[labelSize.length - 1];
        return retVal;
    }
    
    /**
     * Adds or moves newEntry to the top of the combo box history list, maintaining its history length
     * @param history
     * @param newEntry
     * @return
     */
    public static String[] addToHistory(String[] history, String newEntry) {
    	
    	// The list is copied because Arrays.asList gives a fixed-size list, which cannot add or
    	// remove.
    	ArrayList<String> l = new ArrayList<String>(Arrays.asList(history));
    	addToHistory(l, newEntry);
    	String[] r = new String[l.size()];
    	l.toArray(r);
    	return r;
    }
    
    private static void addToHistory(List<String> history, String newEntry) {

    	// Removing the entry first means a repeated entry moves to the front instead of being
    	// listed twice.
    	history.remove(newEntry);
    	// An empty entry is only removed and never added.
    	if (!newEntry.isEmpty()) {
    		history.add(0, newEntry);

    		// Only one entry is removed, which keeps the length at 8 as long as the incoming
    		// history was already within the limit.
    		if (history.size() > COMBO_HISTORY_LENGTH) {
    			history.remove(COMBO_HISTORY_LENGTH);
    		}
     	}
	}

    /**
     * Deletes the specified temporary resource
     * 
     * @param tempFile
     */
    public static void deleteTempFile(IFile tempFile) {

        try {
            if (tempFile != null && tempFile.exists()) {
                tempFile.refreshLocal(IResource.DEPTH_ONE, null);
                tempFile.delete(true, null);
            }
        }
        // Do our best to clean up
        catch (CoreException e) {
            // Fallback for when workspace deletion fails: delete the file directly through
            // java.io. A single attempt is made, so a file that cannot be deleted is left in
            // place.
            System.gc();
            File file = new File(tempFile.getLocation().toOSString());
            if (file.exists()) {
                file.delete();
            }
        }

    }

    public static boolean hasReservedSQLKeywords(String text) {
        for (int i = 0; i < reservedSQLKeywords.length; i++) {
            // Only an exact whole-word match counts, for example "select" matches, but "selection"
            // does not.
            if (text.toUpperCase().equals(reservedSQLKeywords[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the string contains any invalid character
     * 
     * @param name
     * @return
     */
    public static boolean isValidName(String name) {
        // The forbidden set is the specialChar list, space and quotes included; an empty name is
        // valid.
        String invalidChars = "";

        for (char c : specialChar) {
            invalidChars = invalidChars + c;
        }
        for (int i = 0; i < name.length(); i++) {
            if (invalidChars.contains(String.valueOf(name.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isValidPassphrase(String passphrase) {
    	// Length is counted in UTF-16 chars; null throws.
    	if (passphrase.length() > 100) {
    		return false;
    	}
    	return true;
    	
    }


    /**
     * Returns the file name without extension
     * 
     * @param fileName
     * @return String
     */
    public static String removeFileExt(String fileName) {
        int marker = 0;
        // Cuts at the first dot, so "a.b.trn" becomes "a".
        if ((marker = fileName.indexOf(".")) > -1) {
            return fileName.substring(0, marker);
        }
        return fileName;
    }

    /**
     * Returns the file extension
     * 
     * @param fileName
     * @return String
     */
    public static String getFileExt(String fileName) {
        int marker = 0;
        if ((marker = fileName.indexOf(".")) > -1) {
            // Includes the dot from the first dot onward, so "a.b.trn" gives ".b.trn". With no
            // dot, the whole name is returned rather than an empty string.
            return fileName.substring(marker, fileName.length());
        }
        return fileName;
    }

    /**
     * Checks if a string has numeric values only
     * 
     * @param text
     * @return boolean
     */
    public static boolean isStringNumeric(String text) {
        try {
            // The empty string counts as numeric. Values outside int range, such as "3000000000",
            // count as non-numeric.
            if (text.length() > 0) {
                Integer.parseInt(text);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isStringNumeric(String text, VerifyEvent event) {
        // getCurrentString already appends event.text for backspace and delete or printable
        // keys; the inserted text is also checked on its own, which covers other input.
        return isStringNumeric(getCurrentString(text, event)) && isStringNumeric(event.text);
    }

    public static String getCurrentString(String string, VerifyEvent event) {
        String currentString = "";
        // Builds the text as it will be after the edit: the prefix before start, the suffix from
        // end, then the inserted text.
        if (event.character == SWT.BS) {
            currentString = string.substring(0, event.start) + string.substring(event.end) + event.text;

        } else if (event.character == SWT.DEL || String.valueOf(event.character).trim().length() > 0) {

            // The bounds checks cover edits at either end of the string.
            currentString = (event.start > 0 ? string.substring(0, event.start) : "") + (event.end < (string.length()) ? string.substring(event.end) : "") + event.text;
        } else {
            currentString = string;
        }

        return currentString;
    }

    /**
     * check if remarks contains the following invalid characters
     * 
     * @param remarks
     * @return
     */
    public static String getInvalidRemarksCharacter(String remarks) {
        // Reports only the first match in this order of checks, not the first by position: with
        // both present, "a>b<" reports "<".
        String retVal = null;
        if (remarks.indexOf("<") >= 0) {
            retVal = "<";
        } else if (remarks.indexOf(">") >= 0) {
            retVal = ">";
        } else if (remarks.indexOf("&") >= 0) {
            retVal = "&";
        } else if (remarks.indexOf('"') >= 0) {
            retVal = "\"";
        } else if (remarks.indexOf("'") >= 0) {
            retVal = "'";
        }
        return retVal;
    }

    /**
     * Format the provided string
     * 
     * @param inputMessage
     * @return
     */
    public static String formatMessage(String inputMessage) {

        String retVal = "";
        // Lines wrap at about 37 characters. A wrap is added when the length modulo 37 wraps
        // around after appending a word, or when a single word is 37 or more characters long.
        int maxLength = 37;
        int index;

        if (inputMessage == null) {
            return retVal;
        }

        while (inputMessage.length() > 0) {
            index = inputMessage.indexOf(" ");
            if (index < 0) {
                retVal = retVal + inputMessage;
                return retVal;
            }

            int currentLineLength = retVal.length() % maxLength;

            String tempString = inputMessage.substring(0, index + 1);
            retVal = retVal + tempString;
            // A word that already holds a newline gets no extra break, but the modulo count is not
            // reset by it.
            if ((tempString.indexOf("\n")) < 0) {
                if (tempString.length() >= maxLength) {
                    retVal = retVal + "\n";
                } else {
                    if ((retVal.length() % maxLength) < currentLineLength) {
                        retVal = retVal + "\n";
                    }
                }
            }
            inputMessage = inputMessage.substring(index + 1);
        }
        return retVal;
    }

    public static boolean hasSpecialChar(String text, boolean isExternalName) {
        for (int i = 0; i < specialChar.length; i++) {
            // When isExternalName is false, an underscore also counts as a special character.
            if (text.indexOf(specialChar[i]) >= 0 || !isExternalName && text.indexOf("_") >= 0) {
                // bad characters found
                return true;
            }
        }

        return false;

    }
    
    /**
     * True only if every error attribute appears on the page; an empty errorAttrs gives true.
     */
    public static boolean allAttrsOnPage(String[] errorAttrs, String[] pageAttrs) {
    	boolean retVal = true;
    	for(int i = 0; i < errorAttrs.length; i++) {
    		String currErrorAttr = errorAttrs[i];
    		boolean currErrorAttrExistsOnPage = false;
    		for(int j = 0; j < pageAttrs.length; j++) {
    			String currPageAttr = pageAttrs[j];
    			if(currErrorAttr.equals(currPageAttr)) {
    				currErrorAttrExistsOnPage = true;
    				break;
    			}
    		}
    		if(!currErrorAttrExistsOnPage) {
    			retVal = false;
    			break;
    		}
    	}
    	return retVal;
    }
}
