/*
 * Tests RelatedDocumentHelper on a CDA document that has one APND and one RPLC relatedDocument.
 * The version number is set through a format argument. getRelatedDocInfo is run on a plain parse
 * and getRelatedDocInfoDN on a namespace-aware one, and both must fill the same values. A wrong
 * parse mode or a non-numeric version gives error 2005.
 */
package fi.jalravik.common.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.jalravik.common.exception.UtilException;
import fi.jalravik.common.util.RelatedDocumentInfo;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class RelatedDocumentHelperTest {

    /**
     * The two parent documents carry different id, code and setId values, so swapping the APND and
     * RPLC values would fail the assertions. The %s is the version number.
     */
    private static final String CDA = "<ClinicalDocument xmlns=\"urn:hl7-org:v3\">"
            + "<versionNumber value=\"%s\"/>"
            + "<relatedDocument typeCode=\"APND\"><parentDocument>"
            + "<id root=\"4.5.6\"/><code code=\"34133-9\"/><setId root=\"4.5.9\"/>"
            + "</parentDocument></relatedDocument>"
            + "<relatedDocument typeCode=\"RPLC\"><parentDocument>"
            + "<id root=\"1.2.3\"/><code code=\"11488-4\"/><setId root=\"1.2.9\"/>"
            + "</parentDocument></relatedDocument></ClinicalDocument>";

    private static Document parse(String version, boolean namespaceAware) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, the DOM keeps the urn:hl7-org:v3 declaration only as an
        // attribute, and elements have no namespace URI.
        factory.setNamespaceAware(namespaceAware);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(String.format(CDA, version).getBytes()));
    }

    private static void assertValues(RelatedDocumentInfo info) {
        // The version text "3" must come back as the Integer 3.
        assertEquals(Integer.valueOf(3), info.getNewVersionNumber());
        assertTrue(info.isHasReplaceValues());
        assertEquals("1.2.3", info.getRplcId());
        assertEquals("11488-4", info.getRplCode());
        assertEquals("1.2.9", info.getRplcSetId());
        assertTrue(info.isHasAppendValues());
        assertEquals("4.5.6", info.getApndId());
        assertEquals("34133-9", info.getApndCode());
        assertEquals("4.5.9", info.getApndSetId());
    }

    @Test
    void getRelatedDocInfo() throws Exception {
        assertValues(new RelatedDocumentHelper().getRelatedDocInfo("log", parse("3", false)));
    }

    @Test
    void getRelatedDocInfoDN() throws Exception {
        assertValues(new RelatedDocumentHelper().getRelatedDocInfoDN("log", parse("3", true)));
    }

    @Test
    void unreadableDocumentGivesError2005() throws Exception {
        RelatedDocumentHelper helper = new RelatedDocumentHelper();
        // getRelatedDocInfoDN can't read a document parsed without namespaces, because the root
        // element then has no namespace URI for the empty prefix to stand for.
        Document plain = parse("3", false);
        assertEquals("2005", assertThrows(UtilException.class,
                () -> helper.getRelatedDocInfoDN("log", plain)).getError().getErrorCode());
        // A version of "x" can't become an Integer. Both variants report it as error 2005 rather
        // than letting a number parsing exception through.
        Document badVersion = parse("x", false);
        assertEquals("2005", assertThrows(UtilException.class,
                () -> helper.getRelatedDocInfo("log", badVersion)).getError().getErrorCode());
        Document badVersionDN = parse("x", true);
        assertEquals("2005", assertThrows(UtilException.class,
                () -> helper.getRelatedDocInfoDN("log", badVersionDN)).getError().getErrorCode());
    }
}
