// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

/**
 * Stand-in for the IMS Connect client API: IMS Connect ran the interaction and answered with a
 * non-zero return code (unknown transaction code, timeout in IMS, security failure). It carries the
 * codes and the error text of the answer.
 */
public class ImsConnectExecutionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int returnCode;
    private final int reasonCode;
    private final int racfReturnCode;
    private final String errorMessage;

    public ImsConnectExecutionException(int returnCode, int reasonCode, int racfReturnCode, String errorMessage) {
        super(errorMessage + " (return code " + returnCode + ", reason code " + reasonCode + ")");
        this.returnCode = returnCode;
        this.reasonCode = reasonCode;
        this.racfReturnCode = racfReturnCode;
        this.errorMessage = errorMessage;
    }

    /** The error text IMS Connect sent. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** The IMS Connect return code. */
    public int getReturnCode() {
        return returnCode;
    }

    /** The IMS Connect reason code. */
    public int getReasonCode() {
        return reasonCode;
    }

    /** The RACF return code, 0 when security did not fail. */
    public int getracfReturnCode() {
        return racfReturnCode;
    }

    /** The RACF failure text, empty when security did not fail. */
    public String getracfReturnCodeString() {
        return racfReturnCode > 0 ? errorMessage : "";
    }
}
