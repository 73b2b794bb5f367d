/*
 * Reads example/cda.xml as text and parses it into a namespace-aware DOM. RelatedDocumentHelper
 * then supplies the version number and the replace/append values. XPathHelper reads the effective
 * time, and DateHelperDateTimeFormatter rewrites it for printing. Every helper call passes
 * "example" as its log id.
 */
import fi.jalravik.common.components.DateHelperDateTimeFormatter;
import fi.jalravik.common.components.FileManager;
import fi.jalravik.common.components.RelatedDocumentHelper;
import fi.jalravik.common.components.XPathHelper;
import fi.jalravik.common.util.RelatedDocumentInfo;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads example/cda.xml and prints its version, replaced document and effective time.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String xml = new FileManager().getFileAsString("example", "example/cda.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required here: the DN methods bind the empty prefix to the root
        // element's namespace URI, and the tests show getRelatedDocInfoDN failing with 2005 on a
        // plain parse.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));

        RelatedDocumentInfo info = new RelatedDocumentHelper().getRelatedDocInfoDN("example", doc);
        System.out.println("version: " + info.getNewVersionNumber());
        System.out.println("replaces: " + info.isHasReplaceValues() + " id=" + info.getRplcId()
                + " code=" + info.getRplCode() + " setId=" + info.getRplcSetId());
        System.out.println("appends: " + info.isHasAppendValues());
        String effectiveTime = new XPathHelper().getCodeDN("example", doc, "/:ClinicalDocument/:effectiveTime/@value");
        // A value such as "19990131015509" is printed as "01/31/1999 01:55:09", as the formatter's
        // tests expect.
        System.out.println("effective: " + new DateHelperDateTimeFormatter().toOracleLongDate("example", effectiveTime));
    }
}
