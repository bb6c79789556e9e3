/*
 * Collects a product repair request and sends it for the signed-in user. The submit button calls
 * requestHttp, which checks the fields one at a time and calls HttpFactory.ProductRepair only when
 * all of them pass. The reply returns to onFinish, which closes the screen on code 200. A toolbar
 * menu item opens RepairHistory.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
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

public class ProductRepair extends BaseActivity implements View.OnClickListener {
	private EditText productNum, mobileNum, repName, detailedLocation, failureCause;
	private Button submit;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_product_repair);
	}

	@Override
	protected void init() {
		productNum = (EditText) findViewById(R.id.productNum);
		mobileNum = (EditText) findViewById(R.id.mobileNum);
		repName = (EditText) findViewById(R.id.repName);
		detailedLocation = (EditText) findViewById(R.id.detailedLocation);
		failureCause = (EditText) findViewById(R.id.failureCause);
		submit = (Button) findViewById(R.id.submit);
	}

	@Override
	protected void initData() {
		setToolBar("产品报修");
	}

	@Override
	protected void setOnClickListener() {
		submit.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds the history menu; returning true makes the menu show.
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch(item.getItemId()) {
			case R.id.action_history:
				// Opens the list of earlier repair requests.
				Intent intent = new Intent(this, RepairHistory.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	private void requestHttp() {

		String tproductNum = productNum.getText().toString().trim();
		// Nested checks run in this order: product number, name, phone format, address, cause.
		// Each failure shows one toast and stops. An empty phone number is not tested on its own;
		// ToolUtils.isMobile decides.
		if(tproductNum.isEmpty()) alertToast("产品编号为空"); else {
			String tmobileNum = mobileNum.getText().toString().trim();
			String trepName = repName.getText().toString().trim();
			if(trepName.isEmpty()) alertToast("姓名为空"); else if(!ToolUtils.isMobile(tmobileNum)) alertToast("手机格式不正确"); else {
				String tdetailedLocation = detailedLocation.getText().toString().trim();
				if(tdetailedLocation.isEmpty()) alertToast("详细地址为空"); else {
					String tfailureCause = failureCause.getText().toString().trim();
					if(tfailureCause.isEmpty()) alertToast("故障原因为空"); else {
						// Sends the user id and the five trimmed values. The tag names the request
						// for onFinish.
						HttpFactory.ProductRepair(this, this, sp.getString(User.SP_USERID, ""), tproductNum, tmobileNum, trepName, tdetailedLocation, tfailureCause, "ProductRepair");
					}
				}
			}
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// The reply is parsed as LoginBean, and only its result code and message are used.
		LoginBean data = JSON.parseObject(respond, LoginBean.class);
		// Codes 200 and 2 cannot both match, so at most one of these runs. The toast below still
		// shows after finish().
		if(data.getResultcode() == 200) 		finish();
		if(data.getResultcode() == 2)           Login();

		alertToast(data.getMsg());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.submit:
				requestHttp();
				break;
			default:
				break;
		}
	}
}
