/*
 * The constructor never returns while receiving; it blocks the calling thread in the receive loop,
 * and each datagram's first getLength bytes are decoded and logged with the sender's address.
 */
package com.galraren.dynamic.card.udpsend.pureudpsend;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;

/**
 * 在卡端口 5060 上接收数据报，按 GB2312 记录每一个数据报；构造后一直接收，直到线程结束
 */
public class UDPServer {
    private static Logger logger = Logger.getLogger(UDPServer.class);

    public UDPServer() {
        try (DatagramSocket dsocket = new DatagramSocket(5060)) {
            // One 8192-byte buffer is reused for every packet, so a longer datagram is cut to that
            // size.
            byte[] buffer = new byte[8192];
            // Because receive blocks, the interrupt flag is checked only after a datagram arrives.
            while (!Thread.currentThread().isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                dsocket.receive(packet);
                logger.info("Receive from " + packet.getSocketAddress() + " : ["
                        + new String(packet.getData(), 0, packet.getLength(), "gb2312") + "]");
            }
        } catch (Exception e) {
            // Any failure, such as the port already being in use, ends the loop.
            logger.error("Failed to receive the datums", e);
        }
    }
}
