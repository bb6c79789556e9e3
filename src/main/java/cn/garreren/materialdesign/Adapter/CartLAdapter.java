/*
 * Binds cart rows to list items: product name, image, price, an editable quantity, plus and minus
 * buttons, and a checkbox. The plus and minus buttons change the quantity shown and stored for a
 * row, and send updateOneProduct with "1" for an increase and "2" for a decrease. Checkbox states
 * live in a static map keyed by row position, which the cart screen also reads and writes through
 * getIsSelected. setData must run before the list asks for counts or views, because data and the
 * map are null until then.
 */
package cn.garreren.materialdesign.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garreren.materialdesign.Bean.CommonBean;
import cn.garreren.materialdesign.Bean.ShoppingCarBean;
import cn.garreren.materialdesign.Constant.User;
import cn.garreren.materialdesign.R;
import cn.garreren.materialdesign.Utils.https.BaseHttpCallback;
import cn.garreren.materialdesign.Utils.https.HttpFactory;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartLAdapter extends BaseAdapter {
    private SharedPreferences sp;
    private Context ctx;
    private Map<Integer, Integer> bean;

    private ArrayList<ShoppingCarBean.Data> data;

    /**
     * 用于保存checkbox的状态
     */
    private static HashMap<Integer, Boolean> isSelected;

    public CartLAdapter(Context ctx) {
        this.ctx = ctx;
        // The user id sent with each quantity update is read from these "user" preferences.
        sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void setData(ArrayList<ShoppingCarBean.Data> data) {
        this.data = data;
        // A fresh map on each setData means no old selection survives a reload, and since the map
        // is static the newest setData wins for every caller.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();

    }

    /**
     * 初始化，这里用于把checkbox设置为false
     */
    private void initDate() {
        for (int i = 0; i < data.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused, and every field is set again below, so no old row's
        // values remain.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_shopping_cart, null);

        }
        TextView carName = ViewHolder.get(convertView, R.id.carName);
        ImageView carImage = ViewHolder.get(convertView, R.id.carImage);
        TextView carPrice = ViewHolder.get(convertView, R.id.carPrice);

        TextView btnAdd = ViewHolder.get(convertView, R.id.btnAdd);
        TextView btnMinus = ViewHolder.get(convertView, R.id.btnMinus);
        EditText cartCount = ViewHolder.get(convertView, R.id.cartCount);

        final CheckBox cartChoice = ViewHolder.get(convertView, R.id.cartChoice);

        carName.setText(data.get(position).getProName());
        ImageLoader.getInstance().displayImage(data.get(position).getPicUrl(),
                carImage);
        carPrice.setText("¥ " + data.get(position).getProPrice());
        cartCount.setText(data.get(position).getProQuantity());
        // A new listener is made on each bind so it carries this row's current position and
        // EditText, even when the view is recycled.
        SetOnClick click = new SetOnClick(position, cartCount);
        btnAdd.setOnClickListener(click);
        btnMinus.setOnClickListener(click);

        cartChoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map is updated when the box is clicked, so the state survives scrolling and
                // rebinding.
                getIsSelected().put(position, cartChoice.isChecked());

            }
        });

        // This restores the saved state. setChecked does not fire the click listener, so restoring
        // writes nothing back to the map.
        cartChoice.setChecked(getIsSelected().get(position));
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public class SetOnClick implements View.OnClickListener {

        private int step = 1;
        private int position;
        private EditText cartCount;

        public SetOnClick(int position, EditText cartCount) {
            this.position = position;
            this.cartCount = cartCount;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMinus: {
                    // The row's stored count, not the editable text, which may be empty or typed over.
                    int count = Integer.parseInt(data.get(position).getProQuantity());
                    // One is the lowest quantity: at 1 only a toast shows. From 3, the text and
                    // the stored value become "2" and a decrease is sent.
                    if (count == 1) {
                        Toast.makeText(ctx, "商品不能再少了", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        cartCount.setText(count - 1 + "");
                        data.get(position).setProQuantity(count - 1 + "");
                        minusCallback minus = new minusCallback(ctx,cartCount);
                        HttpFactory.updateOneProduct(ctx,minus,sp.getString(User.SP_USERID, ""),
                                data.get(position).getCartId(),"2","updateOneProduct");
                    }
                }
                    break;
                case R.id.btnAdd: {
                    // The increase is sent first and then shown locally, with no upper limit: a
                    // stored "2" becomes "3" in the text and in the row.
                    addCallback add = new addCallback(ctx, position);
                    HttpFactory.updateOneProduct(ctx,add,sp.getString(User.SP_USERID, ""),
                            data.get(position).getCartId(),"1","updateOneProduct");
                    int count = Integer.parseInt(data.get(position).getProQuantity());
                    cartCount.setText((count + 1) + "");
                    data.get(position).setProQuantity((count + 1) + "");

                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reply handler for an increase. The new count has already been written to the row before the
     * request.
     */
    private class addCallback extends BaseHttpCallback {

        private int position;

        public addCallback(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            CommonBean common = JSON.parseObject(respond, CommonBean.class);
            if (common.getResultcode() == 200) {

            }

        }
    }

    /**
     * Reply handler for a decrease. It keeps the EditText it was built with so it can update that
     * field.
     */
    private class minusCallback extends BaseHttpCallback {
        private EditText cartCount;

        public minusCallback(Context context, EditText cartCount) {
            super(context);
            this.cartCount = cartCount;
        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            super.onFinish(success, respond, threadName);
            CommonBean common = JSON.parseObject(respond, CommonBean.class);
            if (common.getResultcode() == 200) {
                // On code 200 the field shows the server's current count. The row's stored
                // quantity is not changed here.
                cartCount.setText(common.getCurrentCount());
            }

        }
    }
}
