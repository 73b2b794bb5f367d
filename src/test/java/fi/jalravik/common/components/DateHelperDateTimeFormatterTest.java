/*
 * Tests DateHelperDateTimeFormatter's conversions between HL7 strings (yyyyMMdd or
 * yyyyMMddHHmmss), "MM/dd/yyyy" text and java.util.Date. Null or "nulldate" input gives an empty
 * result, and invalid input gives a UtilException with error code 2001. The expected Dates are
 * built from local wall-clock fields, so the assertions compare times of day rather than raw
 * instants.
 */
package fi.jalravik.common.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fi.jalravik.common.exception.UtilException;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class DateHelperDateTimeFormatterTest {

    private final DateHelperDateTimeFormatter helper = new DateHelperDateTimeFormatter();

    /**
     * Converts the fields through the JVM's default zone, so the expected Date has the given local
     * time whatever zone the test runs in.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        return Date.from(LocalDateTime.of(year, month, day, hour, minute, second)
                .atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * assertThrows accepts UtilException or any subclass and returns it, so the error code can be
     * checked in one line.
     */
    private static void assertError2001(Executable call) {
        assertEquals("2001", assertThrows(UtilException.class, call).getError().getErrorCode());
    }

    @Test
    void toOracleDateAndLongDate() throws UtilException {
        assertEquals("01/31/1999", helper.toOracleDate("19990131"));
        assertEquals("01/31/1999 01:55:09", helper.toOracleLongDate("log", "19990131015509"));
        // With the true flag, a six-digit yyyyMM value is accepted and filled out to the first of
        // the month at midnight. The default instance rejects the same value further down.
        assertEquals("05/01/1999 00:00:00", new DateHelperDateTimeFormatter(true).toOracleLongDate("log", "199905"));
    }

    @Test
    void toDate() throws UtilException {
        assertEquals(date(1999, 1, 31, 1, 55, 9), helper.toDate("log", "19990131015509"));
        assertEquals(date(1999, 1, 31, 0, 0, 0), helper.toDate("log", "19990131"));
    }

    @Test
    void toHL7ShortAndLongDate() {
        assertEquals("20040630", helper.toHL7ShortDate(date(2004, 6, 30, 23, 59, 1)));
        assertEquals("20040630235901", helper.toHL7LongDate(date(2004, 6, 30, 23, 59, 1)));
        // A null Date gives the marker "nulldate", which toOracleDate and toDate read back as
        // empty.
        assertEquals("nulldate", helper.toHL7LongDate(null));
    }

    @Test
    void parseDate() throws UtilException {
        assertEquals(date(2004, 6, 30, 0, 0, 0), helper.parseDate("06/30/2004", "MM/dd/yyyy"));
    }

    @Test
    void getFormattedDateUsesFinnishMonthNames() {
        // June comes out as the Finnish genitive "kesäkuuta", so the month names don't follow the
        // JVM's default locale.
        assertEquals("30. kesäkuuta 2004", helper.getFormattedDate(date(2004, 6, 30, 0, 0, 0), "d. MMMM yyyy"));
    }

    @Test
    void emptyInputGivesEmptyResult() throws UtilException {
        assertEquals("", helper.toOracleDate(null));
        assertEquals("", helper.toOracleDate("nulldate"));
        assertNull(helper.toDate("log", null));
        assertNull(helper.toDate("log", "nulldate"));
        // A null text gives null whatever the pattern.
        assertNull(helper.parseDate(null, "yyyyMMdd"));
    }

    @Test
    void badDatesGiveError2001() {
        // adjusted by the parser
        assertError2001(() -> helper.toOracleDate("19990231"));
        // toDate rejects the same impossible date instead of returning a rolled-over Date.
        assertError2001(() -> helper.toDate("log", "19990231"));
        // length accepted only with acceptAllFormats
        assertError2001(() -> helper.toOracleDate("199905"));
        assertError2001(() -> helper.toDate("log", "199905"));
        // text that does not parse
        assertError2001(() -> helper.toOracleDate("19991301"));
        assertError2001(() -> helper.toOracleDate("abcdefgh"));
        assertError2001(() -> helper.toDate("log", "19991301"));
        assertError2001(() -> helper.toDate("log", "abcdefgh"));
    }

    @Test
    void parseDateIsStrict() {
        // The three cases are month 13, valid text followed by a trailing "x", and text with no
        // date at all. parseDate neither rolls values over nor ignores leftover characters.
        assertError2001(() -> helper.parseDate("13/01/2000", "MM/dd/yyyy"));
        assertError2001(() -> helper.parseDate("01/01/1999x", "MM/dd/yyyy"));
        assertError2001(() -> helper.parseDate("x", "MM/dd/yyyy"));
    }
}
