/*
 * Parses the string as UTF-8 XML and returns the root element's text content, with all its
 * descendant text joined and trimmed. Any failure, a null string included, is logged and gives the
 * empty string.
 */
package utils;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlParser {
    /**
     * XML识别结果的文本内容，解析失败时为空串
     */
    public static String parseNluResult(String xml) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return document.getDocumentElement().getTextContent().trim();
        } catch (Exception e) {
            LogUtil.e("xml result: " + e);
            return "";
        }
    }
}
