/*
 * Shows the user's shortcut goods in a four-column grid and lets the user pick one or edit one.
 * HttpFactory.findAllGoodsInfo fetches the list with this activity as the callback. onFinish then
 * replaces mDatas and refreshes HomeAdapter, which reads mDatas on every bind. noRequestPending
 * stops fetches from overlapping, and refreshOnResume lets onResume fetch again after the user
 * comes back from the edit screen. A tap sends the chosen item back to the caller as a result, and
 * a long press opens AddShortcut for that item.
 */
package cn.garreren.materialdesign.Activity.Equipment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.ShortcutBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.DividerGridItemDecoration;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ShortcutKey extends BaseActivity
{
	private ArrayList<ShortcutBean.Data> mDatas;
	private RecyclerView mRecyclerView;
	private HomeAdapter mAdapter;
	/**
	 * False from the moment a fetch is sent until onFinish runs. requestHttp and the add menu
	 * entry both act only while it is true.
	 */
	private boolean noRequestPending = true;
	/**
	 * Cleared when the server answers with result code 2, so later resumes stop fetching once the
	 * login screen has been opened.
	 */
	private boolean refreshOnResume = true;
	/**
	 * Holds the last parsed response. The add entry reads its count, so it uses the value from the
	 * latest onFinish.
	 */
	private ShortcutBean shortcut;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_shortcut_key);
	}

	@Override
	protected void init()
	{
		mDatas = new ArrayList<ShortcutBean.Data>();
		mRecyclerView = (RecyclerView) findViewById(R.id.shortcut);
		// The adapter must exist before setOnClickListener runs, because that method attaches the
		// item listener to mAdapter.
		mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
	}

	@Override
	protected void initData()
	{
		setToolBar("选择快捷键");
		// onResume also calls requestHttp. When both run back to back, the noRequestPending guard
		// lets only the first request go out.
		requestHttp();
	}

	private void requestHttp()
	{
		if (noRequestPending)
		{
			noRequestPending = false;
			// Passing this as the callback routes the response to onFinish below, and the thread
			// name tag is passed through to it.
			HttpFactory.findAllGoodsInfo(this, this, sp.getString(User.SP_USERID, ""), "findAllGoodsInfo");
		}
	}

	@Override
	protected void setOnClickListener()
	{
		mAdapter.setOnItemClickLitener(new OnItemClickLitener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				Intent intent = new Intent(ShortcutKey.this, ElectronicBalance.class);
				// The name, price and save price go back to the caller under result code
				// User.SELECT_SHORTCUT_KEY, and then the activity closes.
				intent.putExtra("key", mDatas.get(position).getGoodsName());
				intent.putExtra("price", mDatas.get(position).getGoodsPrice());
				intent.putExtra("priceIn", mDatas.get(position).getGoodsSavePrice());
				setResult(User.SELECT_SHORTCUT_KEY, intent);
				finish();
			}

			@Override
			public void onItemLongClick(View view, int position)
			{
				Intent intent = new Intent(ShortcutKey.this, AddShortcut.class);
				// Sets User.CHANGE_KEY to true and passes goodsId and hotkeys for the pressed
				// item. The add menu entry passes User.HOT_KEYS instead.
				intent.putExtra(User.CHANGE_KEY, true);
				intent.putExtra("name", mDatas.get(position).getGoodsName());
				intent.putExtra("price", mDatas.get(position).getGoodsPrice());
				intent.putExtra("keys", mDatas.get(position).getHotkeys());
				intent.putExtra("goodsId", mDatas.get(position).getGoodsId());
				intent.putExtra("priceIn", mDatas.get(position).getGoodsSavePrice());
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.add)
		{
			if (noRequestPending)
			{
				Intent intent = new Intent(this, AddShortcut.class);
				// The next hotkey number is the server count plus one, e.g. count 7 gives "8". The
				// add entry only acts while noRequestPending is true.
				intent.putExtra(User.HOT_KEYS, "" + (shortcut.getCount() + 1));
				startActivity(intent);
			}
		}
		else if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return true;
	}

	class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
	{

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
					ShortcutKey.this).inflate(R.layout.item_shortcut_key, parent,
					false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position)
		{
			holder.shortcutName.setText(mDatas.get(position).getGoodsName());
			holder.shortcutPrice
					.setText("出库：￥" + mDatas.get(position).getGoodsPrice());
			holder.shortcutPriceIn
					.setText("入库：￥" + mDatas.get(position).getGoodsSavePrice());
			// Listeners are attached only when one has been set. setOnItemClickLitener runs after
			// init creates the adapter, so rows bound later get them.
			if (mOnItemClickLitener != null)
			{
				holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The position is read at click time from getLayoutPosition, not taken
						// from position when the row was bound. This keeps it matching mDatas if
						// rows move after binding.
						int pos = holder.getLayoutPosition();
						mOnItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						int pos = holder.getLayoutPosition();
						mOnItemClickLitener.onItemLongClick(holder.itemView,
								pos);
						// Returning true consumes the long press, so no ordinary click follows it.
						return true;
					}
				});
			}
		}

		@Override
		public int getItemCount()
		{
			// Reads the field on each call, so once onFinish replaces mDatas, notifyDataSetChanged
			// makes the grid use the new list.
			return mDatas.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder
		{
			TextView shortcutName, shortcutPrice, shortcutPriceIn;

			public MyViewHolder(View view)
			{
				super(view);
				shortcutName = (TextView) view.findViewById(R.id.shortcutName);
				shortcutPrice = (TextView) view
						.findViewById(R.id.shortcutPrice);
				shortcutPriceIn = (TextView) view
						.findViewById(R.id.shortcutPriceIn);
			}

		}

		private OnItemClickLitener mOnItemClickLitener;

		public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
		{
			this.mOnItemClickLitener = mOnItemClickLitener;
		}

	}

	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName)
	{
		super.onFinish(success, respond, threadName);
		// Reset before parsing, so another fetch can start whatever the result code turns out to
		// be.
		noRequestPending = true;
		shortcut = JSON.parseObject(respond, ShortcutBean.class);
		if (shortcut.getResultcode() == 200)
		{
			// The old list is emptied, and then the field is pointed at the list from the
			// response.
			mDatas.clear();
			mDatas = shortcut.getData();
			mAdapter.notifyDataSetChanged();
		}
		else if (shortcut.getResultcode() == 2)
		{
			// Result code 2 opens login, shows the server message and turns off fetching on
			// resume.
			Login();
			alertToast(shortcut.getMsg());
			refreshOnResume = false;
		}
		else
		{
			alertToast(shortcut.getMsg());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on first start and again on return from AddShortcut, so additions and edits appear
		// without a manual reload.
		if (refreshOnResume)
		{
			requestHttp();
		}
	}
}
