/*
 * Shows KuguanStoreBean rows (VIN, type and color) from a plain ArrayList, using the same row
 * layout as Ku_Store_Adapter. setmList replaces the list and redraws every row. The add and remove
 * methods change the list in place and notify only the affected range.
 */
package com.calretor.plus.cvehicle.diaodukuguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.KuguanStoreBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 待入库和待出库列表适配器
 */

public class Ku_Store_InAndOut_Adapter extends RecyclerView.Adapter<Ku_Store_InAndOut_Adapter.MyHolder> {

    private Context mContext;
    private ArrayList<KuguanStoreBean> mList;
    private SharedPreferencesUtil myshare;

    public Ku_Store_InAndOut_Adapter(Context context) {
        mContext = context;
        // Starts with an empty list so the RecyclerView can attach before setmList supplies data.
        mList = new ArrayList<>();
        myshare = SharedPreferencesUtil.getInstance(context);

    }

    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ku_store_adapter,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Each row view carries its bound position as a tag, refreshed on every rebind.
        holder.itemView.setTag(position);

        holder.vin.setText(mList.get(position).getVin());

        holder.cartype.setText(mList.get(position).getCarType());

        holder.carColor.setText(mList.get(position).getCarColor());
    }

    @Override
    public int getItemCount() {
        // The null check covers setmList being given null, in which case no rows are shown.
        return mList == null ? 0 : mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView vin;
        private TextView cartype;
        private TextView carColor;

        public MyHolder(View itemView) {
            super(itemView);
            vin = itemView.findViewById(R.id.vin_num);
            cartype = itemView.findViewById(R.id.car_type_tv);
            carColor = itemView.findViewById(R.id.car_color_tv);
        }
    }


    /**
     * 从position起移除itemCount条数据
     */
    protected void removeAll(int position, int itemCount) {
        // Repeated removal at one index relies on later items shifting down; position 0 with
        // itemCount 2 removes the first two rows.
        for (int i = 0; i < itemCount; i++) {
            mList.remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
    }


    public void setmList(ArrayList<KuguanStoreBean> list) {
        // The caller's list is kept as-is rather than copied, so the caller and this adapter share
        // later changes to it.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void add(KuguanStoreBean item, int position) {
        mList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * 添加集合数据
     */
    public void addAll(ArrayList<KuguanStoreBean> list, int position) {
        // Inserts the whole batch at position and notifies list.size() new rows starting there.
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }
}
