/*
 * Shows the user's shopping cart, lets them pick rows for ordering or deletion, and switches
 * between an empty view, a browse mode and an edit mode. requestHttp sends the list request with
 * this activity as callback, and onFinish stores the rows, hands them to CartLAdapter and calls
 * isNormal() to set which layouts show. Row selection is kept in CartLAdapter's static map keyed
 * by list position, which AllSelect writes and getselectLise reads. The toolbar menu flips isEdit,
 * which swaps the order bar for the delete bar. addCallback and deleteCallback handle the order
 * and delete replies.
 */
package cn.garreren.materialdesign.Activity.mart;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.Adapter.CartLAdapter;
import cn.garreren.materialdesign.Bean.CommonBean;
import cn.garreren.materialdesign.Bean.ShoppingCarBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.Cheeses;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;
import cn.garreren.materialdesign.View.refresh.PullRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ShoppingCart extends BaseActivity implements View.OnClickListener,
        PullRefreshLayout.OnRefreshListener {

    private LinearLayout normal_content;
    private RelativeLayout choose_bottom, edit_bottom;
    private ListView cart_list;
    private CartLAdapter LAdapter;
    private CheckBox allSelect, delectSelect;
    private Button settlement, cartMove;

    /**
     * noRequestPending is false while a cart-list request is pending and set back to true in
     * onFinish, so requestHttp never sends a second one in parallel.
     */
    private boolean isNormal = false, isEdit = false, noRequestPending = true, isSettlement = false,
            isAllSelect = false;

    private TextView tv_edit;

    private ArrayList<ShoppingCarBean.Data> data;
    private ArrayList<ShoppingCarBean.Data> mData;
    private PullRefreshLayout pullRefresh;
    
    /**
     * Handles the generateOrder reply: code 200 opens ConfirmOrder, passing the returned IndId
     * only when one is present, and code 1 shows the server's message.
     */
    BaseHttpCallback addCallback = new BaseHttpCallback(this) {

        @Override
        public void onFinish(boolean success, String respond,
                String threadName) {
            super.onFinish(success, respond, threadName);
            pullRefresh.setRefreshing(false);
            CommonBean common = JSON.parseObject(respond, CommonBean.class);
            if (common.getResultcode() == 200) {

                Intent intent = new Intent(ShoppingCart.this,
                        ConfirmOrder.class);
                if (common.getIndId() != null) {
                    intent.putExtra(User.INDID, common.getIndId());
                }
                startActivity(intent);
            } else if (common.getResultcode() == 1) {
                alertToast(common.getMsg());
            }

        }

    };

    /**
     * Handles the delShoppingCart reply; on code 200 it reloads the list, and that reload gives
     * the adapter new rows and a new all-false selection map.
     */
    BaseHttpCallback deleteCallback = new BaseHttpCallback(this) {

        @Override
        public void onFinish(boolean success, String respond,
                String threadName) {
            super.onFinish(success, respond, threadName);
            pullRefresh.setRefreshing(false);
            CommonBean common = JSON.parseObject(respond, CommonBean.class);
            if (common.getResultcode() == 200) {
                requestHttp();
            }

        }

    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_shoppingcart);
    };

    @Override
    protected void init() {
        normal_content = (LinearLayout) findViewById(R.id.cart_normal_content);
        choose_bottom = (RelativeLayout) findViewById(R.id.cart_choose_bottom);
        edit_bottom = (RelativeLayout) findViewById(R.id.cart_edit_bottom);
        cart_list = (ListView) findViewById(R.id.cart_list);

        allSelect = (CheckBox) findViewById(R.id.allSelect);
        delectSelect = (CheckBox) findViewById(R.id.delectSelect);

        settlement = (Button) findViewById(R.id.settlement);
        cartMove = (Button) findViewById(R.id.cartMove);
        // Starts empty, so select-all and collecting the selection loop zero times until the first
        // list loads.
        data = new ArrayList<ShoppingCarBean.Data>();
        pullRefresh = (PullRefreshLayout) findViewById(R.id.pullRefresh);
        pullRefresh.setRefreshStyle(Cheeses.getRefreshStyle());
    }

    @Override
    protected void initData() {
        setToolBar(getString(R.string.shopping_cart));
        requestHttp();
    }

    @Override
    protected void setOnClickListener() {
        pullRefresh.setOnRefreshListener(this);
        allSelect.setOnClickListener(this);
        delectSelect.setOnClickListener(this);
        settlement.setOnClickListener(this);
        cartMove.setOnClickListener(this);

    }

    /**
     * isNormal set means the cart is empty, so only the empty content shows. The menu is rebuilt
     * because onCreateOptionsMenu inflates nothing in that state, and again when rows return.
     */
    public void isNormal() {
        if (isNormal) {
            normal_content.setVisibility(View.VISIBLE);
            choose_bottom.setVisibility(View.GONE);
            cart_list.setVisibility(View.GONE);
            edit_bottom.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            normal_content.setVisibility(View.GONE);
            // The order bar is shown first and then hidden again just below when in edit mode, so
            // exactly one bottom bar ends up visible.
            choose_bottom.setVisibility(View.VISIBLE);
            cart_list.setVisibility(View.VISIBLE);
            if (isEdit) {
                edit_bottom.setVisibility(View.VISIBLE);
                choose_bottom.setVisibility(View.GONE);
            } else {
                edit_bottom.setVisibility(View.GONE);
                cart_list.setVisibility(View.VISIBLE);
            }
            // Rebuilding the menu here makes onCreateOptionsMenu read the new isNormal and isEdit
            // values.
            invalidateOptionsMenu();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allSelect:
                // The select-all box in the order bar and the one in the edit bar both write the
                // same selection map.
                AllSelect(allSelect);

                break;
            case R.id.settlement:
                // Type 1 makes an order from the checked rows, and type 2 deletes them.
                getselectLise(1);
                break;
            case R.id.delectSelect:
                AllSelect(delectSelect);
                break;
            case R.id.cartMove:
                getselectLise(2);
                break;
            default:
                break;
        }

    }

    /**
     * Sets every row to the checkbox's state. Keys are list positions 0 to size-1 in the adapter's
     * shared map. Before a successful list load there are no rows and no LAdapter.
     */
    private void AllSelect(CheckBox check) {
        if (check.isChecked()) {
            for (int i = 0; i < data.size(); i++) {
                CartLAdapter.getIsSelected().put(i, true);
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                CartLAdapter.getIsSelected().put(i, false);
            }
        }

        // Redraws the rows so each checkbox picks up its new value from the map in getView.
        if (LAdapter != null) LAdapter.notifyDataSetChanged();

    }

    /**
     * Gathers the checked rows by position into mData and builds the request values from them.
     * proId and counts are parallel arrays in the same order as the rows. The cart ids are joined
     * as quoted, comma-separated text: ids 7 and 9 give "'7','9',", and the last comma is then cut
     * off.
     */
    private void getselectLise(int type) {
        if (mData == null) {
            mData = new ArrayList<ShoppingCarBean.Data>();
        }
        // mData is reused between clicks, so it is cleared first and the previous selection does
        // not carry over.
        mData.clear();
        for (int i = 0; i < data.size(); i++) {

            boolean selected = CartLAdapter.getIsSelected().get(i);
            if (selected) {
                mData.add(data.get(i));
            }
        }
        String[] proId = new String[mData.size()];
        String[] counts = new String[mData.size()];
        String cartId = "";
        for (int j = 0; j < mData.size(); j++) {
            proId[j] = mData.get(j).getProId();
            counts[j] = mData.get(j).getProQuantity();
            cartId += "'" + mData.get(j).getCartId() + "',";
        }
        // With nothing selected cartId is still "", and substring(0, -1) would throw, so the cut
        // is made only when there is text.
        if (cartId.length() > 0) {
            cartId = cartId.substring(0, cartId.length() - 1);
        }

        if (type == 1) {
            HttpFactory.generateOrder(this,addCallback,sp.getString(User.SP_USERID, ""), counts,
                      proId,"generateOrder");
        } else if (type == 2) {
            // Deletion needs at least one checked row; with none, only a toast is shown and no
            // request is sent.
            if(mData.size()==0){
                alertToast("请选择要删除的商品");
            }else{
                HttpFactory.delShoppingCart(this,deleteCallback, sp.getString(User.SP_USERID, ""), cartId,"delShoppingCart");
            }
            
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In the empty-cart state nothing is inflated, so the toolbar offers no edit toggle.
        if (!isNormal) {
            getMenuInflater().inflate(R.menu.drawer_view, menu);
            // Only one of the two items is visible at a time: action_car enters edit mode and
            // action_complete leaves it.
            if (isEdit) {
                menu.findItem(R.id.action_car).setVisible(false);
                menu.findItem(R.id.action_complete).setVisible(true);
            } else {
                menu.findItem(R.id.action_car).setVisible(true);
                menu.findItem(R.id.action_complete).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_car:
                // Both items just flip isEdit, so they rely on only the matching item being
                // visible.
                isEdit = isEdit ? false : true;
                if (LAdapter != null) LAdapter.notifyDataSetChanged();
                isNormal();

                break;

            case R.id.action_complete:
                isEdit = isEdit ? false : true;

                if (LAdapter != null) LAdapter.notifyDataSetChanged();
                isNormal();
                break;
            default:
                break;
        }

        invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first onResume fetches the list. Later resumes rely on pull-to-refresh or the
     * reload after a delete.
     */
    private boolean firstResume = true;

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        pullRefresh.setRefreshing(false);
        // The flag is cleared before the reply is parsed, so another request can be sent whatever
        // the reply holds.
        noRequestPending = true;
        ShoppingCarBean shopping = JSON
                .parseObject(respond, ShoppingCarBean.class);
        if (shopping.getResultcode() == 200) {
            // The old list is emptied and then the reference is replaced with the server's list,
            // which the adapter takes over through setData.
            data.clear();
            data = shopping.getData();
            // A count of 0 switches to the empty-cart view, and any other count back to the list.
            isNormal = shopping.getCount() == 0;
            if (LAdapter == null) {
                LAdapter = new CartLAdapter(this);
                LAdapter.setData(data);
            } else {
                // setData also resets every checkbox to unchecked, because positions from the old
                // list no longer match the new one.
                LAdapter.setData(data);
                LAdapter.notifyDataSetChanged();

            }
            isNormal();
            // The adapter is set again on every successful load, including the first one, which
            // created it just above.
            cart_list.setAdapter(LAdapter);
        } else if (shopping.getResultcode() == 2) {
            // Code 2 sends the user to log in instead of loading rows.
            Login();
        }
        // The server's message is shown for every reply, whatever its code.
        alertToast(shopping.getMsg());

    }

    @Override
    public void onRefresh() {
        requestHttp();
    }

    private void requestHttp() {
        // With onResume and initData both calling in, this flag lets only one list request be in
        // flight at a time.
        if (noRequestPending) {
            noRequestPending = false;

            HttpFactory.getShoppingCartList(
                    this,
                    this,
                    sp.getString(User.SP_USERID, ""), "getShoppingCartList");

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume)
            requestHttp();
        firstResume = false;
    }
}
