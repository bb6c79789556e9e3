/*
 * Form screen that either adds a goods entry to a hot-key slot or edits an existing one, chosen by
 * a boolean intent extra. In edit mode initData fills the form from intent extras. Submit
 * validates the fields and sends a save or update request, whose reply arrives in onFinish. Edit
 * mode also offers a delete menu item; its request uses a separate callback, so its reply never
 * reaches the activity's own onFinish.
 */
package cn.garreren.materialdesign.Activity.Equipment;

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

/** 添加快捷键 */
public class AddShortcut extends BaseActivity implements View.OnClickListener {
	/**
	 * True when an existing entry is edited; decides which request submit sends, whether the
	 * position is required and whether the delete item appears.
	 */
	private boolean isChange = false;
	private EditText shortcutName, shortcutPrice, shortcutPosition,
			shortcutPriceIn;
	private Button submit;
	/**
	 * Slot value read from the intent in add mode only; it stays null in edit mode.
	 */
	private String hotKey;
	/**
	 * Goods id read in edit mode only; update and delete send it, and delete is skipped while it
	 * is null.
	 */
	private String goodsId;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_add_shortcut);
	}

	@Override
	protected void init() {
		shortcutName = (EditText) findViewById(R.id.shortcutName);
		shortcutPrice = (EditText) findViewById(R.id.shortcutPrice);
		shortcutPosition = (EditText) findViewById(R.id.shortcutPosition);
		shortcutPriceIn = (EditText) findViewById(R.id.shortcutPriceIn);
		submit = (Button) findViewById(R.id.submit);

	}

	@Override
	protected void initData() {
		setToolBar("添加快捷键");
		isChange = getIntent().getBooleanExtra(User.CHANGE_KEY, false);
		if (isChange) {
			// The position field is shown only when editing; the int extra becomes text by
			// concatenation, so a missing extra shows 0.
			shortcutPosition.setVisibility(View.VISIBLE);
			shortcutPosition
					.setText(getIntent().getIntExtra("keys", 0) + "");
			shortcutName.setText(getIntent().getStringExtra("name"));
			shortcutPrice.setText(getIntent().getStringExtra("price"));
			shortcutPriceIn.setText(getIntent().getStringExtra("priceIn"));
			goodsId = getIntent().getStringExtra("goodsId");
		} else {
			hotKey = getIntent().getStringExtra(User.HOT_KEYS);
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
			requestHttp();
			break;
		}

	}

	private void requestHttp() {
		String name = shortcutName.getText().toString().trim();
		String price = shortcutPrice.getText().toString().trim();
		String Position = shortcutPosition.getText().toString().trim();
		String PriceIn = shortcutPriceIn.getText().toString().trim();
		// Checks run in order and only the first failure shows a toast; no request goes out unless
		// every check passes. Position is required only in edit mode, since add mode sends hotKey
		// instead.
		if (name.isEmpty()) {
			alertToast("名称为空");
		} else if (price.isEmpty()) {
			alertToast("出库价格为空");
		} else if (!ToolUtils.IsNumeric(price)) {
			alertToast("请输入正确的出库价格");
		} else if (PriceIn.isEmpty()) {
			alertToast("入库价格为空");
		} else if (!ToolUtils.IsNumeric(PriceIn)) {
			alertToast("请输入正确的入库价格");
		} else if (Position.isEmpty() && isChange) {
			alertToast("快捷键位置为空");
		} else if (isChange) {
			HttpFactory.updateShortcutKey(this, this,
					sp.getString(User.SP_USERID, ""), name, price, PriceIn,
					goodsId, Position, "updateShortcutKey");
		} else {
			/** 增加快捷键表商品 */
			HttpFactory
					.saveShortcutKey(this, this, sp
							.getString(User.SP_USERID, ""), name, price,
							PriceIn, hotKey, "saveShortcutKey");
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// The server message is shown in every case: code 200 also closes the screen, code 2 also
		// calls Login.
		CommonBean common = JSON.parseObject(respond, CommonBean.class);
		if (common.getResultcode() == 200) {
			finish();
		} else if (common.getResultcode() == 2) {
			Login();
		}
		alertToast(common.getMsg());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reads isChange as set from the intent, so only edit mode gets the delete item.
		if (isChange == true) {
			getMenuInflater().inflate(R.menu.delete, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.delete:
			if (goodsId != null) {
				startDialog("删除中...");
				HttpFactory.delGoodsInfo(this, callback,
						sp.getString(User.SP_USERID, ""), goodsId,
						"delGoodsInfo");
			}
			break;
		}
		return true;
	}

	/**
	 * Handles only the delete reply; the progress dialog opened before the request is closed here
	 * on code 200.
	 */
	BaseHttpCallback callback = new BaseHttpCallback(this) {

		@Override
		public void onFinish(boolean success, String respond, String threadName) {
			super.onFinish(success, respond, threadName);
			CommonBean common = JSON.parseObject(respond, CommonBean.class);
			if (common.getResultcode() == 200) {
				finishDialog();
				finish();
			}
			alertToast(common.getMsg());
		}

	};
}
