/*
 * Registers a new user from a user name and an email. requestData checks both values and calls
 * HttpFactory.registerUser. On code 200, onFinish passes the same name and email to
 * CompleteRegistration and closes this screen.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.LoginBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.ToolUtils;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

public class Register extends BaseActivity implements View.OnClickListener {
	private EditText userName, email;
	private Button register;
	/**
	 * Saved by requestData, so onFinish forwards the values that were sent rather than whatever
	 * the fields hold when the reply arrives.
	 */
	private String name, emails;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void init() {
		userName = (EditText) findViewById(R.id.userName);
		email = (EditText) findViewById(R.id.email);
		register = (Button) findViewById(R.id.register);
	}

	@Override
	protected void initData() {
		setToolBar("注册");
	}

	@Override
	protected void setOnClickListener() {
		register.setOnClickListener(this);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		LoginBean bean = JSON.parseObject(respond, LoginBean.class);
		if(bean.getResultcode() == 200) {
			Intent intent = new Intent(this, CompleteRegistration.class);
			// Uses the saved values from requestData, not the EditTexts.
			intent.putExtra(User.USER_NAME, name);
			intent.putExtra(User.USER_EMAIL, emails);
			startActivity(intent);
			finish();
		}

		// Shown for every result code, including after finish().
		alertToast(bean.getMsg());
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.register) {
			requestData();
		}
	}

	private void requestData() {
		name = userName.getText().toString().trim();
		emails = email.getText().toString().trim();
		// The empty user name is checked first, then ToolUtils.checkEmail checks the email format.
		// Only the first failure is shown.
		if(TextUtils.isEmpty(name)) 		alertToast("用户名为空!"); else
		if(!ToolUtils.checkEmail(emails)) alertToast("请输入正确的邮箱格式!"); else {

			HttpFactory.registerUser(this, this, name, emails, "registerUser");

		}
	}
}
