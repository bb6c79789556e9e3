/*
 * Collects search criteria for weighing records and returns them to the calling activity. The
 * criteria are a start and end time picked through date-time dialogs on two buttons, a goods name,
 * and an all, out or in type. Nothing is queried here: the submit button packs the values into an
 * intent, sets result code 2 and closes.
 */
package cn.garreren.materialdesign.Activity.Equipment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.View.DateTimePickDialogUtil;

public class WeightQuery extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener
{
	private RadioGroup GoodsType;
	private Button queryStart, queryEnd, querySubmit;
	private EditText goodsName;
	/**
	 * Holds 0, 1 or 2 for the all, out and in radio buttons. It starts at 0 to match the all
	 * button that initData checks.
	 */
	private int type = 0;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_weight_query);

	}

	@Override
	protected void init()
	{
		queryStart = (Button) findViewById(R.id.queryStart);
		queryEnd = (Button) findViewById(R.id.queryEnd);
		querySubmit = (Button) findViewById(R.id.querySubmit);
		goodsName = (EditText) findViewById(R.id.goodsName);
		GoodsType = (RadioGroup) findViewById(R.id.GoodsType);
	}

	@Override
	protected void initData()
	{
		setToolBar("搜索称重记录");
		// Checking all here keeps the radio group in step with the default type of 0, even before
		// the change listener is attached.
		GoodsType.check(R.id.all);
	}

	@Override
	protected void setOnClickListener()
	{
		queryStart.setOnClickListener(this);
		queryEnd.setOnClickListener(this);
		querySubmit.setOnClickListener(this);
		GoodsType.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.queryStart:
			DateTimePickDialogUtil startData = new DateTimePickDialogUtil(this,
					null);
			// The picker is given the button itself. On submit, the start and end are read back
			// from the buttons' text.
			startData.dateTimePicKDialog(queryStart);
			break;
		case R.id.queryEnd:
			DateTimePickDialogUtil endData = new DateTimePickDialogUtil(this,
					null);
			endData.dateTimePicKDialog(queryEnd);
			break;
		case R.id.querySubmit:
			// 点击要跳转的页面
			Intent intent = new Intent(this, DayWeight.class);
			String start = queryStart.getText().toString().trim();
			String end = queryEnd.getText().toString().trim();
			String name = goodsName.getText().toString().trim();
			intent.putExtra("start", start);
			intent.putExtra("end", end);
			intent.putExtra("name", name);
			// Example: with the in button checked, type is 2 and the extras carry the trimmed
			// texts of the two time buttons and the name field, any of which may be empty.
			intent.putExtra("type", type);
			// The caller receives these extras under result code 2. DayWeight is named in the
			// intent but is not started from here.
			setResult(2, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.all:
			type = 0;
			break;
		case R.id.out:
			type = 1;
			break;
		case R.id.in:
			type = 2;
			break;
		default:
			break;
		}
	}
}
