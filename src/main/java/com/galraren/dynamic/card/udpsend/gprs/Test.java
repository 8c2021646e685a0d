package com.galraren.dynamic.card.udpsend.gprs;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public class Test {
    public static void main(String[] args) throws IOException {
        // create the socket communicate
        SocketChannel socket = dcc_client.dcc_Socket("127.0.0.1", 9000);

        // create the msg send to the server
        dcc_msg msg = new dcc_msg();
        // Type and length are sent exactly as set.
        msg.setMsg_type((byte) 3);
        msg.setMsg_len(0);
        // The body uses the platform default charset.
        msg.setMsg_body("ABCD".getBytes());
        msg.setImei("000000000000000");

        // send the msg to the server
        dcc_client.dcc_msg_send(socket, msg);

        // recv the msg from server
        msg = new dcc_msg();
        // The reply is read into a fresh msg, and the program ignores it.
        dcc_client.dcc_msg_recv(socket, msg);
    }
}
