/*
 * Lists the order details of a TwoDetailsBean, each row showing order number, VIN, car type,
 * color, customer and an expandable status view. A tap flips that entry's isselect flag and
 * rebinds all rows, which shows or hides the row's detail_hide section. A long press passes the
 * row position to a listener whose type is DetailTaskDiaoduAdapter.OnItemClickListener, but only
 * when one is set. Row positions travel through the tag set on itemView during each bind.
 */
package com.calretor.plus.cvehicle.diaodutwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.DetailTaskExpandView;
import com.calretor.plus.cvehicle.diaoduone.adapter.DetailTaskDiaoduAdapter;
import com.calretor.plus.cvehicle.model.TwoDetailsBean;

import java.util.List;

public class TwoDetailAdapter extends RecyclerView.Adapter<TwoDetailAdapter.MyHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    private Context mContext;
    private TwoDetailsBean mList;
    /**
     * Declared with DetailTaskDiaoduAdapter's listener interface, not the OnItemClickListener
     * nested in this class.
     */
    private DetailTaskDiaoduAdapter.OnItemClickListener mOnItemClickListener;
    public TwoDetailAdapter(Context mContext){
        this.mContext=mContext;
        mList=new TwoDetailsBean();
    }
    public void setmList(TwoDetailsBean list){
        this.mList=list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DetailTaskDiaoduAdapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;

    }
    public void removeData(int position) {
        // position must be inside the order detail list. Rows after it are rebound so their
        // position tags follow the shift.
        mList.getOrderDetailList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from((mContext)).inflate(R.layout.two_detail_child,parent,false);
        MyHolder holder=new MyHolder(view);
        // The inflated root is the holder's itemView, so the tag written in onBindViewHolder is
        // what onClick and onLongClick read.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
       return holder;
    }
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.itemView.setTag(position);

        TwoDetailsBean.OrderDetailListBean data=mList.getOrderDetailList().get(position);
        // Passes the current status, then six timestamps in the order nonactive, active, schedule,
        // shipping, achieve, location, then the location itself.
        holder.expandView.set(data.getCurrentStatus(),
                data.getNonactiveTime(),
                data.getActiveTime(),
                data.getScheduleTime(),
                data.getShippingTime(),
                data.getAchieveTime(),
                data.getLocationTime(),
                data.getLocation());
        // Expanded state lives on the data entry, not the view. Both branches are needed because
        // holders are recycled.
        if(data.isIsselect()){
            holder.relativeLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.relativeLayout.setVisibility(View.GONE);
        }

        holder.dingdannum.setText(mList.getOrderDetailList().get(position).getOrderNumber());
        holder.VIN.setText(mList.getOrderDetailList().get(position).getVin());
        holder.carType.setText(mList.getOrderDetailList().get(position).getCarTypeName());
        holder.carColor.setText(mList.getOrderDetailList().get(position).getCarColorName());
        holder.company.setText(mList.getOrderDetailList().get(position).getCustomerName());

    }

    @Override
    public int getItemCount() {
        return mList.getOrderDetailList()== null ? 0:mList.getOrderDetailList().size();
    }

    @Override
    public void onClick(View v) {
        int position=(Integer) v.getTag();
        TwoDetailsBean.OrderDetailListBean data=mList.getOrderDetailList().get(position);
        // Flips the flag on the data entry so the expanded state survives recycling and scrolling.
        if (data.isIsselect()){
            data.setIsselect(false);
        }
        else {
            data.setIsselect(true);
        }
        // Rebinds all rows, although only the tapped one changed.
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v, (Integer) v.getTag());
        }
        // Returns true even with no listener set, so the long press is consumed and no click
        // follows it.
        return true;
    }

    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removes at the same index each time because later entries shift down. For example,
            // position 0 with itemCount 2 drops the first two entries.
            mList.getOrderDetailList().remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    @Override
    public int getItemViewType(int position) {
        return  0;
    }
    public void add(TwoDetailsBean.OrderDetailListBean item, int position) {
        // Rows from position to the end are rebound so their tags match their new positions.
        mList.getOrderDetailList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    public void addAll(List<TwoDetailsBean.OrderDetailListBean> list, int position) {
        mList.getOrderDetailList().addAll(position, list);
        // Example: with 3 rows, addAll of 2 at position 3 appends them, marks rows 3 to 4 inserted
        // and rebinds 2 rows from position 3.
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }
    public interface OnItemClickListener {

        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);

    }
    class MyHolder extends RecyclerView.ViewHolder{
        private TextView dingdannum;
        private TextView VIN;
        private TextView carType;
        private TextView carColor;
        private TextView company;
        private RelativeLayout relativeLayout;
        private DetailTaskExpandView expandView;
        public MyHolder(View itemView) {
            super(itemView);
            dingdannum=itemView.findViewById(R.id.dingdan_num);
            VIN=itemView.findViewById(R.id.vpn_num);
            carType=itemView.findViewById(R.id.car_type_tv);
            carColor=itemView.findViewById(R.id.car_color_tv);
            company=itemView.findViewById(R.id.company);
            relativeLayout=itemView.findViewById(R.id.detail_hide);
            expandView=itemView.findViewById(R.id.expand_view);
        }

    }

}
