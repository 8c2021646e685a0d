package com.galraren.dynamic.card.udpsend.gprs;

import com.sun.jna.Native;

import java.util.Arrays;

public class KaLeGPRS {
    public static void main(String[] args) throws InterruptedException {
        String result = "KLB0001000000570010000000FAFAFKLE2D";
        short port = 4560;
        GPRSInterface.instanceDll.DSStartService(port);

        // The library writes the error text into a buffer of the length it is given.
        byte[] error = Arrays.copyOf(result.getBytes(), 1024);
        GPRSInterface.instanceDll.DSGetLastError(error, error.length);
        System.out.println(Native.toString(error));

    }
}
