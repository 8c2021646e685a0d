/*
 * Reflection helpers that build an XML tree from a flat list of SuperElement beans. Each bean's
 * @Elements annotation gives its kind, its child and attribute class names and an optional root
 * tag name. Roots are the SUPERNODE beans, while children and attributes are found in the same
 * list by fully qualified class name and equal order. key2Value turns a bean's own fields into a
 * map that addAttribute copies onto a DOM element.
 */
package com.galraren.dynamic.card.frame.file.xml.bean;

import com.galraren.dynamic.card.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;

public class XMLUtil {

	public static Elements getJobType(Class<?> clazz)
			throws InstantiationException, IllegalAccessException {
		Object node = clazz.newInstance();
		Elements type = node.getClass().getAnnotation(Elements.class);
		return type;
	}

	public static Elements getJobType(Object object) {
		Elements type = object.getClass().getAnnotation(Elements.class);
		return type;
	}

	public static SuperElement getRootNode(List<SuperElement> list) {
		for (SuperElement node : list) {
			Elements t = getJobType(node);
			if (Util.isEmpty(t))
				continue;
			Type type = t.type();
			if (Type.SUPERNODE.equals(type)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Same filter as getRootNode, but keeps every SUPERNODE bean in list order.
	 */
	public static List<SuperElement> getRootNodes(List<SuperElement> list) {
		List<SuperElement> rootNodes = new ArrayList<>();
		for (SuperElement node : list) {
			Elements t = getJobType(node);
			if (Util.isEmpty(t))
				continue;
			Type type = t.type();
			if (Type.SUPERNODE.equals(type)) {
				rootNodes.add(node);
			}
		}
		return rootNodes;
	}

	public static String getPackageName(SuperElement node) {
		Package pack = node.getClass().getPackage();
		String packName = pack.getName();
		return packName;
	}

	public static List<SuperElement> getChildNode(SuperElement node,
			List<SuperElement> list) {
		List<SuperElement> superNodes = new ArrayList<>();
		Elements type = getJobType(node);
		String childName = type.childClassName();
		if (Util.isEmpty(childName))
			return superNodes;
		String packName = getPackageName(node);
		String[] names = childName.split(",");
		for (String name : names) {
			// 未写包名的类名补上当前包名
			if (!name.contains("."))
				name = packName + "." + name;
			for (SuperElement sn : list) {
				if (name.equals(sn.getClass().getName())) {
					// Objects.equals also counts two null orders as equal.
					if (Objects.equals(sn.getOrder(), node.getOrder()))
						superNodes.add(sn);
				}
			}
		}
		return superNodes;
	}

	/**
	 * Returns the first bean whose class is one of the attributeClassName entries and whose order
	 * equals the node's; names are qualified as in getChildNode.
	 */
	public static SuperElement getAttribute(SuperElement node,
			List<SuperElement> list) {
		// The fallback is a fresh SuperElement, not null, so callers get an object even when
		// nothing matches.
		SuperElement res = new SuperElement();
		Elements type = getJobType(node);
		String childName = type.attributeClassName();
		if (Util.isEmpty(childName))
			return res;
		String packName = getPackageName(node);
		String[] names = childName.split(",");
		for (String name : names) {
			if (!name.contains("."))
				name = packName + "." + name;
			for (SuperElement sn : list) {
				if (name.equals(sn.getClass().getName())
						&& Objects.equals(node.getOrder(), sn.getOrder())) {
					res = sn;
					return res;
				}
			}

		}
		return res;
	}

	/**
	 * Like getAttribute, but only a bean with order 0 matches, whatever the node's own order is.
	 */
	public static SuperElement getRootNodeAttribute(SuperElement node,
			List<SuperElement> list) {
		SuperElement res = new SuperElement();
		Elements type = getJobType(node);
		String childName = type.attributeClassName();
		if (Util.isEmpty(childName))
			return res;
		String packName = getPackageName(node);
		String[] names = childName.split(",");
		for (String name : names) {
			if (!name.contains("."))
				name = packName + "." + name;
			for (SuperElement sn : list) {
				if (name.equals(sn.getClass().getName())
						&& sn.getOrder() == 0) {
					res = sn;
					return res;
				}
			}

		}
		return res;
	}

	/**
	 * A non-empty rootElementName wins; otherwise the bean's rootName() supplies the tag.
	 */
	public static String getRootNodeName(SuperElement superNode) {
		Elements type = getJobType(superNode);
		String rootName = type.rootElementName();
		if (Util.isEmpty(rootName)) {
			rootName = superNode.rootName();
		}
		return rootName;
	}

	/**
	 * 将属性对象的字段写入XML节点
	 * 
	 * @param attribute
	 *            属性对象
	 * @param element
	 *            XML节点
	 */
	public static void addAttribute(SuperElement attribute, Element element) {
		// Each non-ignored field becomes an attribute named after it; String.valueOf writes null
		// values as "null".
		Map<String, Object> kvs = key2Value(attribute);
		for (Map.Entry<String, Object> kv : kvs.entrySet()) {
			element.setAttribute(kv.getKey(), String.valueOf(kv.getValue()));
		}
	}

	/**
	 * 获取字段名与字段值的映射，跳过带@Ignore的字段
	 * 
	 * @param element
	 * @return 字段名到字段值的映射
	 */
	public static Map<String, Object> key2Value(SuperElement element) {
		Map<String, Object> res = new HashMap<>();
		// Only fields declared on the runtime class itself are read, not inherited ones.
		Field[] fields = element.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Ignore ignore = field.getDeclaredAnnotation(Ignore.class);
			if (!Util.isEmpty(ignore))
				continue;
			// A field that cannot be read is printed and left out, and finally resets its
			// accessibility.
			try {
				Object object = field.get(element);
				res.put(field.getName(), object);
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			} finally {
				field.setAccessible(false);
			}
		}
		return res;
	}

}
