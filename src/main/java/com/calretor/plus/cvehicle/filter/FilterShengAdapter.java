/*
 * Shows each region bean's name in a padded TextView row. setDatas swaps the whole list and
 * refreshes the view, so one adapter can be reused for a new set of regions; the city and district
 * subclasses add nothing to it.
 */
package com.calretor.plus.cvehicle.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.plus.cvehicle.model.OneShengBean;

import java.util.ArrayList;

/**
 * Province list of the region picker: one row per region name. The city and district lists
 * (FilterShiAdapter, FilterQuAdapter) show their regions the same way.
 */
public class FilterShengAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OneShengBean.DataBean> mDatas;

    public FilterShengAdapter(Context context, ArrayList<OneShengBean.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Replaces the reference, not the contents, then notifyDataSetChanged makes the AdapterView
     * re-read getCount and rebind its rows.
     */
    public void setDatas(ArrayList<OneShengBean.DataBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only this adapter's own TextViews come back as convertView, so the cast holds; styling
        // is done once per new view and only the text changes on rebind.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 14dp; at density 2.0 this is 28 pixels on every side.
            int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            tv = new TextView(mContext);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(15);
            tv.setTextColor(Color.DKGRAY);
        }
        tv.setText(mDatas.get(position).getName());
        return tv;
    }
}
