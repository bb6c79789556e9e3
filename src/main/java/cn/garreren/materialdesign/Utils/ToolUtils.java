/*
 * Static checks: whether a network connection is up, and whether a price, mobile number, password
 * or email has the expected form.
 */
package cn.garreren.materialdesign.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and input format checks.
 */
public class ToolUtils {

    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    // 价格: 整数或小数
    public static boolean IsNumeric(String str) {
        // matches needs the whole string to fit: "12" and "3.5" pass, while ".5", "3." and "-1"
        // fail.
        return str.matches("\\d+(\\.\\d+)?");
    }

    // 手机号: 1开头的11位数字
    public static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    // 密码: 至少六位
    public static boolean isPassword(String password) {
        return password.length() >= 6;
    }

    public static boolean checkEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
