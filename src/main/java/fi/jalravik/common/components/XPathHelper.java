package fi.jalravik.common.components;

import fi.jalravik.common.exception.UtilException;
import fi.jalravik.common.util.InternalServiceError;

import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * XPath helper on the JDK's javax.xml.xpath.
 */
public class XPathHelper implements IXPathHelper {

    /**
     * The empty prefix is bound to the namespace of the root element. A document parsed without
     * namespaces has none, so an expression that uses the prefix fails on it.
     */
    @Override
    public String getCodeDN(String logId, Document doc, String xpath) throws UtilException {
        final String defaultNamespace = doc.getDocumentElement().getNamespaceURI();
        XPath xp = XPathFactory.newInstance().newXPath();
        xp.setNamespaceContext(new NamespaceContext() {
            @Override
            public String getNamespaceURI(String prefix) {
                return XMLConstants.DEFAULT_NS_PREFIX.equals(prefix) ? defaultNamespace : null;
            }

            @Override
            public String getPrefix(String namespaceURI) {
                return null;
            }

            @Override
            public Iterator<String> getPrefixes(String namespaceURI) {
                return null;
            }
        });
        try {
            return xp.evaluate(xpath, doc);
        } catch (XPathExpressionException ex) {
            InternalServiceError error = new InternalServiceError();
            error.setErrorCode("2005");
            error.setErrorDescription(xpath);
            error.setCommonError(true);
            throw new UtilException(error, ex);
        }
    }
}
