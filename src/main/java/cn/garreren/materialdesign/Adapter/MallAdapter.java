/*
 * Binds a product list given at construction to list items, each showing price, name, description
 * and an image loaded through ImageLoader. Recycled views are reused, and all four fields are set
 * again on each bind, so nothing stale carries over from another row.
 */
package cn.garreren.materialdesign.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garreren.materialdesign.Bean.CommodityListBean;
import cn.garreren.materialdesign.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MallAdapter extends BaseAdapter {
    private Context ctx;

    private ArrayList<CommodityListBean.Data> commodity;

    public MallAdapter(Context ctx, ArrayList<CommodityListBean.Data> commodity) {
        this.ctx = ctx;
        // The list is kept as given, so its size at the time of each call sets the row count.
        this.commodity = commodity;
    }

    @Override
    public int getCount() {
        return commodity.size();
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

        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_mall_list, null);
        }
        TextView proPrice = ViewHolder.get(convertView, R.id.proPrice);
        TextView proName = ViewHolder.get(convertView, R.id.proName);
        TextView proDesc = ViewHolder.get(convertView, R.id.proDesc);
        ImageView picUrl = ViewHolder.get(convertView, R.id.picUrl);
        // The price is shown after a yen sign and a space, e.g. "¥ 12.5" for a price of 12.5.
        proPrice.setText("¥ " + commodity.get(position).getProPrice());
        proName.setText(commodity.get(position).getProName());
        proDesc.setText(commodity.get(position).getProDesc());
        ImageLoader.getInstance().displayImage(
                commodity.get(position).getPicUrl(), picUrl);

        return convertView;
    }
}
