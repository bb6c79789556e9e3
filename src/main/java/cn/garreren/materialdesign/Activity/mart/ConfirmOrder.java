/*
 * Order confirmation screen. initData hides the address card, shows the address prompt and
 * requests the order's lines for the order id from the Intent; onFinish stores them and shows them
 * through MyAdapter. Tapping the prompt opens ManagementSddress for a choice, and onActivityResult
 * fills the address card and records the chosen address id. Settlement sends the order with that
 * id only once an address has been picked, and on success a dialog leads to OrderList and closes
 * this screen.
 */
package cn.garreren.materialdesign.Activity.mart;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Activity.Setting.ManagementSddress;
import cn.garreren.materialdesign.Activity.Setting.OrderList;
import cn.garreren.materialdesign.Adapter.ViewHolder;
import cn.garreren.materialdesign.Bean.CommonBean;
import cn.garreren.materialdesign.Bean.commodityPageBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.ListViewForScrollView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 订单确认
 */
public class ConfirmOrder extends BaseActivity implements View.OnClickListener {
    private MyAdapter adapter;
    private Button settlement;
    /**
     * indId is the order id from the Intent; conId stays null until an address is picked, and
     * settlement is refused while it is null.
     */
    private String indId, conId;
    /**
     * Order lines from the last successful reply. MyAdapter reads this field directly, so
     * reassigning it is enough for the list to see the new rows.
     */
    private ArrayList<commodityPageBean.Data> data;
    private TextView addressName, addressNumber, addressAdd, Total;
    private RelativeLayout orderAddress;
    private LinearLayout selectAddress;
    private ListViewForScrollView orderList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    protected void init() {
        orderList = (ListViewForScrollView) findViewById(R.id.orderList);
        selectAddress = (LinearLayout) findViewById(R.id.selectAddress);
        orderAddress = (RelativeLayout) findViewById(R.id.orderAddress);
        // The picked contact's name, phone and address text go into these three views.
        addressName = (TextView) findViewById(R.id.weightName);
        addressNumber = (TextView) findViewById(R.id.weight);
        addressAdd = (TextView) findViewById(R.id.weightUnitPrice);
        Total = (TextView) findViewById(R.id.Total);
        settlement = (Button) findViewById(R.id.settlement);
    }

    @Override
    protected void initData() {
        selectAddress.setVisibility(View.VISIBLE);
        // Until an address comes back from the picker, only the prompt is visible.
        orderAddress.setVisibility(View.GONE);
        setToolBar("订单确认");
        indId = getIntent().getStringExtra(User.INDID);
        HttpFactory.confirmOrder(this, this, sp.getString(User.SP_USERID, ""),
                indId, "confirmOrder");
    }

    @Override
    protected void setOnClickListener() {
        selectAddress.setOnClickListener(this);
        settlement.setOnClickListener(this);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        commodityPageBean product = JSON.parseObject(respond, commodityPageBean.class);
        // Any other code comes without order lines: only its message is shown.
        if (product.getResultcode() != 200) {
            alertToast(product.getMsg());
            return;
        }
        data = product.getData();
        // The first reply creates the adapter and later replies notify it of the replaced data; in
        // both cases the adapter is then attached to the list.
        if (adapter == null) {
            adapter = new MyAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        orderList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.selectAddress:
                 intent = new Intent(ConfirmOrder.this, ManagementSddress.class);
                 intent.putExtra(User.SELECT_ADDR, true);
                 // The SELECT_ADDR extra tells the picker it was opened for a choice; its answer
                 // arrives in onActivityResult.
                 startActivityForResult(intent, 0);
                break;
            case R.id.settlement:
                // Without a picked address no request is sent and the user is asked to choose one.
                if (conId != null) {
                    HttpFactory.determineIndent(this, callback, sp.getString(User.SP_USERID, ""),
                            indId, conId, "determineIndent");
                }else {
                    alertToast("请选择收货地址!!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the order submission reply. The server message is always toasted, and only code 200
     * shows the success dialog.
     */
    BaseHttpCallback callback = new BaseHttpCallback(this) {
        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            CommonBean common = JSON.parseObject(respond, CommonBean.class);
            ConfirmOrder.this.alertToast(common.getMsg());
            if (common.getResultcode() == 200) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrder.this);
                builder.setTitle("提示");
                builder.setMessage("下单成功,等待示例公司销售人员与您联系");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ConfirmOrder.this, OrderList.class);
                        ConfirmOrder.this.startActivity(intent);
                        // Finishing here removes the confirmation screen, so back navigation from
                        // OrderList does not return to it.
                        ConfirmOrder.this.finish();
                    }
                }).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only the result code is checked, not the request code. With SELECT_ADD_KEY the prompt
        // gives way to the filled address card and conId is set from the CON_ID extra.
        if (resultCode == User.SELECT_ADD_KEY) {
            selectAddress.setVisibility(View.GONE);
            orderAddress.setVisibility(View.VISIBLE);
            addressName.setText(data.getStringExtra(User.CON_NAME));
            addressNumber.setText(data.getStringExtra(User.CON_PHONE));
            addressAdd.setText(data.getStringExtra(User.CON_ADDR));
            conId = data.getStringExtra(User.CON_ID);
        }
    }

    /**
     * One row per order line; the order header and the total are drawn with the first row only.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // onFinish sets data before it creates this adapter, so the count is read from a
            // filled list.
            return data.size();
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
            // Reuses a recycled row when given one and otherwise inflates a new one; the lookups
            // below run in both cases.
            if (convertView == null) {
                convertView = View.inflate(ConfirmOrder.this, R.layout.item_confirm_order, null);
            }
            TextView orderNumber = ViewHolder.get(convertView, R.id.orderNumber);
            TextView OrderState = ViewHolder.get(convertView, R.id.OrderState);
            TextView orderTime = ViewHolder.get(convertView, R.id.orderTime);
            TextView orderName = ViewHolder.get(convertView, R.id.orderName);
            ImageView orderUrl = ViewHolder.get(convertView, R.id.orderUrl);
            TextView orderUnitPrice = ViewHolder.get(convertView, R.id.oriUnitPrice);
            TextView orderCount = ViewHolder.get(convertView, R.id.orderCount);
            TextView proNum = ViewHolder.get(convertView, R.id.proNum);
            LinearLayout orderTimes = ViewHolder.get(convertView, R.id.orderTimes);
            RelativeLayout title_content = ViewHolder.get(convertView, R.id.title_content);

            // Row 0 shows the order number, status and creation time and writes the order price
            // into the Total view outside the list. Later rows hide those sections, so a recycled
            // row never keeps a header. Example: with three lines, only position 0 shows the
            // header, and all three show name, image, unit price, quantity and product number.
            if (position == 0) {
                title_content.setVisibility(View.VISIBLE);
                orderTimes.setVisibility(View.VISIBLE);
                orderNumber.setText("订单编号" + data.get(position).getIndNum());
                OrderState.setText("订单状态 :" + data.get(position).getIndStatus());
                orderTime.setText("生成时间 :" + data.get(position).getCreateTime());
                Total.setText(data.get(position).getIndPrice());
            } else {
                title_content.setVisibility(View.GONE);
                orderTimes.setVisibility(View.GONE);
            }

            orderName.setText("商品名称: " + data.get(position).getProName());
            ImageLoader.getInstance().displayImage(data.get(position).getPicUrl(),
                    orderUrl);
            orderUnitPrice.setText("单价: " + data.get(position).getProPrice() + "元");
            orderCount.setText("X" + data.get(position).getProQuantity());
            proNum.setText("产品编号 :" + data.get(position).getProNum());
            return convertView;
        }
    }
}
