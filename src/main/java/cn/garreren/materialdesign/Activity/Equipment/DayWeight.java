/*
 * Paged list of today's weighing records with totals, refreshed by pull-down and extended as the
 * user scrolls to the end. requestHttp records the offset in count before asking the server for a
 * page. onFinish uses that offset to choose between replacing the list at 0 and appending, then
 * updates the summary line and the adapter. The scroll listener, isLastRow and totalItemCounts
 * together send one next-page request at the current item count when scrolling stops on the last
 * row.
 */
package cn.garreren.materialdesign.Activity.Equipment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Adapter.ViewHolder;
import cn.garreren.materialdesign.Bean.WeighingBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.refresh.PullRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 今日称重
 */

public class DayWeight extends BaseActivity implements PullRefreshLayout.OnRefreshListener {
	private ArrayList<WeighingBean.Data> datas;
	private ListView widthList;
	private MyAdapter adapter;
	private PullRefreshLayout pullRefresh;
	private TextView statistics;
	/**
	 * Offset of the latest request; 0 tells onFinish to replace the list rather than append.
	 */
	private int count;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_day_width);
	}

	@Override
	protected void init() {
		widthList = (ListView) findViewById(R.id.widthList);
		statistics = (TextView) findViewById(R.id.statistics);
		pullRefresh = (PullRefreshLayout) findViewById(R.id.pullRefresh);
	}

	@Override
	protected void initData() {
		setToolBar("今日称重记录");
		datas = new ArrayList<>();
		requestHttp(0);
	}

	private void requestHttp(int offset) {
		count = offset;
		HttpFactory.findTodayProductInfo(this, this, sp.getString(User.SP_USERID,
						""), offset,
				"findTodayProductInfo");
	}

	@Override
	protected void setOnClickListener() {
		pullRefresh.setOnRefreshListener(this);
		widthList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("scrollState", scrollState + "");
				// Requests the next page only when the final row was visible at the last scroll
				// and scrolling is now idle; clearing isLastRow first keeps one stop from sending
				// repeated requests.
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isLastRow = false;
					Log.d("scrollState111", totalItemCounts + "");
					requestHttp(totalItemCounts);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: 30 items loaded, first visible 24, 6 visible, so 24 + 6 = 30 marks the
				// end and the next offset is 30.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
					totalItemCounts = totalItemCount;
				} else {
					isLastRow = false;
				}
			}
		});
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		pullRefresh.setRefreshing(false);
		WeighingBean weighing = JSON.parseObject(respond, WeighingBean.class);
		if (weighing.getResultcode() == 200) {
			// Offset 0 swaps the field for the server's list, which the adapter then reads. Later
			// pages are appended, and a toast reports the end once the loaded size equals the
			// server's total count.
			if (count == 0) {
				datas.clear();
				datas = weighing.getData();
			} else {
				for (int i = 0; i < weighing.getData().size(); i++) {
					datas.add(weighing.getData().get(i));
				}
				if (datas.size() == weighing.getCount()) {
					alertToast("没有更多的数据");
				}
			}
			Log.d("111111", weighing.toString());
			statistics.setText("共有记录:" + weighing.getCount() + "条,总计 " + weighing.getAllWeight() + " 千克 " + weighing.getAllPrice() + " 元");
			// The adapter is made on the first successful reply; later replies only notify it.
			if (adapter == null) {
				widthList.setAdapter(adapter = new MyAdapter());
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (weighing.getResultcode() == 2) {
			Login();
		}
	}

	@Override
	public void onRefresh() {
		requestHttp(0);
	}


	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no view is offered for reuse.
			if (convertView == null) {
				convertView = View.inflate(DayWeight.this, R.layout.item_wiething, null);
			}
			TextView weightName = ViewHolder.get(convertView, R.id.weightName);
			TextView weight = ViewHolder.get(convertView, R.id.weight);
			TextView weightUnitPrice = ViewHolder.get(convertView, R.id.weightUnitPrice);
			TextView weightPrice = ViewHolder.get(convertView, R.id.weightPrice);
			TextView weightTime = ViewHolder.get(convertView, R.id.weightTime);
			TextView recordType = ViewHolder.get(convertView, R.id.recordType);
			weightName.setText(datas.get(position).getGoodsName());
			weight.setText("重量: " + datas.get(position).getGoodsWeight() + " 千克");
			weightUnitPrice.setText("单价: " + datas.get(position).getGoodsPrice());
			weightPrice.setText("总价: " + datas.get(position).getGoodsCost() + " 元");
			weightTime.setText(datas.get(position).getRecordTime());
			recordType.setText(datas.get(position).getRecordType());
			return convertView;
		}
	}

	/**
	 * Set by onScroll when the last row is visible, read when scrolling stops.
	 */
	private boolean isLastRow = true;


	/**
	 * Item count seen at the end of the list, sent as the next page offset.
	 */
	private int totalItemCounts;
}
