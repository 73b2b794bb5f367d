package fi.jalravik.common.components;

import fi.jalravik.common.exception.UtilException;
import fi.jalravik.common.util.InternalServiceError;
import fi.jalravik.common.util.RelatedDocumentInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * RelatedDocumentHelper class contains code for parsing replace and append
 * information in related document entries.
 */
public class RelatedDocumentHelper {

    /**
     * Logger.
     */
    Logger log = LoggerFactory.getLogger(RelatedDocumentHelper.class);

    private LogHelper logHelper ;
   
   
    private IXPathHelper xpathHelper;

  /**
   * Creates the helper with its log and XPath helpers.
   * 
   * @throws UtilException
   */
  public RelatedDocumentHelper() throws UtilException {
      logHelper = new LogHelper();
      // Each instance creates its own LogHelper and XPathHelper.
      xpathHelper = new XPathHelper();

    }

    /**
     * Reads document information from a CDA2 document.
     * 
     * @throws UtilException
     *             Error occured while reading the document values
     * @param logId
     *            logId
     * @param doc
     *            document to read
     * @return RelatedDocumentInfo
     */
    public RelatedDocumentInfo getRelatedDocInfo(String logId, Document doc) throws UtilException {
        RelatedDocumentInfo rdi = new RelatedDocumentInfo();

        try {

            log.debug(logHelper.formatMsgBgn(logId));

            // get version number
            String versionNumber = xpathHelper.getCodeDN(logId, doc, "/ClinicalDocument/versionNumber/@value");
            // An absent or empty version number leaves the version unset. A non-numeric value
            // makes Integer.parseInt throw NumberFormatException, which the handler below wraps
            // like a failed lookup.
            if (versionNumber != null && versionNumber.length() > 0) {
                rdi.setNewVersionNumber(Integer.parseInt(versionNumber));
            }

            // Get appended document information

            rdi.setApndId(xpathHelper.getCodeDN(logId, doc, "ClinicalDocument/relatedDocument[@typeCode=\"APND\"]/parentDocument/id/@root"));

            // APND and RPLC entries are told apart only by the typeCode attribute of
            // relatedDocument; the same id, code and setId paths are read for each.
            rdi.setApndCode(xpathHelper.getCodeDN(logId, doc, "ClinicalDocument/relatedDocument[@typeCode=\"APND\"]/parentDocument/code/@code"));

            rdi.setApndSetId(xpathHelper.getCodeDN(logId, doc, "ClinicalDocument/relatedDocument[@typeCode=\"APND\"]/parentDocument/setId/@root"));

            // hasAppendValues depends only on the parent document id; a code or setId without an
            // id leaves it false.
            if (rdi.getApndId() != null && rdi.getApndId().length() > 0) {
                rdi.setHasAppendValues(true);
            }

            // Get replaced document information
            rdi.setRplcId(xpathHelper.getCodeDN(logId, doc, "ClinicalDocument/relatedDocument[@typeCode=\"RPLC\"]/parentDocument/id/@root"));
            rdi.setRplCode(xpathHelper.getCodeDN(logId, doc, "ClinicalDocument/relatedDocument[@typeCode=\"RPLC\"]/parentDocument/code/@code"));
            rdi.setRplcSetId(xpathHelper.getCodeDN(logId, doc, "ClinicalDocument/relatedDocument[@typeCode=\"RPLC\"]/parentDocument/setId/@root"));
            // Likewise, hasReplaceValues is set only from the replaced document's id.
            if (rdi.getRplcId() != null && rdi.getRplcId().length() > 0) {
                rdi.setHasReplaceValues(true);
            }

            log.debug(logHelper.formatMsgEnd(logId));
        } catch (UtilException | NumberFormatException ex) {
            // A failed lookup or a non-numeric version number is wrapped as error code 2005 with
            // the cause kept.
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2005");
            error.setCommonError(true);
            throw new UtilException(error, ex);
        }

        return rdi;
    }

    /**
     * Reads document information from a CDA2 document using the default
     * namespace prefix.
     * 
     * @throws UtilException
     *             Error occured while reading the document values
     * @param logId
     *            logId
     * @param doc
     *            document to read
     * @return RelatedDocumentInfo
     */
    public RelatedDocumentInfo getRelatedDocInfoDN(String logId, Document doc) throws UtilException {
        RelatedDocumentInfo rdi = new RelatedDocumentInfo();

        try {

            log.debug(logHelper.formatMsgBgn(logId));

            // get version number
            String versionNumber = xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:versionNumber/@value");

            // These paths spell every step with the ':' prefix, which is the only difference from
            // getRelatedDocInfo. When a field is added, both methods have to be changed together.
            if (versionNumber != null && versionNumber.length() > 0) {
                rdi.setNewVersionNumber(Integer.parseInt(versionNumber));
            }

            // Get appended document information
            rdi.setApndId(xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:relatedDocument[@typeCode=\"APND\"]/:parentDocument/:id/@root"));

            rdi.setApndCode(xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:relatedDocument[@typeCode=\"APND\"]/:parentDocument/:code/@code"));

            rdi.setApndSetId(xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:relatedDocument[@typeCode=\"APND\"]/:parentDocument/:setId/@root"));

            if (rdi.getApndId() != null && rdi.getApndId().length() > 0) {
                rdi.setHasAppendValues(true);
            }

            // Get replaced document information
            rdi.setRplcId(xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:relatedDocument[@typeCode=\"RPLC\"]/:parentDocument/:id/@root"));
            rdi.setRplCode(xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:relatedDocument[@typeCode=\"RPLC\"]/:parentDocument/:code/@code"));
            rdi.setRplcSetId(xpathHelper.getCodeDN(logId, doc, "/:ClinicalDocument/:relatedDocument[@typeCode=\"RPLC\"]/:parentDocument/:setId/@root"));

            if (rdi.getRplcId() != null && rdi.getRplcId().length() > 0) {
                rdi.setHasReplaceValues(true);
            }

            log.debug(logHelper.formatMsgEnd(logId));
        } catch (UtilException | NumberFormatException ex) {
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2005");
            error.setCommonError(true);
            throw new UtilException(error, ex);
        }

        return rdi;
    }
}
