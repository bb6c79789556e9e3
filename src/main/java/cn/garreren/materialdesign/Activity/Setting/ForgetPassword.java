/*
 * Lets a user reset a forgotten password in two steps. First, the mailBack button sends the typed
 * user name as a retrievePassword request. That reply comes back to this activity's own onFinish,
 * which keeps the returned user id. Then the submit button checks the code and the two
 * new-password fields. It sends a resetPassword request carrying that id, and the reply is handled
 * by a separate callback field. Because the two replies go to different handlers, the second step
 * depends on the first having set userId.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.CommonBean;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.ToolUtils;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    private EditText VerificationCode;
    private EditText newPassword;
    private EditText confirmPassword;
    private EditText userName;
    private Button submit;
    private Button mailBack;
    /**
     * Set only when the retrieve reply has result code 200. Until then it is null, and
     * submitRequestHttp sends whatever it holds.
     */
    private String userId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_forget);
    }

    @Override
    protected void init() {
        VerificationCode = (EditText) findViewById(R.id.VerificationCode);
        newPassword = (EditText) findViewById(R.id.newPassword);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        userName = (EditText) findViewById(R.id.userName);
        submit = (Button) findViewById(R.id.submit);
        mailBack = (Button) findViewById(R.id.mailBack);
    }

    @Override
    protected void initData() {
        setToolBar("密码找回");
    }

    @Override
    protected void setOnClickListener() {
        mailBack.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitRequestHttp();
                break;

            case R.id.mailBack:
                requestHttp();
                break;
        }
    }

    private void submitRequestHttp() {
        String verCode = VerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            alertToast("验证码为空");
        } else {
            String New = newPassword.getText().toString().trim();
            String confirm = confirmPassword.getText().toString().trim();
            // Equality is checked before emptiness. Two empty fields are equal, so "" and "" pass
            // this branch and are stopped by the empty check that follows.
            if (!New.equals(confirm)) {
                alertToast("两次输入的密码不一致");
            } else if (TextUtils.isEmpty(New) || TextUtils.isEmpty(confirm)) {
                alertToast("密码不能为空");
            } else if (!ToolUtils.isPassword(New)) {
                alertToast("请输入六位数以上的密码");
            } else {

                // The reply goes to the callback field, not to this activity, so it is handled
                // apart from the retrieve reply.
                HttpFactory.resetPassword(this, callback, userId, New, verCode, "resetPassword");

            }
        }

    }

    private void requestHttp() {
        String name = userName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            alertToast("用户名为空");
        } else {
            // The activity itself is the callback here, so the reply lands in onFinish below,
            // which keeps the user id.
            HttpFactory.retrievePassword(this, this, name, "retrievePassword");

        }
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // Any result code other than 200 leaves userId unchanged, and the server message is shown
        // in every case.
        CommonBean common = JSON.parseObject(respond, CommonBean.class);
        if (common.getResultcode() == 200) {
            userId = common.getUserId();
        }
        alertToast(common.getMsg());
    }

    /**
     * Handles only the reset reply. On 200 it calls Login() and closes this screen; on any other
     * code it just shows the message.
     */
    BaseHttpCallback callback = new BaseHttpCallback(this) {
        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            CommonBean common = JSON.parseObject(respond, CommonBean.class);
            if (common.getResultcode() == 200) {
                alertToast(common.getMsg());
                Login();
                finish();
            } else {
                alertToast(common.getMsg());
            }
        }
    };
}
