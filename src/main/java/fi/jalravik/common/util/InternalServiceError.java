package fi.jalravik.common.util;

/**
 * Error information carried by the library's exceptions: an error code, an optional
 * description and whether the error is a common one.
 */
public class InternalServiceError {

    private String errorCode;
    private String errorDescription;
    private boolean commonError;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * @param errorDescription
     *            text such as a String or a StringBuffer, kept as a String
     */
    public void setErrorDescription(CharSequence errorDescription) {
        this.errorDescription = errorDescription == null ? null : errorDescription.toString();
    }

    public boolean isCommonError() {
        return commonError;
    }

    public void setCommonError(boolean commonError) {
        this.commonError = commonError;
    }
}
