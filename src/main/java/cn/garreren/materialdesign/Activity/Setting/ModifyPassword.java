/*
 * Changes the signed-in user's password. The submit button runs getData, which checks the three
 * fields in turn and stops at the first failure with a toast. If all checks pass, it sends an
 * updatePassword request with the stored user id. The reply comes back to this activity's
 * onFinish, which calls Login() for result codes 200 and 2, closes only on 200, and always shows
 * the server message.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.CommonBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.ToolUtils;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

/**
 * 修改密码
 */
public class ModifyPassword extends BaseActivity implements View.OnClickListener {
    private EditText OriginalPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button submit;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void init() {
        OriginalPassword = (EditText) findViewById(R.id.OriginalPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        submit = (Button) findViewById(R.id.submit);
    }

    @Override
    protected void initData() {
        setToolBar("修改密码");

    }

    private void getData() {
        String Original = OriginalPassword.getText().toString().trim();
        // Checks run in order: empty original, empty new, empty confirm, mismatch, then the
        // ToolUtils.isPassword rule. Only the first failing check is reported.
        if (TextUtils.isEmpty(Original)) {
            alertToast("原始密码为空");
        } else {
            String New = newPassword.getText().toString().trim();
            if (TextUtils.isEmpty(New)) {
                alertToast("新密码为空");
            } else {
                String confirm = confirmPassword.getText().toString().trim();
                if (TextUtils.isEmpty(confirm)) {
                    alertToast("确认密码为空");
                } else if (!New.equals(confirm)) {
                    alertToast("两次输入的密码不一致");
                } else if (!ToolUtils.isPassword(New)) {
                    alertToast("请输入六位数以上的密码");
                } else {
                    // The user id comes from stored preferences, and the activity is its own
                    // callback, so the reply lands in onFinish.
                    HttpFactory.updatePassword(this, this, sp.getString(User.SP_USERID, ""), Original, New, "updatePassword");
                }
            }
        }

    }

    @Override
    protected void setOnClickListener() {
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                getData();
                break;
        }
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        CommonBean common = JSON.parseObject(respond, CommonBean.class);
        // On 200 it calls Login() and closes the screen. On code 2 it calls Login() but keeps the
        // screen open. Any other code only shows the message.
        if (common.getResultcode() == 200) {
            Login();
            finish();
        } else if (common.getResultcode() == 2) {
            Login();
        }
        alertToast(common.getMsg());
    }
}
