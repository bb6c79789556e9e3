/*
 * Holds two string key constants for the Bluetooth package.
 */
package cn.garreren.materialdesign.Activity.Bluetooth;

public class Constants {

    public final static String EXTRAS_DEVICE_NAME = "extras device name";
    public static final String DEVICE_ADDRESS = "deviceaddress";

}
