/*
 * Checked exception for rejected input that holds an int error code and the attribute names the
 * error applies to. Constructors without a code use ERROR.
 */
package com.ibm.im.ims.workbench.model.utilities;

public class InvalidInputException extends Exception
{
        public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
        private static final long serialVersionUID = -14892343918905031L;
        /**
         * Starts as an empty array, so callers get no attribute names instead of null unless null
         * is passed in.
         */
        private String [] attrNames = {};
        private int errorCode;
        
        /**
         * The codes are bit flags. ERROR_POPUP_INFO is 4|8 = 12, so testing either bit with &
         * matches it.
         */
        public static final int INFORMATION = 0x4;
        public static final int ERROR = 0x8;
        public static final int ERROR_POPUP_INFO = INFORMATION|ERROR;
        
        public InvalidInputException()
        {              
              errorCode = ERROR;
        }

        public InvalidInputException(String message){
              super(message);
              errorCode = ERROR;
        }

        public InvalidInputException(String message, int errorCode){
              super(message);
              this.errorCode = errorCode;
        }
        
        public InvalidInputException(String message, String[] attrNames, int errorCode){
              super(message);
              this.attrNames = attrNames;
              this.errorCode = errorCode;
        }
        
        public InvalidInputException(String message, String[] attrNames){
              super(message);
              this.attrNames = attrNames;
              this.errorCode = ERROR;
        }
        
        public String[] getAttrNames() {
              return attrNames;
        }

        public int getErrorCode() {
              return errorCode;
        }
        
}
