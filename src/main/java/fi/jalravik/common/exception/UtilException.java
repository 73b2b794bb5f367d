/*
 * Checked exception that wraps an InternalServiceError and builds its message from that error.
 */
package fi.jalravik.common.exception;

import fi.jalravik.common.util.InternalServiceError;

/**
 * Checked exception of the library's components; the error code tells what failed.
 */
public class UtilException extends Exception {

    private static final long serialVersionUID = 1L;

    private final InternalServiceError error;

    public UtilException(InternalServiceError error) {
        this(error, null);
    }

    public UtilException(InternalServiceError error, Throwable cause) {
        // The error must not be null, because its code is read here. Code "2005" with description
        // "/:x" gives "Error code 2005: /:x", and with no description just "Error code 2005".
        super("Error code " + error.getErrorCode()
                + (error.getErrorDescription() == null ? "" : ": " + error.getErrorDescription()), cause);
        this.error = error;
    }

    public InternalServiceError getError() {
        return error;
    }
}
