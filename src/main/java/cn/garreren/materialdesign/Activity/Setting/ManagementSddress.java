/*
 * Lists the signed-in user's saved consignee addresses in a pull-to-refresh RecyclerView. The list
 * is fetched by getHttpData using the stored user id. The reply replaces mDatas, and the adapter
 * is attached only then. A tap on a row either opens AddAddress to edit that entry, or, in
 * selection mode set from the launching intent, returns the picked address to the caller and
 * closes. noRequestPending ties the fetch, the reply and onResume together so the list reloads on
 * return without overlapping requests.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Bean.ConsigneeBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.DividerItemDecoration;
import cn.garreren.materialdesign.View.refresh.PullRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ManagementSddress extends BaseActivity implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {
    private RecyclerView addressRecycler;
    private LinearLayout addressContent;
    private Button addressAdd;
    private PullRefreshLayout pullRefresh;
    /**
     * Replaced as a whole by each successful reply and null until the first one. This is why the
     * adapter is attached only in onFinish.
     */
    private ArrayList<ConsigneeBean.Data> mDatas;
    private MyAdapter adapter;
    /**
     * Set from the launching intent in getIntents. It switches row taps from opening the editor to
     * returning the picked address.
     */
    private boolean isConfirmOrder = false;
    /**
     * False while a getAllContacts request is out and true once its reply arrives. onResume reads
     * it so no second request is sent while one is pending.
     */
    private boolean noRequestPending = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_address);
    }

    @Override
    protected void init() {
        addressRecycler = (RecyclerView) findViewById(R.id.addressRecycler);
        addressContent = (LinearLayout) findViewById(R.id.addressContent);
        // The add button is looked up by the id weightUnitPrice, the same id onClick matches.
        addressAdd = (Button) findViewById(R.id.weightUnitPrice);
        pullRefresh = (PullRefreshLayout) findViewById(R.id.pullRefresh);
        pullRefresh.setRefreshStyle(Cheeses.getRefreshStyle());

    }

    @Override
    protected void initData() {
        setToolBar("管理地址");
        // The request is sent before the adapter exists. The adapter is attached to the list only
        // in onFinish, after mDatas is set.
        getHttpData();
        setRecycler();
        getIntents();
    }


    private void setRecycler() {

        // setOnClickListener and onFinish both use this adapter, so it must be built before either
        // runs.
        adapter = new MyAdapter();
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    }

    @Override
    protected void setOnClickListener() {
        addressAdd.setOnClickListener(this);
        pullRefresh.setOnRefreshListener(this);
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // Selection mode returns name, phone, address and id, without the postal number.
                // It sets User.SELECT_ADD_KEY as the result code and closes.
                if (isConfirmOrder) {
                    Intent intent = new Intent(ManagementSddress.this, AddAddress.class);
                    intent.setAction(User.CHECK);
                    intent.putExtra(User.CON_NAME, mDatas.get(position).getConName());
                    intent.putExtra(User.CON_PHONE, mDatas.get(position).getConPhone());
                    intent.putExtra(User.CON_ADDR, mDatas.get(position).getConaddr());
                    intent.putExtra(User.CON_ID, mDatas.get(position).getConId());

                    setResult(User.SELECT_ADD_KEY, intent);
                    finish();
                } else {
                    // Normal mode opens AddAddress with the same fields plus the postal number.
                    Intent intent = new Intent(ManagementSddress.this, AddAddress.class);
                    intent.setAction(User.CHECK);
                    intent.putExtra(User.CON_NAME, mDatas.get(position).getConName());
                    intent.putExtra(User.CON_PHONE, mDatas.get(position).getConPhone());
                    intent.putExtra(User.CON_ADDR, mDatas.get(position).getConaddr());
                    intent.putExtra(User.CON_POSTNUM, mDatas.get(position).getConPostnum());
                    intent.putExtra(User.CON_ID, mDatas.get(position).getConId());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }


    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // Reset on any reply, success or not. This stops the refresh spinner and lets onResume
        // fetch again.
        noRequestPending = true;
        pullRefresh.setRefreshing(false);
        ConsigneeBean consignee = JSON.parseObject(respond, ConsigneeBean.class);
        if (consignee.getResultcode() == 200) {
            if (mDatas != null) {
                // The old list is emptied before the reference is swapped for the new one.
                mDatas.clear();
            }
            mDatas = consignee.getData();
            // setAdapter runs on every successful reply, and the first call is what makes rows
            // appear.
            addressRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (consignee.getResultcode() == 2) {
            // Result code 2 calls Login() only the first time. notLoggedInReplies is never reset, so
            // later code-2 replies are only counted.
            if (notLoggedInReplies == 0) {
                Login();
            }
            notLoggedInReplies++;
        }
    }

    int notLoggedInReplies = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weightUnitPrice:
                Intent intent = new Intent(ManagementSddress.this, AddAddress.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the request from initData is still unanswered, nothing is sent. Once a reply has
        // arrived, coming back from AddAddress fetches the list again.
        if (noRequestPending) {
            getHttpData();
        }
    }

    public void getHttpData() {
        noRequestPending = false;
        // The stored user id is the query key; when none is stored, an empty string is sent.
        HttpFactory.getAllContacts(this, this, sp.getString(User.SP_USERID, ""), "getAllContacts");
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(ManagementSddress.this).inflate(R.layout.item_address, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.addressName.setText(mDatas.get(position).getConName());
            holder.addressNumber.setText(mDatas.get(position).getConPhone());
            holder.addressAdd.setText(mDatas.get(position).getConaddr());
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time, not from the bound
                        // position, so it matches the row's current place in the layout.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Called only after the adapter is attached in onFinish, by which point mDatas has
            // been assigned.
            return mDatas.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        private OnItemClickLitener mOnItemClickLitener;

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView addressName;
            TextView addressNumber;
            TextView addressAdd;

            public MyViewHolder(View view) {
                super(view);
                // The row layout reuses the ids weightName, weight and weightUnitPrice for name,
                // phone and address.
                addressName = (TextView) view.findViewById(R.id.weightName);
                addressNumber = (TextView) view.findViewById(R.id.weight);
                addressAdd = (TextView) view.findViewById(R.id.weightUnitPrice);
            }
        }
    }

    /**
     * Receives row taps and long presses; the positions index into mDatas.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    @Override
    public void onRefresh() {
        getHttpData();
    }

    public void getIntents() {
        Intent intent = getIntent();
        // A true SELECT_ADDR extra turns on selection mode, and a missing extra leaves it off.
        boolean selectAddr = intent.getBooleanExtra(User.SELECT_ADDR, false);
        if (selectAddr) {
            isConfirmOrder = true;
        }
    }

}
