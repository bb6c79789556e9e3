/*
 * Creates, edits or deletes one contact address for the signed-in user. When started with action
 * User.CHECK, the form is filled in from intent extras and saving calls updateContacts with conId.
 * Otherwise saving calls saveContacts. Save and update responses come back to this activity's
 * onFinish, while delete uses the separate callback field, so the two paths are handled
 * independently. Every request sends the user id stored in sp under User.SP_USERID.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.CommonBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.ToolUtils;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;

public class AddAddress extends BaseActivity implements View.OnClickListener
{
	private EditText realName, linkNumber, userLocation, postcodes;
	private Button personal_save;
	private String conId;
	/**
	 * True only in edit mode, and it makes getData call updateContacts instead of saveContacts.
	 */
	private boolean isChange = false;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_add_address);
	}

	@Override
	protected void init()
	{
		realName = (EditText) findViewById(R.id.realName);
		linkNumber = (EditText) findViewById(R.id.linkNumber);
		userLocation = (EditText) findViewById(R.id.userLocation);
		postcodes = (EditText) findViewById(R.id.postcodes);
		personal_save = (Button) findViewById(R.id.personal_save);
	}

	@Override
	protected void initData()
	{
		setToolBar("地址信息");
		Intent intent = getIntent();
		if (intent.getAction() != null
				&& intent.getAction().equals(User.CHECK))
		{
			isChange = true;
			// conId stays null outside edit mode, and that also keeps the delete menu hidden.
			conId = intent.getStringExtra(User.CON_ID);
			realName.setText(intent.getStringExtra(User.CON_NAME));
			linkNumber.setText(intent.getStringExtra(User.CON_PHONE));
			userLocation.setText(intent.getStringExtra(User.CON_ADDR));
			postcodes.setText(intent.getStringExtra(User.CON_POSTNUM));
		}
	}

	@Override
	protected void setOnClickListener()
	{
		personal_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.personal_save:
			getData();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the fields in this order: name, phone, postcode, address. It stops at the first
	 * failure and shows a toast. The phone must also pass ToolUtils.isMobile. Example: with a name
	 * filled in and the phone empty, the phone toast appears and no request is sent.
	 */
	public void getData()
	{
		String name = realName.getText().toString().trim();
		if (TextUtils.isEmpty(name))
		{
			alertToast("姓名为空");
			return;
		}
		String number = linkNumber.getText().toString().trim();
		if (TextUtils.isEmpty(number))
		{
			alertToast("手机为空");
			return;
		}
		else if (!ToolUtils.isMobile(number))
		{
			alertToast("手机格式不正确!");
			return;
		}
		String code = postcodes.getText().toString().trim();
		if (TextUtils.isEmpty(code))
		{
			alertToast("邮编为空");
			return;
		}
		String add = userLocation.getText().toString().trim();
		if (TextUtils.isEmpty(add))
		{
			alertToast("地址为空");
			return;
		}

		// conId was filled from the same intent that set isChange.
		if (isChange)
		{
			HttpFactory.updateContacts(this, this,
					sp.getString(User.SP_USERID, ""), name, number, add, code,
					conId, "updateContacts");
		}
		else
		{
			HttpFactory.saveContacts(this, this,
					sp.getString(User.SP_USERID, ""), name, number, add, code,
					"saveContacts");
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName)
	{
		super.onFinish(success, respond, threadName);
		CommonBean common = JSON.parseObject(respond, CommonBean.class);
		// On 200 the message is shown and the form closes. On 2 the login screen is opened. Any
		// other code only shows the message and leaves the form open for another try.
		if (common.getResultcode() == 200)
		{
			alertToast(common.getMsg());
			finish();
		}
		else if (common.getResultcode() == 2)
		{
			alertToast(common.getMsg());
			Login();
		}
		else
		{
			alertToast(common.getMsg());
		}
	}

	/**
	 * The delete item is added only when an address id arrived, since delContacts needs conId.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		if (conId != null)
			getMenuInflater().inflate(R.menu.delete, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each item is passed to the base class first, and this method returns true whatever the
		// item.
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case R.id.delete:
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该信息?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Sent only after the user confirms. The response goes to callback,
							// not to onFinish above.
							HttpFactory.delContacts(AddAddress.this, callback,
									sp.getString(User.SP_USERID, ""), conId,
									"delContacts");
						}
					}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Handles only the delete response. On 200 it shows the message and closes the form, and any
	 * other code just shows the message, with no separate branch for code 2.
	 */
	BaseHttpCallback callback = new BaseHttpCallback(this)
	{
		@Override
		public void onFinish(boolean success, String respond, String threadName)
		{
			super.onFinish(success, respond, threadName);
			CommonBean common = JSON.parseObject(respond, CommonBean.class);
			if (common.getResultcode() == 200)
			{
				AddAddress.this.alertToast(common.getMsg());
				AddAddress.this.finish();
			}
			else
			{
				AddAddress.this.alertToast(common.getMsg());
			}
		}
	};
}
