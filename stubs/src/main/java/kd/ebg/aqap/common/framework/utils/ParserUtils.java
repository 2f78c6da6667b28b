// Stand-in for the host payment-gateway platform (not the real host code): reads required and optional child elements.
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import org.jdom2.Element;

public class ParserUtils {
    public static String checkUnNullableElement(Element parent, String name) {
        return checkUnNullableElementUnTrim(parent, name).trim();
    }

    public static String checkUnNullableElementUnTrim(Element parent, String name) {
        String text = parent == null ? null : parent.getChildText(name);
        if (text == null) {
            throw EBExceiptionUtil.serviceException("missing element <" + name + ">");
        }
        return text;
    }

    public static String getUnNullElementTextValue(Element parent, String name, String desc) {
        String text = parent == null ? null : parent.getChildText(name);
        return text == null ? "" : text;
    }
}
