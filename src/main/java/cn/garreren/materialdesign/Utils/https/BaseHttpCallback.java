/*
 * Default handlers for network request events. On finish it reads the response as a LoginBean and,
 * when the result code is 2, opens the Login screen and toasts the server message. The cancel,
 * timeout, connection-failure and fail handlers close the shared LoadingDialog and log. Subclasses
 * reach the context through the protected ctx field.
 */
package cn.garreren.materialdesign.Utils.https;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.Bean.LoginBean;
import cn.garreren.materialdesign.View.LoadingDialog;

import com.alibaba.fastjson.JSON;

public class BaseHttpCallback implements HttpCallback {
    protected Context ctx;
    private SharedPreferences sp;

    public BaseHttpCallback(Context context) {
        ctx = context;
    }

    @Override
    public void onStartRequest(String urlId) {

    }

    @Override
    public void onFinish(boolean target, String result, String urlId) {
        //结果码为2时跳转登录页
        Log.d("http", "onFinish ");
        // The response text is parsed with fastjson into a LoginBean whatever the request was;
        // unlike the other handlers this one does not close the loading dialog.
        LoginBean login = JSON.parseObject(result, LoginBean.class);
        if (login.getResultcode() == 2) {
            Intent intent = new Intent(ctx, Login.class);
            ctx.startActivity(intent);
            Toast.makeText(ctx, login.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel(String result) {
        LoadingDialog.dismissDialog();
        Log.d("http", "onCancel ");
    }

    @Override
    public void onScokedTimeOut(boolean trueOrFalse) {
        // dismissDialog closes whichever dialog LoadingDialog.createLoadingDialog last built, so
        // one must have been created before this runs.
        LoadingDialog.dismissDialog();
        Log.d("http", "onScokedTimeOut ");
    }

    @Override
    public void onScokedNo(boolean trueOrFalse) {
        LoadingDialog.dismissDialog();
        // The toast shows the callback's name as fixed text, not a server message.
        Toast.makeText(ctx, "onScokedNo", Toast.LENGTH_LONG).show();
        Log.d("http", "onScokedNo ");
    }

    @Override
    public void onFail() {
        LoadingDialog.dismissDialog();
        Log.d("http", "onFail ");
    }

}
