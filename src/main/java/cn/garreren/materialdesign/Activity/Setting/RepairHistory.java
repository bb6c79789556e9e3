/*
 * Lists the user's repair requests with pull-to-refresh and opens details for a tapped row. Both
 * the first load and each pull call HttpFactory.getRepairList. onFinish stops the spinner and, on
 * code 200, replaces the data list that Myadapter reads. A tap sends that row's repair id to
 * RepairHistoryDetails under User.PRODUCT_ID.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Adapter.ViewHolder;
import cn.garreren.materialdesign.Bean.RepairHistoryListBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.refresh.PullRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class RepairHistory extends BaseActivity implements AdapterView.OnItemClickListener, PullRefreshLayout.OnRefreshListener {
	private ListView historyList;
	/**
	 * Each successful reply replaces this list. Myadapter and onItemClick both index it, so
	 * positions refer to the latest list.
	 */
	private ArrayList<RepairHistoryListBean.Data> data;
	private Myadapter adapter;
	private PullRefreshLayout pullRefresh;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_repair_history);
	}

	@Override
	protected void init() {
		historyList = (ListView) findViewById(R.id.historyList);
		data = new ArrayList<RepairHistoryListBean.Data>();
		pullRefresh = (PullRefreshLayout) findViewById(R.id.pullRefresh);
		pullRefresh.setRefreshStyle(Cheeses.getRefreshStyle());

	}

	@Override
	protected void initData() {
		setToolBar("报修历史");
		HttpFactory.getRepairList(this, this, sp.getString(User.SP_USERID, ""), "getRepairList");
	}

	@Override
	protected void setOnClickListener() {
		historyList.setOnItemClickListener(this);
		pullRefresh.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(this, RepairHistoryDetails.class);
		// position indexes the list currently held in data, the same one the adapter draws.
		intent.putExtra(User.PRODUCT_ID, data.get(position).getRepId());
		startActivity(intent);

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);

		// Stops the refresh indicator for any reply.
		pullRefresh.setRefreshing(false);
		RepairHistoryListBean repair = JSON.parseObject(respond, RepairHistoryListBean.class);
		if(repair.getResultcode() == 200) {
			data = repair.getData();
			// setAdapter runs only on the first success. Later replies rely on
			// notifyDataSetChanged, which works because Myadapter reads the replaced field.
			if(adapter == null) 	{
				adapter = new Myadapter();
				historyList.setAdapter(adapter);
			}
			else 					adapter.notifyDataSetChanged();
		} else if(repair.getResultcode() == 2) {
			// Code 2 calls Login(); this screen shows no toast for any code.
			Login();
		}
	}

	@Override
	public void onRefresh() {
		HttpFactory.getRepairList(this, this, sp.getString(User.SP_USERID, ""), "getRepairList");
	}

	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Placeholders: getView and onItemClick read data by position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so nothing carries over
			// from one row to the next.
			View view = View.inflate(RepairHistory.this, R.layout.item_repair_history, null);
			TextView name = (TextView) ViewHolder.get(view, R.id.repairName);
			TextView time = (TextView) ViewHolder.get(view, R.id.repairTime);
			TextView state = (TextView) ViewHolder.get(view, R.id.repairState);
			name.setText(data.get(position).getProName());
			time.setText(data.get(position).getApplyTime());
			state.setText(data.get(position).getRepStatus());
			return view;
		}
	}
}
