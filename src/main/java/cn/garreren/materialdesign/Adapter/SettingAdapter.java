/*
 * Builds a settings list from two parallel arrays, one of labels and one of icon resources, both
 * given through setData. Each row is inflated from scratch, and a separator is shown only under
 * positions 0, 1, 3 and 5.
 */
package cn.garreren.materialdesign.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garreren.materialdesign.R;

public class SettingAdapter extends BaseAdapter {

    private String[] data;
    private int[] icon;
    private Context ctx;

    public SettingAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The two arrays are read at the same index, so icon must be at least as long as data, which
     * sets the row count.
     */
    public void setData(String[] data, int[] icon) {
        this.data = data;
        this.icon = icon;
    }

    @Override
    public int getCount() {
        return data.length;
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
        // A new view is inflated on every call and convertView is ignored, so the separator always
        // starts from the layout's default visibility.
        View view = View.inflate(ctx, R.layout.fragment_item, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        View interval = view.findViewById(R.id.interval);
        ImageView settingIcon = (ImageView) view.findViewById(R.id.settingIcon);
        settingIcon.setImageResource(icon[position]);
        tv_content.setText(data[position]);
        // Positions 0, 1, 3 and 5 show the separator, which groups the rows; other positions keep
        // the layout's default.
        if (position == 0 || position == 1 || position == 3 || position == 5)
            interval.setVisibility(View.VISIBLE);
        return view;
    }
}
