/*
 * Sends one SOAP 1.1 request to the web service described by the held CallParameters and returns
 * the text of one named element in the reply. call checks its inputs and builds a message-mode
 * Dispatch from the WSDL URL, namespace, service name and port. It then has createSoapMessage
 * build the request and sends it. CallParameters is set only in the constructor and is read on
 * every call.
 */
package com.galraren.dynamic.card.active;

import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class WSClient {

    private static Logger logger = Logger.getLogger(WSClient.class);

    private CallParameters callParameters;

    /**
     * @param callParameters webservice parameters
     */
    public WSClient(CallParameters callParameters) {
        this.callParameters = callParameters;
    }

    /**
     * call the target webservice.
     *
     * @param methodName service name
     * @param parameters parameters
     * @return server response
     * @throws IOException
     * @throws SOAPException
     * @throws AccountException
     */
    public String call(String methodName, Map<String, Object> parameters) throws IOException, SOAPException, AccountException {
        // Inputs that Util.isEmpty rejects stop the call before any network work and raise
        // AccountException code 3000.
        if (Util.isEmpty(callParameters)
                || Util.isEmpty(methodName)
                || Util.isEmpty(parameters)) {
            throw new AccountException(3000, "invalid parameters");
        }
        URL wsdlUrl = new URL(callParameters.getWsdlUrl());
        QName serviceName = new QName(callParameters.getTargetNamespace(),
                callParameters.getServiceName());
        Service service = Service.create(wsdlUrl, serviceName);
        Dispatch<SOAPMessage> dispatch = service.createDispatch(new QName(callParameters.getTargetNamespace(),
                        callParameters.getServicePort()),
                SOAPMessage.class,
                Service.Mode.MESSAGE);
        SOAPMessage msg = createSoapMessage(callParameters.getTargetNamespace(), methodName, parameters);
        // invoke blocks until the reply arrives; message mode sends and returns whole SOAP
        // envelopes.
        SOAPMessage response = dispatch.invoke(msg);
        Document doc = response.getSOAPPart()
                .getEnvelope()
                .getBody()
                .extractContentAsDocument();
        // Only the first element with the configured tag name is read; if none exists, item(0)
        // yields null and getTextContent throws NullPointerException.
        String str = doc.getElementsByTagName(callParameters.getTagName())
                .item(0)
                .getTextContent();
        return str;
    }

    /**
     * create a SOAPMessage.
     *
     * @param targetNamespace
     * @param methodName      service name
     * @param parameters
     * @return
     * @throws SOAPException
     * @throws IOException
     */
    public SOAPMessage createSoapMessage(String targetNamespace,
                                         String methodName, Map<String, Object> parameters) throws SOAPException, IOException {
        logger.info("serviceName : " + methodName);
        logger.info("parameters : " + parameters.toString());
        MessageFactory factory = MessageFactory.newInstance(SOAPConstants.SOAP_1_1_PROTOCOL);
        SOAPMessage msg = factory.createMessage();
        SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
        SOAPBody body = env.getBody();
        // The element carries the prefix axis, so it is written as axis:methodName in the target
        // namespace.
        QName ename = new QName(targetNamespace, methodName, "axis");
        SOAPBodyElement ele = body.addBodyElement(ename);
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            // Each map entry becomes one child element with no namespace; a null value becomes the
            // text "null" through String.valueOf.
            ele.addChildElement(entry.getKey()).setValue(String.valueOf(entry.getValue()));
        }
        return msg;
    }
}
