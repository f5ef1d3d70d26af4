/*
 * Binds the inner list of a KuguanListBean to a RecyclerView, showing each car's VIN, type and
 * color in the ku_store_adapter row layout. Setlist swaps the whole bean and redraws every row.
 * add, addAll, removeData and removeAll edit the inner list in place and report the exact
 * positions that changed, so RecyclerView can animate those rows.
 */
package com.calretor.plus.cvehicle.diaodukuguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.KuguanListBean;
import com.calretor.plus.cvehicle.model.KuguanStoreBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 车辆列表适配器，数据来自KuguanListBean
 */

public class Ku_Store_Adapter extends RecyclerView.Adapter<Ku_Store_Adapter.MyHolder> {

    private Context mContext;
    private KuguanListBean mList;
    private SharedPreferencesUtil myshare;

    public Ku_Store_Adapter(Context context) {
        mContext = context;
        // Starts with an empty bean so getItemCount can run before Setlist; if the bean's list is
        // null, getItemCount reports zero rows.
        mList = new KuguanListBean();
        myshare = SharedPreferencesUtil.getInstance(context);

    }

    public void removeData(int position) {
        mList.getList().remove(position);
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

        holder.vin.setText(mList.getList().get(position).getVin());

        holder.cartype.setText(mList.getList().get(position).getCarType());

        holder.carColor.setText(mList.getList().get(position).getCarColor());
    }

    @Override
    public int getItemCount() {
        return mList.getList() == null ? 0 : mList.getList().size();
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
        // Removing at the same index each time works because later items shift down: position 2
        // with itemCount 3 removes the items first found at 2, 3 and 4.
        for (int i = 0; i < itemCount; i++) {
            mList.getList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
    }

    /**
     * 刷新页面
     */
    public void Setlist(KuguanListBean list) {
        // The adapter keeps the caller's bean itself, so later add and remove calls change that
        // same list.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void add(KuguanStoreBean item, int position) {
        // Inserting at position shifts later rows down by one, and notifyItemInserted tells
        // RecyclerView about exactly that shift.
        mList.getList().add(position, item);
        notifyItemInserted(position);
    }

    /**
     * 添加集合数据
     */
    public void addAll(List<KuguanStoreBean> list, int position) {
        // The whole batch is inserted at position, and the notified range is exactly list.size()
        // rows starting there.
        mList.getList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }
}
