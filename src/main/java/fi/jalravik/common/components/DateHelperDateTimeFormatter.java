package fi.jalravik.common.components;

import fi.jalravik.common.exception.UtilException;
import fi.jalravik.common.util.InternalServiceError;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between compact date strings, MM/dd/yyyy strings and java.util.Date. Every parse is
 * checked by formatting the result back with the same pattern and comparing it to the input, so
 * values the parser would adjust are rejected with error code 2001.
 */
public class DateHelperDateTimeFormatter {
    /**
     * These four formatters stay null unless the boolean constructor is used; the parse methods
     * reach them only when acceptAllFormats is true.
     */
    private DateTimeFormatter xmlYear = null; // YYYY
    private DateTimeFormatter xmlMonth = null; // YYYYMM
    private DateTimeFormatter xmlDate = null; // RRRRKKPP
    private DateTimeFormatter xmlDateHour = null; // RRRRKKPPTT
    private DateTimeFormatter xmlMediumDate = null; // RRRRKKPPTTMM
    private DateTimeFormatter xmlLongDate = null; // RRRRKKPPTTMMSS
    private DateTimeFormatter oracleDate = null; // KK/PP/RRRR
    private DateTimeFormatter oracleLongDate = null; // KK/PP/RRRR TT:MM:SS
    private boolean acceptAllFormats = false;
    /**
     * Same text that toHL7ShortDate and toHL7LongDate return for a null Date, so that output reads
     * back as empty or null instead of failing.
     */
    private static final String nullDate = "nulldate";

    /**
     * Use only year month day formats and only use seconds in time, i.e.:
     * <li>yyyyMMdd </li>
     * <li>yyyyMMddHHmmss</li>
     * <li>MM/dd/yyyy </li>
     * <li>MM/dd/yyyy HH:mm:ss</li>
     */
    public DateHelperDateTimeFormatter() {
        // Without acceptAllFormats only 8- and 14-character input is parsed, so the other formats
        // are left null.
        xmlDate = createDateTimeFormatter("yyyyMMdd");
        xmlLongDate = createDateTimeFormatter("yyyyMMddHHmmss");

        oracleDate = createDateTimeFormatter("MM/dd/yyyy");
        oracleLongDate = createDateTimeFormatter("MM/dd/yyyy HH:mm:ss");

        acceptAllFormats = false;
    }
    
    /**
     * 
     * @param acceptAllFormats Use all possible date formats, i.e:
     * <li>yyyy</li>
     * <li>yyyyMM</li>
     * <li>yyyyMMdd </li>
     * <li>yyyyMMddHH</li>
     * <li>yyyyMMddHHmm</li>
     * <li>yyyyMMddHHmmss </li>
     * <li>MM/dd/yyyy </li>
     * <li>MM/dd/yyyy HH:mm:ss</li>
     */
    public DateHelperDateTimeFormatter(boolean acceptAllFormats) {
        // All formats are built even when acceptAllFormats is false, but 4-, 6-, 10- and
        // 12-character input is still rejected in that case.
        xmlYear = createDateTimeFormatter("yyyy");
        xmlMonth = createDateTimeFormatter("yyyyMM");
        xmlDate = createDateTimeFormatter("yyyyMMdd");
        xmlDateHour = createDateTimeFormatter("yyyyMMddHH");
        xmlMediumDate = createDateTimeFormatter("yyyyMMddHHmm");
        xmlLongDate = createDateTimeFormatter("yyyyMMddHHmmss");

        oracleDate = createDateTimeFormatter("MM/dd/yyyy");
        oracleLongDate = createDateTimeFormatter("MM/dd/yyyy HH:mm:ss");

        this.acceptAllFormats = acceptAllFormats;
    }

    /**
     * Method used to parse date/time to Oracle date in MM/dd/yyyy format. The
     * parsing is strict, i.e. date and time formats have to be correct.
     * 
     * @param logId
     *            String
     * @param origDate
     *            string presenting the date, example "19990101", means 01-jan-1999
     * @return String in format MM/dd/yyyy
     * @throws UtilException
     */
    public String toOracleDate(String logId, String origDate) throws UtilException {
        return toOracleDate(logId, origDate, oracleDate);
    }

