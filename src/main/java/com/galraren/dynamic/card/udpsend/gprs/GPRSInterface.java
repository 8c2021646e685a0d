/*
 * JNA binding to the native gprsdll library, loaded once when the interface is first initialized.
 */
package com.galraren.dynamic.card.udpsend.gprs;

import com.sun.jna.Library;
import com.sun.jna.Native;

public interface GPRSInterface extends Library {

    public static GPRSInterface instanceDll = Native.loadLibrary("gprsdll", GPRSInterface.class);

    public boolean DSStartService(short shPort);

    public void DSGetLastError(byte[] strError, int iLength);

    public void DSSendData(String strImei, String strMessage, String strEncryptCode);

}
