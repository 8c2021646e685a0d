/*
 * Searches an XML file for an element by name, rereading the file with dom4j on each call to
 * findElement. findElement compares the root's children and then their children directly. For
 * deeper levels it hands each grandchild to element(), which follows only the first-child chain
 * downward. Errors while reading or searching come back as an Exception that wraps the cause.
 */
package com.galraren.dynamic.card.frame.file.xml;

import java.io.File;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XMLParser {
	
	private static Logger logger = Logger.getLogger(XMLParser.class);

	private String path;
	
	public XMLParser(String path) {
		this.path = path;
	}
	
	public Element findElement(String elementName) throws Exception {
		// A missing file fails before dom4j is used, and this exception is thrown outside the try,
		// so it is not wrapped.
		if(!new File(path).exists()) {
			throw new Exception("Error [" + path + "] ,please check it !");
		}
		logger.info("The xml path [" + path + "]");
		SAXReader reader = new SAXReader(); 
		try {
			// do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = reader.read(new File(path));
			// The root itself is never compared with the name; the search starts at its children.
			Element root = document.getRootElement();
			Iterator<Element> eIterator = root.elementIterator();
			while (eIterator.hasNext()) {
				Element element = eIterator.next();
				if(element.getName().equals(elementName)) {
					return element;
				} else {
					if(element.elements().size()>=1) {
						Iterator<Element> validElements = element.elementIterator();
						while(validElements.hasNext()) {
							Element validElement = validElements.next();
							if(validElement.getName().equals(elementName)) {
								return validElement;
							} else {
								Element e = element(validElement, elementName);
								if(e != null) 
									return e;
								else continue;
							}
						}
					} else continue;
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			throw new Exception("Failed to parse xml [" + path + "]", e);
		}
		// Reached when nothing in the searched part of the tree matches.
		return null;
	}
	
	/**
	 * Returns the given element when its name matches and it has at least one child. Otherwise it
	 * recurses into its first child only, and it returns null once an element has no children.
	 */
	protected Element element(Element element, String name) throws Exception {
		try {
			Iterator<Element> elements = element.elementIterator();
			Element e = null;
			if(elements.hasNext()) 
				e = elements.next();
			else {
				return null;
			}
			String elementName = element.getName();
			if(name.equals(elementName)) {
				logger.info("Get the element [" + name + "] successfully !!");
				// The parent of the first child is the element passed in, so this returns that
				// element.
				return e.getParent();
			} else {
				return element(e, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Failed to get element [" + name + "]", e);
		}
	}
	
	/**
	 * Manual run against a fixed local file, printing the element found or the stack trace.
	 */
	public static void main(String[] args) {
	
		try {
			Element element = new XMLParser("C:\\Users\\sampleuser\\Desktop\\网络科技\\Spectro Smart Studio\\发送给你的图片\\Results_87.xml").findElement("SampleIDs");
			System.out.println(element);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
}
