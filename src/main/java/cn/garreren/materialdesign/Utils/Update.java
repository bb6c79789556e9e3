/*
 * Checks for a newer release by sending one "getVersion" request through HttpFactory and reading
 * the answer as JSON. A result code other than 200 shows the server's msg. A versionCode above the
 * installed one opens a dialog whose download button opens the answer's url. Any other answer
 * shows the text passed to the constructor.
 */
package cn.garreren.materialdesign.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Asks the server for the newest version; offers it when it is newer than this app, else shows
 * the text given.
 */
public class Update {
    private Context ctx;
    /**
     * Shown only when the server's versionCode is not greater than the installed one.
     */
    private String newest;

    public Update(Context ctx, String newest) {
        this.ctx = ctx;
        this.newest = newest;
    }

    public void checkUpdate() {
        HttpFactory.post(ctx, new BaseHttpCallback(ctx) {
            @Override
            public void onFinish(boolean success, String respond, String urlId) {
                final JSONObject version = JSON.parseObject(respond);
                // If the package lookup fails, current stays 0, so any versionCode above 0 is
                // offered.
                int current = 0;
                try {
                    current = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (version.getIntValue("resultcode") != 200) {
                    Toast.makeText(ctx, version.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (version.getIntValue("versionCode") > current) {
                    new AlertDialog.Builder(ctx).setTitle("发现新版本 " + version.getString("versionName"))
                            .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the url with ACTION_VIEW and leaves the download to
                                    // whichever app handles that address.
                                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("url"))));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    Toast.makeText(ctx, newest, Toast.LENGTH_SHORT).show();
                }
            }
        }, "getVersion");
    }
}
