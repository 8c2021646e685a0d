package com.galraren.dynamic.card.udpsend.gprs;

public class KaLeGPRS {
    public static void main(String[] args) throws InterruptedException {
        String result = "KLB0001000000570010000000FAFAFKLE2D";
        short port = 4560;
        GPRSInterface.instanceDll.DSStartService(port);

        // JNA copies a Java String into a temporary native buffer, so text the library writes
        // there does not change result.
        GPRSInterface.instanceDll.DSGetLastError(result, 1024);
        System.out.println(result);

    }
}
