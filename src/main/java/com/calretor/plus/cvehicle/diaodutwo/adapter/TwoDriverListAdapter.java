/*
 * Shows the drivers of a TwoDriverlistBean with name, phone number and a selected or unselected
 * marker, and lets the user pick one by tapping. Selecting a driver clears the flag on every other
 * entry, so that tap leaves exactly one selected. Tapping the selected driver again clears it.
 * Selection is kept on the data entries and the icons are redrawn on bind. Positions come from the
 * tag set on itemView in each bind, and the add and remove methods rebind from the changed
 * position to the end to keep those tags right.
 */
package com.calretor.plus.cvehicle.diaodutwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.TwoDriverlistBean;

import java.util.List;

public class TwoDriverListAdapter extends RecyclerView.Adapter<TwoDriverListAdapter.MyHolder> {
    private Context mContext;
    private TwoDriverlistBean mList;
    private OnItemClickListener mOnItemClickListener;
    public TwoDriverListAdapter(Context mContext){
        this.mContext=mContext;
        mList=new TwoDriverlistBean();
    }
    /**
     * 设置Item的监听事件的接口
     */
    public interface OnItemClickListener {
        /**
         * 接口中的点击每一项的实现方法，参数自己定义
         */
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);

    }
    /**
     * 从外部提供设置监听的方法
     * @param onItemClickListener  点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;

    }
    public void removeData(int position) {
        // position must be inside the driver list. Rows after it are rebound so their position
        // tags follow the shift.
        mList.getDriverList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from((mContext)).inflate(R.layout.driver_list_child,parent,false);
        MyHolder holder=new MyHolder(view);
        onclickDeal(holder);
        return holder;
    }

    private void onclickDeal(final MyHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the latest bind, so a recycled holder reports
                // its current row.
                int position=(Integer) holder.itemView.getTag();

                // Example: with drivers 0 to 3 and driver 1 selected, tapping driver 3 sets 3 and
                // clears 0, 1 and 2. Tapping driver 3 again leaves none selected.
                if(mList.getDriverList().get(position).isSelect()){
                    mList.getDriverList().get(position).setSelect(false);
                }
                else {
                    mList.getDriverList().get(position).setSelect(true);
                    for(int i=0;i<mList.getDriverList().size();i++){
                        if(i==position){
                            continue;
                        }
                        else {
                            mList.getDriverList().get(i).setSelect(false);
                        }
                    }
                }
                // Rebinds every row because a select can change the icons of any other row.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.name.setText(mList.getDriverList().get(position).getName());
        holder.phone_num.setText(mList.getDriverList().get(position).getPhoneNumber());
         // Both icons are set in each branch, because a recycled holder may still show the
         // previous row's state.
         if(mList.getDriverList().get(position).isSelect()){
            holder.select.setVisibility(View.VISIBLE);
            holder.unselect.setVisibility(View.GONE);
        }
        else {
            holder.select.setVisibility(View.GONE);
            holder.unselect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.getDriverList()== null ? 0:mList.getDriverList().size();
    }
    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removes at the same index each time because later entries shift down. For example,
            // position 1 with itemCount 2 drops the original entries 1 and 2.
            mList.getDriverList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the driver_list_child layout, so there is one view type.
        return  0;
    }
    public void add(TwoDriverlistBean.DriverListBean item, int position) {
        mList.getDriverList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    public void setmList(TwoDriverlistBean list){
        this.mList=list;
        // Replacing the whole bean rebinds every row and keeps whatever select flags the new
        // entries carry.
        notifyDataSetChanged();
    }
    public void addAll(List<TwoDriverlistBean.DriverListBean> list, int position) {
        mList.getDriverList().addAll(position, list);
        // Example: with 2 rows, addAll of 3 at position 0 gives 5 rows; rows 0 to 2 are marked
        // inserted and all 5 are rebound.
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }
     class MyHolder extends RecyclerView.ViewHolder{
         public TextView name;
         public TextView phone_num;
         public ImageView select;
         public ImageView unselect;
        public MyHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.driver_name);
            phone_num=itemView.findViewById(R.id.phone_num);
            select=itemView.findViewById(R.id.select_yes);
            unselect=itemView.findViewById(R.id.select_no);
         }
    }

}
