// Stand-in for the Telink OTA library's com.telink.ota.util.Arrays (byte array helpers); outside code that can't be had.
package com.telink.ota.util;

public final class Arrays {
    private Arrays() {
    }

    public static String bytesToHexString(byte[] data, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
