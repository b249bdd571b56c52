// Stand-in for libGDX's XmlReader (XML parser): builds an element tree with the JDK's SAX parser.
package com.badlogic.gdx.utils;

import java.io.InputStream;
import java.util.ArrayList;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ac {
	public a a(com.badlogic.gdx.c.a file) {
		a[] root = new a[1];
		try (InputStream in = file.read()) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				a current;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					current = new a(qName, current);
					if (root[0] == null)
						root[0] = current;
					for (int i = 0; i < attributes.getLength(); i++)
						current.attributes.put(attributes.getQName(i), attributes.getValue(i));
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					current.text = (current.text == null ? "" : current.text) + new String(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (current.text != null && (current.text = current.text.trim()).isEmpty())
						current.text = null;
					current = current.parent;
				}
			});
		} catch (Exception e) {
			// A plain RuntimeException, unlike libGDX, which throws SerializationException, so
			// code catching that type will not catch this.
			throw new RuntimeException("Error parsing file: " + file.path(), e);
		}
		return root[0];
	}

	public static class a {
		private final String name;
		private final o<String, String> attributes = new o<>();
		private final ArrayList<a> children = new ArrayList<>();
		private final a parent;
		private String text;

		a(String name, a parent) {
			this.name = name;
			this.parent = parent;
			if (parent != null)
				parent.children.add(this);
		}

		public String a(String name) {
			String value = attributes.map.get(name);
			if (value == null)
				throw new RuntimeException("Element " + this.name + " doesn't have attribute: " + name);
			return value;
		}

		public a a(int index) {
			return children.get(index);
		}

		/**
		 * Never null here; libGDX returns null for an element that has no attributes.
		 */
		public o<String, String> b() {
			return attributes;
		}

		public int c() {
			return children.size();
		}

		public String d() {
			return text;
		}

		public a d(String name) {
			for (a child : children)
				if (child.name.equals(name))
					return child;
			return null;
		}

		public a e() {
			return parent;
		}

		public a e(String name) {
			for (a child : children) {
				a found = child.name.equals(name) ? child : child.e(name);
				if (found != null)
					return found;
			}
			return null;
		}

		public float f(String name) {
			return Float.parseFloat(a(name));
		}

		public int g(String name) {
			return Integer.parseInt(a(name));
		}

		public boolean h(String name) {
			return Boolean.parseBoolean(a(name));
		}

		public String i(String name) {
			String value = attributes.map.get(name);
			a child = d(name);
			if (value == null && child != null)
				value = child.text;
			if (value == null)
				throw new RuntimeException("Element " + this.name + " doesn't have attribute or child: " + name);
			return value;
		}
	}
}
