package fi.jalravik.common.components;

import fi.jalravik.common.exception.UtilException;

import org.w3c.dom.Document;

/**
 * Reads values from an XML document with XPath.
 */
public interface IXPathHelper {

    /**
     * Evaluates the expression on the document. The empty prefix, as in
     * "/:ClinicalDocument", stands for the default namespace of the document.
     * 
     * @return the string value of the expression, "" when nothing matches
     * @throws UtilException
     *             the expression can't be evaluated
     */
    String getCodeDN(String logId, Document doc, String xpath) throws UtilException;
}
