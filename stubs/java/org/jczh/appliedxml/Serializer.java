// Replacement for the appliedxml XML library (no registry serves it): reads a document into objects.
// A List<X> is the root element holding one element per X; an object's fields are read from its
// attributes or its child elements of the same name.
package org.jczh.appliedxml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class Serializer {
    private ClassNamingStrategy namingStrategy = new ClassNamingStrategy() {
        @Override
        public String translateName(Class type) {
            return type.getSimpleName();
        }
    };

    public void setClassNamingStrategy(ClassNamingStrategy namingStrategy) {
        this.namingStrategy = namingStrategy;
    }

    @SuppressWarnings("unchecked")
    public <T> T fromXml(Reader reader, Type type) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(reader)).getDocumentElement();
            return (T) read(root, type);
        } catch (NodeException e) {
            throw e;
        } catch (Exception e) {
            throw new NodeException("cannot read the document", e);
        }
    }

    private Object read(Element element, Type type) throws Exception {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        check(element, raw);
        if (List.class.isAssignableFrom(raw)) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    list.add(read((Element) child, itemType));
                }
            }
            return list;
        }
        Object object = raw.getDeclaredConstructor().newInstance();
        for (Field field : raw.getDeclaredFields()) {
            String text = element.hasAttribute(field.getName()) ? element.getAttribute(field.getName()) : childText(element, field.getName());
            if (text != null) {
                field.setAccessible(true);
                field.set(object, convert(text.trim(), field.getType()));
            }
        }
        return object;
    }

    private void check(Element element, Class<?> type) {
        String expected = namingStrategy.translateName(type);
        if (!expected.equals(element.getTagName())) {
            throw new NodeException("expected <" + expected + "> but found <" + element.getTagName() + ">", null);
        }
    }

    private static String childText(Element element, String name) {
        NodeList nodes = element.getElementsByTagName(name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    private static Object convert(String text, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        return text;
    }
}
