/*
 * Lets the user pick a shortcut good on another screen and shows that good's name, out price and
 * in price here. A click on the shortcut button starts ShortcutKey for a result. onActivityResult
 * then copies three string extras from the returned intent ("key", "price", "priceIn") into the
 * three text views.
 */
package cn.garreren.materialdesign.Activity.Equipment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;

/**
 * Scale screen: picks a shortcut good and shows its name, out price and in price.
 */
public class ElectronicBalance extends BaseActivity implements View.OnClickListener {
	private TextView balanceName, balancePrice, balancePriceIn;
	private Button balanceShortcut;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_electronic_balance);
	}

	@Override
	protected void init() {
		balanceName = (TextView) findViewById(R.id.balance_name);
		balancePrice = (TextView) findViewById(R.id.balance_price);
		balancePriceIn = (TextView) findViewById(R.id.balance_price_in);
		balanceShortcut = (Button) findViewById(R.id.balance_shortcut);
	}

	@Override
	protected void initData() {
		setToolBar("电子秤");
	}

	@Override
	protected void setOnClickListener() {
		balanceShortcut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, ShortcutKey.class), User.SELECT_SHORTCUT_KEY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The test is on the result code, not the request code, so ShortcutKey has to finish with
		// User.SELECT_SHORTCUT_KEY as its result code for anything to show. Any other result code
		// leaves the views as they were.
		if (resultCode == User.SELECT_SHORTCUT_KEY) {
			balanceName.setText(data.getStringExtra("key"));
			balancePrice.setText("出库价格: " + data.getStringExtra("price"));
			balancePriceIn.setText("入库价格: " + data.getStringExtra("priceIn"));
		}
	}
}
