/*
 * Holds the server address; URL and BASE_URL carry the same value.
 */
package cn.garreren.materialdesign.Utils.https;

public class HttpType {
    public static final String URL ="http://203.0.113.10:8180/bluetoothdevice/";
    public static final String BASE_URL ="http://203.0.113.10:8180/bluetoothdevice/";

}
