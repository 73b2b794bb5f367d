package fi.jalravik.common.components;

/**
 * Builds the text of the components' log messages, each led by the logId.
 */
public class LogHelper {

    /**
     * @return message logged when an operation begins
     */
    public String formatMsgBgn(String logId) {
        return formatMsg(logId) + " begin";
    }

    /**
     * @return message logged when an operation ends
     */
    public String formatMsgEnd(String logId) {
        return formatMsg(logId) + " end";
    }

    /**
     * @return message that carries only the logId
     */
    public String formatMsg(String logId) {
        return "[" + logId + "]";
    }

    /**
     * @return message with the given text and value
     */
    public String formatMsg(String logId, String text, String value) {
        return formatMsg(logId) + " " + text + ": " + value;
    }
}
