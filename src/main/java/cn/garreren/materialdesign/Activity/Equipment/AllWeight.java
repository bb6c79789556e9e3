/*
 * Paged list of all weighing records with totals, optionally narrowed by a search made in
 * WeightQuery. requestHttp stores the requested offset in count and asks the server for a page.
 * onFinish then replaces the list when count is 0 or appends otherwise, and refreshes the summary
 * line. Pull-to-refresh reloads from offset 0, and a scroll listener asks for the next page at the
 * current item count once scrolling stops on the last row. The search filters kept in query are
 * reused by every later request.
 */
package cn.garreren.materialdesign.Activity.Equipment;

import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
 * 所有称重
 */

public class AllWeight extends BaseActivity implements PullRefreshLayout.OnRefreshListener {
	private ArrayList<WeighingBean.Data> datas;
	private ListView widthList;
	private MyAdapter adapter;
	private PullRefreshLayout pullRefresh;
	private TextView statistics;
	/**
	 * Offset of the latest request; onFinish reads 0 as replace and anything else as append.
	 */
	private int count;
	/**
	 * The last search from WeightQuery, kept for the next pages and refreshes. Empty finds all.
	 */
	private Intent query = new Intent();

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
		setToolBar("全部称重记录");
		datas = new ArrayList<>();
		requestHttp(0);

	}

	private void requestHttp(int offset) {
		count = offset;
		// Filters come from query; with the initial empty Intent the string extras are null and
		// type is 0.
		HttpFactory.findHistoryProductInfos(this, this, sp.getString(User.SP_USERID, ""), offset, query.getStringExtra("start"), query.getStringExtra("end"), query.getStringExtra("name"), query.getIntExtra("type", 0), "findHistoryProductInfo");
	}

	@Override
	protected void setOnClickListener() {
		pullRefresh.setOnRefreshListener(this);
		widthList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("scrollState", scrollState + "");
				// Fires only when the last onScroll saw the final row and scrolling has come to
				// rest; isLastRow is cleared first so one stop sends one page request.
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isLastRow = false;
					Log.d("scrollState111", totalItemCounts + "");
					requestHttp(totalItemCounts);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: 20 items loaded, first visible 15, 5 visible, so 15 + 5 = 20 marks the
				// end and the next request uses offset 20.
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
			// At offset 0 the field is pointed at the server's list; the adapter reads the field,
			// so it shows the new list. Later pages are appended, and when the loaded size equals
			// the server's total the user is told nothing more remains.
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
			statistics.setText("共有记录: " + weighing.getCount() + " 条 , 总计 " + weighing.getAllWeight() + " 千克 " + weighing.getAllPrice() + " 元");
			// The adapter is created on the first successful reply and only notified of changes
			// after that.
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
			// A row view is inflated only when the ListView passes none to reuse.
			if (convertView == null) {
				convertView = View.inflate(AllWeight.this, R.layout.item_wiething, null);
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
	 * Set by onScroll when the last row is visible and read when scrolling stops.
	 */
	private boolean isLastRow = true;


	/**
	 * Item count seen at the end of the list, used as the next page offset.
	 */
	private int totalItemCounts;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_search:
				Intent intent = new Intent(this, WeightQuery.class);
				startActivityForResult(intent, 0);
				break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from WeightQuery counts as a search; its Intent replaces query and
		// count is reset to 0, so the reply replaces the list instead of appending.
		if (resultCode == 2) {
			query = data;
			count = 0;
			HttpFactory.findHistoryProductInfos(this, this, sp.getString(User.SP_USERID, ""), 0, data.getStringExtra("start"), data.getStringExtra("end"), data.getStringExtra("name"), data.getIntExtra("type", 0), "findHistoryProductInfo");
		}

	}
}
