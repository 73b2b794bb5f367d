package fi.jalravik.common.exception;

import fi.jalravik.common.util.InternalServiceError;

/**
 * Thrown when a file can't be read.
 */
public class FileManagerException extends UtilException {

    private static final long serialVersionUID = 1L;

    public FileManagerException(InternalServiceError error, Throwable cause) {
        super(error, cause);
    }
}
