/*
 * Mutable bean of five strings: the target namespace, WSDL URL, service name, port and tag name.
 * Every field starts null and is set and read through its accessors with no validation or
 * defaults, so a caller must fill each one it needs before handing the object on.
 */
package com.galraren.dynamic.card.active;

/**
 * Where and how WSClient calls a web service.
 */
public class CallParameters {

	private String targetNamespace;
	private String wsdlUrl;
	private String serviceName;
	private String servicePort;
	private String tagName;

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public String getWsdlUrl() {
		return wsdlUrl;
	}

	public void setWsdlUrl(String wsdlUrl) {
		this.wsdlUrl = wsdlUrl;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServicePort() {
		return servicePort;
	}

	public void setServicePort(String servicePort) {
		this.servicePort = servicePort;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
