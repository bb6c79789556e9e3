/*
 * Shows the signed-in user's orders in a pull-to-refresh list, one row per product. The user id
 * from sp is sent with HttpFactory.getAllIndentInfo on start and again on each pull. Replies come
 * back through onFinish, which stops the spinner, parses the reply into commodityPageBean and, on
 * result code 200, replaces the data list that MyAdapter reads. Rows from the same order are
 * grouped by showing the order header only where the order number changes from the row above.
 */
package cn.garreren.materialdesign.Activity.Setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Adapter.ViewHolder;
import cn.garreren.materialdesign.Bean.commodityPageBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.refresh.PullRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderList extends BaseActivity implements PullRefreshLayout.OnRefreshListener{
    private ListView historyList;
    /**
     * Each successful reply replaces this list. MyAdapter reads this field on every call, so it
     * must not be null while the adapter is attached.
     */
    private ArrayList<commodityPageBean.Data> data;
    private MyAdapter adapter;
    private PullRefreshLayout pullRefresh;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_repair_history);
    }

    @Override
    protected void init() {
        historyList = (ListView) findViewById(R.id.historyList);
        // Stays empty until the first reply with code 200 replaces it.
        data = new ArrayList<commodityPageBean.Data>();
        pullRefresh = (PullRefreshLayout) findViewById(R.id.pullRefresh);
        pullRefresh.setRefreshStyle(Cheeses.getRefreshStyle());

    }

    @Override
    protected void initData() {
        setToolBar("我的订单");
        // The last argument tags the request. onRefresh sends the same request, so both replies
        // are handled by onFinish.
        HttpFactory.getAllIndentInfo(this, this, sp.getString(User.SP_USERID, ""), "getAllIndentInfo");
    }

    @Override
    protected void setOnClickListener() {
        pullRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);

        // Stops the refresh indicator before parsing, whatever the result code.
        pullRefresh.setRefreshing(false);
        commodityPageBean product = JSON.parseObject(respond, commodityPageBean.class);
        // The message is shown for every result code.
        alertToast(product.getMsg());
        if(product.getResultcode() == 200) {
            // The field now points at the bean's list. An existing adapter sees the new rows
            // because it reads this field, not a copy of it.
            data = product.getData();
                // The first success creates the adapter and later ones only notify it. In both
                // cases setAdapter below binds the list again.
                if(adapter == null) 	adapter = new MyAdapter();
            else 					adapter.notifyDataSetChanged();

            historyList.setAdapter(adapter);
        } else if(product.getResultcode() == 2 ) {
            // Code 2 hands over to Login(); any other code only shows the toast above.
            Login();
        }
    }

    @Override
    public void onRefresh() {
        // Same request as initData. Its reply resets the spinner in onFinish.
        HttpFactory.getAllIndentInfo(this, this, sp.getString(User.SP_USERID, ""), "getAllIndentInfo");
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows whichever list data holds right now.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Placeholders: getView reads data by position directly and never calls these.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below must set the header's visibility, or a
            // header hidden for one row would stay hidden in the next.
            if (convertView==null){
                convertView=View.inflate(OrderList.this,R.layout.item_order,null);
            }

            TextView orderNumber= ViewHolder.get(convertView,R.id.orderNumber);
            TextView OrderState=ViewHolder.get(convertView,R.id.OrderState);
            TextView orderTime=ViewHolder.get(convertView,R.id.orderTime);
            TextView orderTotal=ViewHolder.get(convertView,R.id.orderTotal);
            TextView orderName=ViewHolder.get(convertView,R.id.orderName);
            ImageView orderUrl=ViewHolder.get(convertView,R.id.orderUrl);
            TextView orderUnitPrice =ViewHolder.get(convertView,R.id.oriUnitPrice);
            TextView orderCount=ViewHolder.get(convertView,R.id.orderCount);
            TextView proNum=ViewHolder.get(convertView,R.id.proNum);

            LinearLayout orderTimes = ViewHolder.get(convertView,R.id.orderTimes);
            RelativeLayout title_content = ViewHolder.get(convertView,R.id.title_content);

            // Order header is shown only for the first item of each order number
            if (position==0){
                // The first row always starts a new order, so it always shows the header.
                title_content.setVisibility(View.VISIBLE);
                orderTimes.setVisibility(View.VISIBLE);
                orderNumber.setText("订单编号"+ data.get(position).getIndNum());
                OrderState.setText("订单状态 :"+data.get(position).getIndStatus());
                orderTime.setText("生成时间 :"+data.get(position).getCreateTime());
                orderTotal.setText("总价 :"+data.get(position).getIndPrice()+"元");
            }else {
                // Compares this row's order number with the one above. For example, with numbers
                // A, A, B: row 1 matches row 0 and hides its header, while row 2 differs and shows
                // it. getView only receives positions below getCount(), so the ternary leaves
                // position unchanged.
                if (!data.get(position - 1).getIndNum().equals(data.get(position > data.size() - 1 ? data.size() - 1 : position).getIndNum())) {
                    title_content.setVisibility(View.VISIBLE);
                    orderTimes.setVisibility(View.VISIBLE);
                    orderNumber.setText("订单编号"+ data.get(position).getIndNum());
                    OrderState.setText("订单状态 :"+data.get(position).getIndStatus());
                    orderTime.setText("生成时间 :"+data.get(position).getCreateTime());
                    orderTotal.setText("总价 :"+data.get(position).getIndPrice()+"元");
                } else {
                    // GONE rather than INVISIBLE, so the row collapses to just the product part.
                    title_content.setVisibility(View.GONE);
                    orderTimes.setVisibility(View.GONE);
                }
            }
            // Product fields are filled on every row, whether or not it shows a header.
            orderName.setText("商品名称: " + data.get(position).getProName());
            orderUnitPrice.setText("单价: "+data.get(position).getProPrice()+"元");
            orderCount.setText("X"+data.get(position).getProQuantity());
            proNum.setText("产品编号 :"+data.get(position).getProNum());
            // Universal Image Loader loads the picture asynchronously into the recycled ImageView.
            ImageLoader.getInstance().displayImage(data.get(position).getPicUrl(), orderUrl);
            return convertView;
        }
    }
}
