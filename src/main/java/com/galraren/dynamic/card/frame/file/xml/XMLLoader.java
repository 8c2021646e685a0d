/*
 * Builds an XML file from a flat list of SuperElement records through a DOM Document held by the
 * instance, and can also SAX-parse an input stream. buildXml finds the root records, creates one
 * XML root named after the first of them, and nests the children through createElement. createXml
 * then writes the document to the path in FileProperties. The document is created once, in the
 * constructor, and DOM accepts only one document element, so each instance builds a single file.
 */
package com.galraren.dynamic.card.frame.file.xml;

import com.galraren.dynamic.card.frame.file.core.AbstractClazzLoader;
import com.galraren.dynamic.card.frame.file.core.FileProperties;
import com.galraren.dynamic.card.frame.file.xml.bean.SuperElement;
import com.galraren.dynamic.card.frame.file.xml.bean.XMLUtil;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XMLLoader extends AbstractClazzLoader {
	
	private static Logger logger = Logger.getLogger(XMLLoader.class);
	
	/**
	 * Replaced on each resourceParse call; nothing else in this class reads it.
	 */
	private SAXHandler saxHandler;
	
	/**
	 * Target of every create call; set by init and filled by buildXml or createRootNode.
	 */
	private Document document ;
	
	public XMLLoader() {
		init() ;
	}

	@Override
	public Object resourceParse(FileInputStream fileInputStream) throws IOException {
		
		SAXParserFactory saxfac = SAXParserFactory.newInstance();
		
		// Parser setup errors and SAX errors are wrapped in IOException, while I/O errors are
		// rethrown as they are.
		try {
			// do not resolve external entities
			saxfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxparser = saxfac.newSAXParser();
			saxHandler = new SAXHandler();
			// The parser pushes events to the handler while it reads the stream.
			saxparser.parse(fileInputStream, saxHandler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
		return null;
	}

	@Override
	public Map<String, Object> resourceMap(Object object) {
		return null;
	}

	@Override
	public Object resourceFile(String path) {
		return super.resourceFile(path);
	}
	
	
	
	/**
	 * 创建新的 Document 用于对xml文件的操作
	 */
	public void init() {
		// On a configuration error this is only logged, and document stays null.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			logger.error(Util.formatPrint("Failed to create document for xml", "*", 120));
		}
	}
	
	/**
	 * 创建一个根节点
	 * @param rootNode
	 * @return
	 */
	public Element createRootNode(SuperElement rootNode) {
		//判断根节点
		if (Util.isEmpty(rootNode)) {
			logger.error("There is no root node []");
			return null;
		}
		
		//获取根节点的名称
		String rootNodeName = XMLUtil.getRootNodeName(rootNode);
		// Appending to the Document itself makes this element the document element.
		Element rootNodeXml = document.createElement(rootNodeName) ;
		document.appendChild(rootNodeXml); 
		
		return rootNodeXml;
	}
	
	public File buildXml(List<SuperElement> superElements,FileProperties fileProperties) {
		List<SuperElement> rootNodes = XMLUtil.getRootNodes(superElements);
		if (Util.isEmpty(rootNodes) && rootNodes.isEmpty()) {
			logger.error("There is no root node []");
			return null;
		}
		
		// Only the first root record names the XML root and supplies its attributes.
		String rootNodeName = XMLUtil.getRootNodeName(rootNodes.get(0));
		Element rootNodeXml = document.createElement(rootNodeName) ;
		document.appendChild(rootNodeXml);
		
		//添加根元素属性
		XMLUtil.addAttribute(XMLUtil.getRootNodeAttribute(rootNodes.get(0), superElements), rootNodeXml);
		
		// Children of every root record are nested under the single XML root element.
		for (SuperElement rootNode : rootNodes) {
			List<SuperElement> elements = XMLUtil.getChildNode(rootNode, superElements);
			createElement(rootNodeXml, elements, superElements);
		}
		
		return createXml(fileProperties);
	}
	
	public void createElement(Element rootNode,List<SuperElement> childNode,List<SuperElement> allElements) {
		for (SuperElement element : childNode) {
			
			// The key-value pairs are used only when the record is a leaf.
			Map<String, Object> objects = XMLUtil.key2Value(element);
			//子节点的节点名称
			String elementName = XMLUtil.getJobType(element).rootElementName();
			// An empty rootElementName marks a leaf. Each pair becomes its own element named by
			// the key, holding the value as CDATA so that < and & need no escaping. String.valueOf
			// turns a null value into the text "null".
			if(Util.isEmpty(elementName)){//当elementName为空或者是null时标识子节点是一个叶子节点
				for(Map.Entry<String, Object> object : objects.entrySet()) {
					Element innerElement = document.createElement(object.getKey());
					String value = String.valueOf(object.getValue());
					innerElement.appendChild(document.createCDATASection(value));
					// Every element made from the same record gets that record's full attribute
					// set.
					rootNode.appendChild(innerElement);
					//添加属性值
					XMLUtil.addAttribute(XMLUtil.getAttribute(element, allElements), innerElement);
				}
			}else {
				// A non-leaf record becomes one element named by its job type, with attributes
				// added. Its child records are filled in recursively before it is appended, so the
				// nesting follows the parent links that XMLUtil resolves.
				Element e = document.createElement(elementName) ;
				XMLUtil.addAttribute(XMLUtil.getAttribute(element, allElements), e);
				//查询子节点元素
				List<SuperElement> childs = XMLUtil.getChildNode(element, allElements);
				if (!childs.isEmpty()) {
					createElement(e, childs, allElements);
				}
				rootNode.appendChild(e);
			}
			
		}
	}
	
	public File createXml(FileProperties fileProperties) {
		TransformerFactory tf = TransformerFactory.newInstance();
		try {
			String path = fileProperties.getPath();
			File file = new File(path) ;
			// Creates an empty file at the given path, taken as relative to the working directory
			// when the path is relative.
			if (!file.exists()) {
				file.createNewFile();
			}
			// A relative path is prefixed with the classpath root from the context class loader,
			// e.g. "out/a.xml" becomes the classes directory followed by "out/a.xml", before the
			// output path is read.
			if (!file.isAbsolute()) {
				URL url = Thread.currentThread().getContextClassLoader().getResource("");
				path = url.getFile()+path ;
				fileProperties.setPath(path);
			}
			Transformer transformer = null;
			transformer = tf.newTransformer();
			DOMSource source = new DOMSource(document);
			// The same charset is used for the XML declaration and for the writer, so the declared
			// and actual encodings agree.
			transformer.setOutputProperty(OutputKeys.ENCODING, fileProperties.getCharSet());//字符编码  
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");//设置换行
			// Try-with-resources closes the writer and the stream even when transform throws.
			try (FileOutputStream fos = new FileOutputStream(new File(fileProperties.getWholePath()));
					PrintWriter pw = new PrintWriter(new OutputStreamWriter(fos, fileProperties.getCharSet()))) {
				StreamResult result = new StreamResult(pw);
				transformer.transform(source, result);
			}
			
			logger.info(fileProperties.getWholePath());
			return new File(fileProperties.getWholePath()); 
		} catch (IllegalArgumentException | TransformerException | IOException e) {
			// Failures are logged with the target path and reported to the caller as null.
			e.printStackTrace();
			logger.error("Failed to create xml file [" + fileProperties.getWholePath() + "]") ;
			return null;
		}
	}
}
