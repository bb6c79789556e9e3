/*
 * Base screen that the app's activities extend: onCreate sets up preferences and the layout, then
 * runs the subclass hooks init, initData and setOnClickListener in that order, but only when a
 * network check passes. It also answers HttpCallback events by showing a loading dialog when a
 * request starts and dismissing it when the request finishes, with toasts for timeout and
 * no-connection reports. It also offers helpers for the toolbar and for opening the Login screen.
 */
package cn.garreren.materialdesign.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.ToolUtils;
import cn.garreren.materialdesign.Utils.https.HttpCallback;
import cn.garreren.materialdesign.View.LoadingDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class BaseActivity extends AppCompatActivity implements
		HttpCallback {
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);

		setContentView();
		// Without a network the subclass hooks are skipped, so only the layout and the toast are
		// shown.
		if (ToolUtils.checkNet(getApplicationContext()) == false) {
			alertToast("请检查网络!");
		} else {
			init();
			initData();
			setOnClickListener();
		}
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	protected abstract void setContentView();

	protected abstract void init();

	protected abstract void initData();

	protected abstract void setOnClickListener();

	protected void alertToast(String text) {
		// Exceptions from showing the toast are swallowed, so callers never see a failure from
		// this method.
		try {
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 加载框
	 *
	 * @param text
	 */
	public void startDialog(String text) {
		LoadingDialog.createLoadingDialog(this, text).show();
	}

	public void startDialog() {
		LoadingDialog.createLoadingDialog(this, "加载中...").show();
	}

	public void finishDialog() {
		LoadingDialog.dismissDialog();
	}

	/**
	 * 设置Toolbar
	 */
	public void setToolBar(String title) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Relies on the layout having a view with id toolbar; the up arrow enabled here is handled
		// by onOptionsItemSelected, which finishes the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Clears the default title so that only the custom toolbar_title view shows text.
		setTitle("");
		TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText(title);
	}

	/**
	 * 网络请求监听
	 */
	@Override
	public void onStartRequest(String threadName) {
		startDialog();
	}

	protected void dialoggo() {
		startDialog();
	}

	@Override
	public void onFinish(boolean sessionCheck, String respond, String threadName) {
		finishDialog();
	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onScokedTimeOut(boolean result) {
		if (result)
			alertToast("连接超时");
	}

	@Override
	public void onScokedNo(boolean result) {
		if (!result)
			alertToast("请检查网络连接!");
	}

	@Override
	public void onFail() {

	}

	public void Login() {
		Intent intent = new Intent(this, Login.class);
		startActivity(intent);
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		return returnValue;
	}
}
