/*
 * Finishes account registration. The user name and email arrive filled in from intent extras, and
 * the user adds a password, its confirmation and a verification code. onClick checks these and
 * calls HttpFactory.saveUserinfo with this activity as the callback. When the result code is 200,
 * onFinish opens the Login screen and closes this one.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.content.Intent;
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

public class CompleteRegistration extends BaseActivity implements
		View.OnClickListener
{
	private EditText userName, passWord, confirmPassword, userEmail, verCode;
	private Button complete;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_complete_login);
	}

	@Override
	protected void init()
	{
		userName = (EditText) findViewById(R.id.userName);
		passWord = (EditText) findViewById(R.id.passWord);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		userEmail = (EditText) findViewById(R.id.userEmail);
		verCode = (EditText) findViewById(R.id.verCode);
		complete = (Button) findViewById(R.id.complete);
	}

	@Override
	protected void initData()
	{
		setToolBar("完成登录");
		String name = getIntent().getStringExtra(User.USER_NAME);
		String email = getIntent().getStringExtra(User.USER_EMAIL);
		// Both values stay editable, and onClick sends whatever the fields hold at that moment.
		userName.setText(name);
		userEmail.setText(email);
	}

	@Override
	protected void setOnClickListener()
	{
		complete.setOnClickListener(this);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName)
	{
		super.onFinish(success, respond, threadName);
		CommonBean common = JSON.parseObject(respond, CommonBean.class);
		if (common.getResultcode() == 200)
		{
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
			finish();
		}
		// Runs for every result code, including after finish on success, so the server message is
		// always shown.
		alertToast(common.getMsg());
	}

	@Override
	public void onClick(View v)
	{
		// The checks run before the view id is looked at. Only the complete button is registered,
		// so each tap goes through them in order: password rule, confirmation match, non-empty
		// code.
		String password = passWord.getText().toString().trim();
		// ToolUtils.isPassword decides whether the password is accepted. The toast only tells the
		// user about the length rule.
		if (!ToolUtils.isPassword(password))
		{
			alertToast("密码需要大于六位");
			return;
		}
		else
		{

			String confirm = confirmPassword.getText().toString().trim();
			if (!password.equals(confirm))
			{
				alertToast("两次输入密码不一致");
				return;
			}
			else
			{
				String vercode = verCode.getText().toString().trim();
				if (vercode.isEmpty())
				{
					alertToast("验证码为空");
					return;
				}
				else
				{
					String name = userName.getText().toString().trim();
					String email = userEmail.getText().toString().trim();
					switch (v.getId())
					{
					case R.id.complete:
						HttpFactory.saveUserinfo(this, this, name, email,
								password, vercode, "saveUserinfo");
						break;

					default:
						break;
					}
				}
			}
		}
	}

}
