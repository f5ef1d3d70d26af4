/*
 * Backs an AdapterView over the caller's list of filter beans, read live on every call. A cell's
 * look comes only from the bean's select flag at bind time, so restyling means changing the flags
 * and calling notifyDataSetChanged. Positions serve as item ids.
 */
package com.calretor.plus.cvehicle.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.OneFilterdisplayBean;

import java.util.ArrayList;

/**
 * One cell per filter choice; a selected item shows the shape_filterselect background in Purple,
 * the others shape_filterunselect in Gray.
 */
public class FilterKeHuAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OneFilterdisplayBean> mDatas;

    public FilterKeHuAdapter(Context context, ArrayList<OneFilterdisplayBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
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
        // Recycled views are always TextViews made below, so this cast holds while this adapter
        // creates only TextViews.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 8dp padding; this setup runs once per new view, while text, background and color are
            // set again on every bind.
            int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            tv = new TextView(mContext);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(13);
        }
        OneFilterdisplayBean bean = mDatas.get(position);
        tv.setText(bean.getName());
        // Both branches set background and text color so that a recycled cell never keeps the look
        // of the item it showed before.
        if (bean.isSelect()) {
            tv.setBackgroundResource(R.drawable.shape_filterselect);
            tv.setTextColor(mContext.getResources().getColor(R.color.Purple));
        } else {
            tv.setBackgroundResource(R.drawable.shape_filterunselect);
            tv.setTextColor(mContext.getResources().getColor(R.color.Gray));
        }
        return tv;
    }
}
