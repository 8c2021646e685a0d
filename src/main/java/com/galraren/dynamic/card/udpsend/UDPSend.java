/*
 * Sends text as single UDP datagrams to a fixed host and port. send wraps the text with buildMsg
 * and then hands it to sendAreaNo. sendAreaNo encodes the text, resolves the host, opens a new
 * socket for the one packet and closes that socket in finally. Failures are logged and not thrown
 * to the caller.
 */
package com.galraren.dynamic.card.udpsend;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class UDPSend {
    private static Logger logger = Logger.getLogger(UDPSend.class);
    private String ipAddress;
    private Integer port;

    public UDPSend(String address, Integer port) {
        this.ipAddress = address;
        this.port = port;
    }

    /**
     * 通过IP发送数据
     *
     * @param id  这里是一个via的与位置唯一的编号
     */
    public void send(String msg, String id) {
        logger.info("Send the content for the msg [" + msg + "], and the location ID [" + id + "]");
        msg = buildMsg(msg, id);
        logger.info("Send the messages have been format: [" + msg + "]");
        sendAreaNo(msg);
    }

    /**
     * 发送已经格式化的数据（如 Area_No=、Item_No= 文本），原样作为一个数据报
     */
    public void sendAreaNo(String msg) {
        DatagramSocket dsocket = null;
        try {
            // Characters that GB2312 cannot represent are replaced during encoding.
            byte[] message = msg.getBytes("gb2312");
            InetAddress address = InetAddress.getByName(ipAddress);
            DatagramPacket packet = new DatagramPacket(message, message.length, address, port);
            dsocket = new DatagramSocket();

            dsocket.send(packet);
            logger.info("Success to send the datums");
        } catch (Exception e) {
            logger.error("Failed to send the datums", e);
        } finally {
            if (dsocket != null) {
                dsocket.close();
            }
        }
    }

    /**
     * 对发送消息进行一次格式重构
     */
    public static String buildMsg(String msg, String id) {
        // For msg Hi and id 7, the result is Item_No=7 and Item1=1,100,1,10,Hi, each line ending
        // in a newline.
        StringBuilder sb = new StringBuilder();
        sb.append("Item_No=" + id + "\n");
        sb.append("Item1=1,100,1,10," + msg + "\n");
        return sb.toString();
    }

}
