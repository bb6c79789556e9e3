/*
 * Lets the user view and edit their profile. initData requests the stored profile for the user id
 * in sp. onFinish fills the fields and checks the matching gender button, which calls
 * onCheckedChanged and sets sex. Saving goes through Submit, which checks the inputs and sends
 * them with a separate HttpCallback; that callback closes the screen on success.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.PersonalDataBean;
import cn.garreren.materialdesign.Bean.ResponseState;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.ToolUtils;
import cn.garreren.materialdesign.Utils.https.HttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private EditText realName, linkNumber, userLocation,email,userName;
	private Button personal_save;
	private RadioGroup personal_sex;
	/**
	 * 0 means no choice yet. onCheckedChanged sets it to 1 or 2, and Submit refuses to send while
	 * it is 0.
	 */
	private int sex = 0;//性别

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_personal);
	}

	@Override
	protected void init() {
		realName = (EditText) findViewById(R.id.realName);
		linkNumber = (EditText) findViewById(R.id.linkNumber);
		userLocation = (EditText) findViewById(R.id.userLocation);
		personal_sex = (RadioGroup) findViewById(R.id.personal_sex);
		personal_save = (Button) findViewById(R.id.personal_save);

		email =  (EditText) findViewById(R.id.email);
		userName = (EditText) findViewById(R.id.userName);
		setToolBar("个人信息");

	}

	@Override
	protected void initData() {
		// The reply goes to this activity's onFinish, not to callback below.
		HttpFactory.findUserInfo(this, this, sp.getString(User.SP_USERID, ""), "findUserInfo");
	}

	@Override
	protected void setOnClickListener() {
		personal_sex.setOnCheckedChangeListener(this);
		personal_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.personal_save:
				Submit();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);

		// Handles only the profile load; the save reply is handled by callback.
		PersonalDataBean person = JSON.parseObject(respond, PersonalDataBean.class);
		if(person.getResultcode() == 200) {
			userName.setText(person.getUserInfo().getUsername());
			realName.setText(person.getUserInfo().getRealName());
			linkNumber.setText(person.getUserInfo().getLinkNumber());
			userLocation.setText(person.getUserInfo().getUserLocation());
			email.setText(person.getUserInfo().getEmail());
			// Any gender other than exactly this string selects the other button. check() calls
			// the registered listener, so sex follows the loaded profile.
			if(person.getUserInfo().getGender().equals("男")) 		personal_sex.check(R.id.personal_sex_meal);
			else 													personal_sex.check(R.id.personal_sex_fameal);
		} else if(person.getResultcode() == 2) {
			Login();
		}
		// Shown after the fields are filled, for every result code.
		alertToast(person.getMsg());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) {
			case R.id.personal_sex_meal:
				// Sent as the text "1" or "2", through sex + "" in Submit.
				sex = 1;
				break;
			case R.id.personal_sex_fameal:
				sex = 2;
				break;
			default:
				break;
		}
	}

	/* 提交信息 */
	HttpCallback callback = new HttpCallback() {

		@Override
		public void onStartRequest(String threadName) {

		}

		// Handles the reply to updateUserinfo. Code 200 closes the activity, code 2 calls Login(),
		// and the message is shown in every case.
		@Override
		public void onFinish(boolean success, String respond,
							 String threadName) {
			ResponseState state = JSON.parseObject(respond, ResponseState.class);
			if(state.getResultcode() == 200) {
				finish();
			} else if(state.getResultcode() == 2) {
				Login();
			}
			alertToast(state.getMsg());
		}

		// The remaining hooks do nothing on this screen.
		@Override
		public void onCancel(String threadName) {

		}

		@Override
		public void onScokedTimeOut(boolean result) {

		}

		@Override
		public void onScokedNo(boolean result) {

		}

		@Override
		public void onFail() {

		}
	};

	/**
	 * Reads all five fields trimmed. Only the real name, address, phone and gender are checked;
	 * the user name and email are sent as entered.
	 */
	private void Submit() {
		String realname = realName.getText().toString().trim();
		String number = linkNumber.getText().toString().trim();
		String Location = userLocation.getText().toString().trim();
		String emails = email.getText().toString().trim();
		String name = userName.getText().toString().trim();
		// The checks run in order and stop at the first failure, showing one toast. For example, a
		// 16-character real name is rejected before the address is examined.
		if(realname.length() > 15)	alertToast("姓名超出限定位数");
		else if(TextUtils.isEmpty(Location))   alertToast("地址不能为空");
		else if(TextUtils.isEmpty(number))	alertToast("手机号码不能为空");
		else if(!ToolUtils.isMobile(number))	alertToast("手机格式不正确");
		else if(sex == 0) 	alertToast("请选择性别");
		else HttpFactory.updateUserinfo(this, callback, sp.getString(User.SP_USERID, ""), name, realname, sex + "", Location, number, emails, "updateUserinfo");

	}
}
