/*
 * Signs a user in. The typed user name and password go to a login request, and the reply is parsed
 * into a LoginBean. Code 200 stores the session in the "user" preferences and closes the screen.
 * Code 2 asks whether to force the login, and if confirmed resends the same credentials through a
 * second callback with its own handling. Links to the forgot-password and register screens replace
 * this activity rather than stacking on it.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.LoginBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

/**
 * 登入
 */
public class Login extends BaseActivity implements View.OnClickListener {
    private TextView login_forget;
    private TextView login_register;
    private EditText userName;
    private EditText passWord;
    private Button login;
    private SharedPreferences sp;
    /**
     * Keeps the last typed credentials so the force-login dialog can resend them without reading
     * the fields again.
     */
    private String un, pw;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void init() {

        login_forget = (TextView) findViewById(R.id.login_forget);
        login_register = (TextView) findViewById(R.id.login_register);
        userName = (EditText) findViewById(R.id.userName);
        passWord = (EditText) findViewById(R.id.passWord);
        login = (Button) findViewById(R.id.login);
        // saveData writes the login flag, user name and user id into this preferences file.
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    protected void initData() {
        setToolBar("登录");
    }

    @Override
    protected void setOnClickListener() {
        login_forget.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget:
                // Opening the forgot-password or register screen also finishes this one, so
                // pressing back does not return here.
                startActivity(new Intent(this, ForgetPassword.class));
                finish();
                break;
            case R.id.login:
                //登录
                Logins();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, Register.class));
                finish();
                break;
        }
    }

    /**
     * 请求数据
     */
    private void Logins() {

        // Values are only trimmed; empty strings are passed to the request as they are.
        un = userName.getText().toString().trim();
        pw = passWord.getText().toString().trim();
        HttpFactory.Login(this, this, un, pw, "login");
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        LoginBean userLogin = JSON.parseObject(respond, LoginBean.class);
        // Code 200 saves the session and code 2 opens the force-login dialog. The message is
        // toasted after either branch and for every other code too.
        if (userLogin.getResultcode() == 200) {
            saveData(userLogin);
        } else if (userLogin.getResultcode() == 2) {
            new AlertDialog.Builder(this).setTitle("警告!").setMessage("该帐号已在其它设备登录,是否强制登录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the separate callback, so the forced-login reply does not run the
                    // dialog logic in this onFinish again.
                    HttpFactory.forceLogin(Login.this, callback, un, pw, "forceLogin");
                }
            }).setNegativeButton("取消", null).show();
        }
        alertToast(userLogin.getMsg());
    }

    /**
     * 保存数据
     *
     * @param userLogin
     */
    private void saveData(LoginBean userLogin) {

        // Only the first entry of the returned user list is read. commit writes synchronously
        // before finish closes the screen.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(User.SP_ISLOGIN, true);
        edit.putString(User.SP_USERNAME, userLogin.getUser().get(0).getUsername());
        edit.putString(User.SP_USERID, userLogin.getUser().get(0).getUserId());
        edit.commit();
        finish();
    }

    /**
     * Shows the message first, then saves only on 200. Any other code leaves the stored data
     * untouched.
     */
    BaseHttpCallback callback = new BaseHttpCallback(this) {
        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            LoginBean login = JSON.parseObject(respond, LoginBean.class);
            alertToast(login.getMsg());
            if (login.getResultcode() == 200) {
                saveData(login);
            }
        }
    };
}
