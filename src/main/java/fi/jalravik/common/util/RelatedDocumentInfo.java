/*
 * Plain holder that RelatedDocumentHelper returns. The tests expect the APND fields to come from
 * the relatedDocument whose typeCode is APND, and the RPLC fields from the one whose typeCode is
 * RPLC.
 */
package fi.jalravik.common.util;

/**
 * Version number and the appended (APND) and replaced (RPLC) parent document values read from a
 * CDA2 document.
 */
public class RelatedDocumentInfo {

    /**
     * Null when the document has no version number.
     */
    private Integer newVersionNumber;
    /**
     * Per the tests, this is the parentDocument's id root, such as "4.5.6". The code field holds
     * its code attribute and the set id field holds its setId root.
     */
    private String apndId;
    private String apndCode;
    private String apndSetId;
    /**
     * Stays false until set, so a document without an APND relation reads as having no append
     * values.
     */
    private boolean hasAppendValues;
    /**
     * Holds the replaced parent's id root, such as "1.2.3". It is filled the same way as the
     * append fields.
     */
    private String rplcId;
    private String rplCode;
    private String rplcSetId;
    /**
     * Stays false until set; the tests expect true when an RPLC relation is present.
     */
    private boolean hasReplaceValues;

    public Integer getNewVersionNumber() {
        return newVersionNumber;
    }

    public void setNewVersionNumber(Integer newVersionNumber) {
        this.newVersionNumber = newVersionNumber;
    }

    public String getApndId() {
        return apndId;
    }

    public void setApndId(String apndId) {
        this.apndId = apndId;
    }

    public String getApndCode() {
        return apndCode;
    }

    public void setApndCode(String apndCode) {
        this.apndCode = apndCode;
    }

    public String getApndSetId() {
        return apndSetId;
    }

    public void setApndSetId(String apndSetId) {
        this.apndSetId = apndSetId;
    }

    public boolean isHasAppendValues() {
        return hasAppendValues;
    }

    public void setHasAppendValues(boolean hasAppendValues) {
        this.hasAppendValues = hasAppendValues;
    }

    public String getRplcId() {
        return rplcId;
    }

    public void setRplcId(String rplcId) {
        this.rplcId = rplcId;
    }

    public String getRplCode() {
        return rplCode;
    }

    public void setRplCode(String rplCode) {
        this.rplCode = rplCode;
    }

    public String getRplcSetId() {
        return rplcSetId;
    }

    public void setRplcSetId(String rplcSetId) {
        this.rplcSetId = rplcSetId;
    }

    public boolean isHasReplaceValues() {
        return hasReplaceValues;
    }

    public void setHasReplaceValues(boolean hasReplaceValues) {
        this.hasReplaceValues = hasReplaceValues;
    }
}