    /**
     * Method used to parse date/time to Oracle date in MM/dd/yyyy HH:mm:ss format.
     * The parsing is strict, i.e. date and time formats have to be correct.
     * 
     * @param logId
     *            String
     * @param origDate
     *            string presentations of date, example "19990101", means
     *            01-jan-1999
     * @return String MM/dd/yyyy HH:mm:ss
     * @throws UtilException
     */
    public String toOracleLongDate(String logId, String origDate) throws UtilException {
        return toOracleDate(logId, origDate, oracleLongDate);
    }

    /**
     * Method used to parse date/time or time to Oracle date in given
     * DateTimeFormatter format. The parsing is strict, i.e. date and time formats
     * have to be correct.
     * 
     * @param logId
     *            String
     * @param origDate
     *            string presentations of date, example "19990101", means
     *            01-jan-1999
     * @param sdf
     *            The requested format for the date
     * @return String in the requested format
     * @throws UtilException
     */
    public String toOracleDate(String logId, String origDate, DateTimeFormatter sdf) throws UtilException {
        LocalDateTime tempDate = null;
        String retDate = null;

        // Null, blank, whitespace-only and "nulldate" input all give "" rather than an error.
        if ((origDate == null) || (origDate.trim().length() == 0) || (origDate.equals(nullDate))) {
            retDate = "";
        } else {
            try {
                // formats YYYYMMDDHHMMSS OR YYYYMMDD
                if (origDate.length() == "yyyyMMddHHmmss".length()) {
                    // The pattern is chosen by input length alone. Lengths 14, 8, 12, 10, 4 and 6 are
                    // all distinct, so at most one branch matches.
                    tempDate = LocalDateTime.parse(origDate, xmlLongDate);
                } else if (origDate.length() == "yyyyMMdd".length()) {
                    tempDate = LocalDateTime.parse(origDate, xmlDate);
                } // checks other formats
                else if (acceptAllFormats && origDate.length() == "yyyyMMddHHmm".length()) {
                    // Lengths 12, 10, 4 and 6 are accepted only when acceptAllFormats is true;
                    // otherwise they reach the UtilException below.
                    tempDate = LocalDateTime.parse(origDate, xmlMediumDate);
                } else if (acceptAllFormats && origDate.length() == "yyyyMMddHH".length()) {
                    tempDate = LocalDateTime.parse(origDate, xmlDateHour);
                } else if (acceptAllFormats && origDate.length() == "yyyy".length()) {
                    // Missing fields take the defaults from createDateTimeFormatter: "1999" becomes
                    // 1999-01-01T00:00:00, which toOracleLongDate returns as "01/01/1999 00:00:00".
                    tempDate = LocalDateTime.parse(origDate, xmlYear);
                } else if (acceptAllFormats && origDate.length() == "yyyyMM".length()) {
                    tempDate = LocalDateTime.parse(origDate, xmlMonth);
                } else {
                    // If the date is of other format UtilException is thrown
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } catch (DateTimeParseException ex) {
                // Text that does not fit the chosen pattern reaches the 2001 check below.
                tempDate = null;
            }

            if (tempDate == null) {
                InternalServiceError error = new InternalServiceError();
                error.setErrorCode("2001");
                error.setErrorDescription(origDate);
                error.setCommonError(true);
                throw new UtilException(error);
            } else {
                // Example: "19990101015500" formatted with oracleLongDate gives "01/01/1999
                // 01:55:00"; with oracleDate the time is dropped, giving "01/01/1999".
                retDate = sdf.format(tempDate);

                // STRICT MAPPING
                if (origDate.length() == "yyyyMMddHHmmss".length()) {
                    // formats YYYYMMDDHHMMSS
                    if (!xmlLongDate.format(tempDate).equals(origDate)) {
                        // Reached when the parsed value does not format back to the input. For
                        // example, "19990231" is resolved to 1999-02-28, formats as "19990228" and
                        // is rejected.
                        InternalServiceError error = new InternalServiceError();
                        error.setErrorCode("2001");
                        error.setErrorDescription(origDate);
                        error.setCommonError(true);
                        throw new UtilException(error);
                    }
                } else if (origDate.length() == "yyyyMMdd".length()) {
                    // formats YYYYMMDD
                    if (!xmlDate.format(tempDate).equals(origDate)) {
                        InternalServiceError error = new InternalServiceError();
                        error.setErrorCode("2001");
                        error.setErrorDescription(origDate);
                        error.setCommonError(true);
                        throw new UtilException(error);
                    }
                } // checks other formats
                else if (origDate.length() == "yyyyMMddHH".length()) {
                    // formats YYYYMMDDHH
                    if (!xmlDateHour.format(tempDate).equals(origDate)) {
                        // The hour, minute, month and year checks can run only with
                        // acceptAllFormats true, because otherwise those lengths are rejected
                        // before parsing.
                        InternalServiceError error = new InternalServiceError();
                        error.setErrorCode("2001");
                        error.setErrorDescription(origDate);
                        error.setCommonError(true);
                        throw new UtilException(error);
                    }
                } else if (origDate.length() == "yyyyMMddHHmm".length()) {
                    // formats YYYYMMDDHHmm
                    if (!xmlMediumDate.format(tempDate).equals(origDate)) {
                        InternalServiceError error = new InternalServiceError();
                        error.setErrorCode("2001");
                        error.setErrorDescription(origDate);
                        error.setCommonError(true);
                        throw new UtilException(error);
                    }
                } else if (origDate.length() == "yyyyMM".length()) {
                    // formats yyyyMM
                    if (!xmlMonth.format(tempDate).equals(origDate)) {
                        InternalServiceError error = new InternalServiceError();
                        error.setErrorCode("2001");
                        error.setErrorDescription(origDate);
                        error.setCommonError(true);
                        throw new UtilException(error);
                    }
                } else if (origDate.length() == "yyyy".length()) {
                    // formats yyyy
                    if (!xmlYear.format(tempDate).equals(origDate)) {
                        InternalServiceError error = new InternalServiceError();
                        error.setErrorCode("2001");
                        error.setErrorDescription(origDate);
                        error.setCommonError(true);
                        throw new UtilException(error);
                    }
                }
            }
        }
        // Any non-empty value returned here has passed the round-trip check for its input length.
        return retDate;
    }

    /**
     * Parses a date/time string to java.util.Date, see
     * {@link #toDate(String, String, DateTimeFormatter)}.
     */
    public Date toDate(String logId, String origDate) throws UtilException {
        // Accepts the same input lengths as toOracleDate and returns null for null, blank or
        // "nulldate" input.
        return toDate(logId, origDate, oracleLongDate);
    }

    /**
     * Method is used to parse date/time string to java.util.Date object. The parsing
     * is strict so the given origDate parameter format has to be one of the
     * formats given to the constructor.
     * 
     * @param logId
     *            String
     * @param origDate
     *            string presenting date time in format RRRRKKPPTTMMSS or
     *            RRRRKKPP. For example: "19990101015500" is 01 jan 1999 01.55 and
     *            "19990101" is 01jan 1999 00:00:00
     * @return java.util.Date object.
     * @throws UtilException
     */
    public Date toDate(String logId, String origDate, DateTimeFormatter sdf) throws UtilException {
        LocalDateTime retDate = null;

        // Unlike toOracleDate, empty input gives null instead of "".
        if (origDate == null || origDate.trim().length() == 0 || origDate.equals(nullDate)) {
            return null;
        } else {
            try {
                // formats YYYYMMDDHHMMSS OR YYYYMMDD
                if (origDate.length() == "yyyyMMddHHmmss".length()) {
                    // The length selection and the round-trip check below mirror toOracleDate, so a
                    // change to the accepted formats has to be made in both methods.
                    retDate = LocalDateTime.parse(origDate, xmlLongDate);
                } else if (origDate.length() == "yyyyMMdd".length()) {
                    retDate = LocalDateTime.parse(origDate, xmlDate);
                } else if (acceptAllFormats && origDate.length() == "yyyyMMddHHmm".length()) {
                    retDate = LocalDateTime.parse(origDate, xmlMediumDate);
                } else if (acceptAllFormats && origDate.length() == "yyyyMMddHH".length()) {
                    retDate = LocalDateTime.parse(origDate, xmlDateHour);
                } else if (acceptAllFormats && origDate.length() == "yyyy".length()) {
                    retDate = LocalDateTime.parse(origDate, xmlYear);
                } else if (acceptAllFormats && origDate.length() == "yyyyMM".length()) {
                    retDate = LocalDateTime.parse(origDate, xmlMonth);
                } // If the date is of other format UtilException is thrown
                else {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } catch (DateTimeParseException ex) {
                // Text that does not fit the chosen pattern reaches the 2001 check below.
                retDate = null;
            }

            if (retDate == null) {
                InternalServiceError error = new InternalServiceError();
                error.setErrorCode("2001");
                error.setErrorDescription(origDate);
                error.setCommonError(true);
                throw new UtilException(error);
            }

            // STRICT MAPPING
            if (origDate.length() == "yyyyMMddHHmmss".length()) {
                // formats YYYYMMDDHHMMSS
                if (!xmlLongDate.format(retDate).equals(origDate)) {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } else if (origDate.length() == "yyyyMMdd".length()) {
                // formats YYYYMMDD
                if (!xmlDate.format(retDate).equals(origDate)) {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } else if (origDate.length() == "yyyyMMddHH".length()) {
                // formats YYYYMMDDHH
                if (!xmlDateHour.format(retDate).equals(origDate)) {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } else if (origDate.length() == "yyyyMMddHHmm".length()) {
                // formats YYYYMMDDHHmm
                if (!xmlMediumDate.format(retDate).equals(origDate)) {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } else if (origDate.length() == "yyyyMM".length()) {
                // formats yyyyMM
                if (!xmlMonth.format(retDate).equals(origDate)) {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            } else if (origDate.length() == "yyyy".length()) {
                // formats yyyy
                if (!xmlYear.format(retDate).equals(origDate)) {
                    InternalServiceError error = new InternalServiceError();
                    error.setErrorCode("2001");
                    error.setErrorDescription(origDate);
                    error.setCommonError(true);
                    throw new UtilException(error);
                }
            }

            // The local time is taken in the JVM default zone, the same zone that toHL7ShortDate
            // and toHL7LongDate use. Outside daylight-saving transitions, a Date produced here
            // therefore formats back to the same digits. A local time that falls in a
            // daylight-saving gap is moved forward by atZone.
            return retDate == null ? null : Date.from(retDate.atZone(ZoneId.systemDefault()).toInstant());
        }
    }

    /**
     * Method used to parse date to Oracle date in MM/dd/yyyy format. The parsing is
     * strict, i.e. date and time formats have to be correct.
     * 
     * @param origDate
     *            string presentations of date, example "19990101", means
     *            01-jan-1999
     * @return String in format MM/dd/yyyy
     * @throws UtilException
     *             if origDate is not in the given format
     */
    public String toOracleDate(String origDate) throws UtilException {
        // Uses a fixed logId text for callers that have none.
        return toOracleDate("LogId puuttuu!", origDate);
    }

    /**
     * Formats the date in format yyyyMMdd, for example: 20040630. A null date
     * gives "nulldate".
     * 
     * @return String in format yyyyMMdd
     */
    public String toHL7ShortDate(Date origDate) {
        // The parsing methods treat the "nulldate" result for a null Date as an empty value.
        String rval = "";
        if (origDate != null) {
            // Example: 30 June 2004 23:59 in the default zone gives "20040630"; the time of day is
            // dropped.
            rval = xmlDate.format(origDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
        } else {
            rval = nullDate;
        }

        return rval;
    }

    /**
     * Formats the date in format yyyyMMddHHmmss, for example: 20040630235900. A
     * null date gives "nulldate".
     * 
     * @return String in format yyyyMMddHHmmss
     */
    public String toHL7LongDate(Date origDate) {
        String rval = "";
        if (origDate != null) {
            rval = xmlLongDate.format(origDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
        } else {
            rval = nullDate;
        }

        return rval;
    }

    /**
     * Method used to parse date
     * 
     * @param logId
     * @param dateFormat
     *            date format used to parse the string. For example: yyyy or yyyyMM or
     *            yyyyMMdd or yyyyMMddHH or yyyyMMddHHmm or yyyyMMddHHmmss or
     *            MM/dd/yyyy or MM/dd/yyyy HH:mm:ss.
     * @param dateString
     *            string presenting the date
     * @return Date
     * @throws UtilException
     */
    public Date parseDate(String logId, String dateString, String dateFormat) throws UtilException {
        Date returnDate = null;
        SimpleDateFormat sdf = null;
        // Null, "" and "nulldate" give null. Whitespace-only text is not skipped here and fails
        // parsing.
        if (dateString != null && !dateString.isEmpty() && !dateString.equals(nullDate)) {

            // A new SimpleDateFormat on each call keeps the instance unshared, since
            // SimpleDateFormat is not thread-safe. It is lenient by default, and the round-trip
            // check below rejects the adjusted values that leniency produces.
            sdf = new SimpleDateFormat(dateFormat);
            ParsePosition pos = new ParsePosition(0);
            // This overload signals failure by returning null and setting the error index, not by
            // throwing.
            returnDate = sdf.parse(dateString, pos);

            if (returnDate == null || pos.getErrorIndex() != -1) { // Not parsable date or other error
                InternalServiceError error = new InternalServiceError();
                error.setErrorCode("2001");
                error.setErrorDescription(dateString);
                error.setCommonError(true);
                throw new UtilException(error);

            } else if (pos.getIndex() != dateString.length()) { // Whole string was not parsed
                // Rejects trailing text: with MM/dd/yyyy, "01/01/1999x" stops parsing at index 10.
                InternalServiceError error = new InternalServiceError();
                error.setErrorCode("2001");
                error.setErrorDescription(dateString);
                error.setCommonError(true);
                throw new UtilException(error);

            } else if (!sdf.format(returnDate).equals(dateString)) { // STRICT MAPPING
                // Lenient parsing rolls out-of-range fields over. With MM/dd/yyyy, "13/01/2000"
                // becomes 1 January 2001, formats as "01/01/2001" and is rejected here.
                InternalServiceError error = new InternalServiceError();
                error.setErrorCode("2001");
                error.setErrorDescription(dateString);
                error.setCommonError(true);
                throw new UtilException(error);
            }
        }

        return returnDate;
    }

    /**
     * Parses dates
     * 
     * @param dateString
     * @param dateFormat
     * @return Date
     * @throws UtilException
     */
    public Date parseDate(String dateString, String dateFormat) throws UtilException {
        // Uses a fixed logId text for callers that have none.
        return parseDate("LogId puuttuu!", dateString, dateFormat);
    }

    /**
     * Method used to get the current date formatted in the given format.
     * 
     * @return String
     */
    public String getFormattedDate(String dateFormat) {
        Date date = new Date();
        return getFormattedDate(date, dateFormat);
    }

    /**
     * Method used to get the given date formatted in the given format using the
     * Finnish locale.
     * 
     * @return String
     */
    public String getFormattedDate(Date date, String dateFormat) {
        // The Finnish locale affects only locale-dependent pattern letters, such as month and
        // weekday names.
        Locale locale = new Locale("fi", "FI");
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, locale);
        return formatter.format(date);
    }

    /**
     * Creates DateTimeFormatter for the given pattern; missing fields default to
     * the start of the period.
     */
    public DateTimeFormatter createDateTimeFormatter(String format) {
        // LocalDateTime.parse needs a full date and time, so fields absent from the pattern are
        // defaulted: with yyyyMM, "199905" parses as 1999-05-01T00:00. The defaults apply only
        // when the pattern does not supply the field, and they have no effect on formatting.
        return new DateTimeFormatterBuilder().appendPattern(format)
                .parseDefaulting(ChronoField.MONTH_OF_YEAR, 1L).parseDefaulting(ChronoField.DAY_OF_MONTH, 1L)
                .parseDefaulting(ChronoField.HOUR_OF_DAY, 0L).parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0L)
                .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0L).parseDefaulting(ChronoField.MILLI_OF_SECOND, 0L)
                .toFormatter();
    }
}
