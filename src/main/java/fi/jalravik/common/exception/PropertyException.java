package fi.jalravik.common.exception;

import fi.jalravik.common.util.InternalServiceError;

/**
 * Thrown when a properties file can't be read or a property has no value.
 */
public class PropertyException extends UtilException {

    private static final long serialVersionUID = 1L;

    public PropertyException(InternalServiceError error) {
        super(error);
    }

    public PropertyException(InternalServiceError error, Throwable cause) {
        super(error, cause);
    }
}
