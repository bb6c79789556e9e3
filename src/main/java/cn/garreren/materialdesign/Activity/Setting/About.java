/*
 * Shows an about screen with one button. Each tap builds a new Update helper with a fixed
 * already-latest-version message and calls checkUpdate on it.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.view.View;
import android.widget.Button;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Update;

public class About extends BaseActivity implements View.OnClickListener
{
	private Button update;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void init()
	{
		update = (Button) findViewById(R.id.update);
	}

	@Override
	protected void initData()
	{
		setToolBar("检查更新");
	}

	@Override
	protected void setOnClickListener()
	{
		update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.update:
			Update update = new Update(this, "已是最新版本");
			update.checkUpdate();
			break;

		default:
			break;
		}
	}

}
