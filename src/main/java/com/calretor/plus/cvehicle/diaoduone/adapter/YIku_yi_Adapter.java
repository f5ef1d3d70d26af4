/*
 * Feeds the rows of a Yiku_YI_Bean's inner list into a RecyclerView, showing car, customer and
 * order fields and one of two selection icons per row. onBindViewHolder stores each row's position
 * as the item view's tag, and onClick reads that tag back to report the clicked row to the
 * registered OnItemClickListener. setmList swaps the whole bean, while removeData, add and addAll
 * edit the bean's inner list in place and then notify only the affected range.
 */
package com.calretor.plus.cvehicle.diaoduone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.Yiku_YI_Bean;

import java.util.List;

public class YIku_yi_Adapter extends RecyclerView.Adapter<YIku_yi_Adapter.MyHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts as a fresh bean; getItemCount counts a null inner list as zero rows, so an adapter
     * not yet filled shows nothing.
     */
    private Yiku_YI_Bean mList;
    private OnItemClickListener mOnItemClickListener;

    public YIku_yi_Adapter(Context context) {
        this.mContext = context;
        this.mList = new Yiku_YI_Bean();
    }

    public void setmList(Yiku_YI_Bean list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag was boxed as an Integer in onBindViewHolder, so this unboxes it back to the
        // row's position at bind time.
        mOnItemClickListener.onItemClick(v, (int) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void removeData(int position) {
        mList.getList().remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their position tags shift down; removing row 2
        // of 5 leaves 4 rows and rebinds positions 2 and 3.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void add(Yiku_YI_Bean.ListBean item, int position) {
        mList.getList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void addAll(List<Yiku_YI_Bean.ListBean> list, int position) {
        mList.getList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // Inserting 3 rows at position 5 into 5 rows gives 8, so positions 5 to 7 are rebound with
        // fresh tags.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @NonNull
    @Override
    public YIku_yi_Adapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyHolder holder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.yiku_yidiaodu_adapter,
                parent, false);
        holder = new MyHolder(view);
        // One listener, the adapter itself, serves every row; rows are told apart by the tag set
        // during binding.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull YIku_yi_Adapter.MyHolder holder, int position) {
        holder.itemView.setTag(position);
        Yiku_YI_Bean.ListBean model = mList.getList().get(position);
        holder.carColor.setText(model.getCarColor());
        holder.carType.setText(model.getCarType());
        holder.customerName.setText(model.getCustomerName());
        holder.vin.setText(model.getVin());
        holder.orderNo.setText(model.getOrderNo());
        holder.warehMoveScheduleNo.setText(model.getWarehMoveScheduleNo());
        // Exactly one of the two icons is made visible, and both are set on every bind because a
        // recycled holder keeps the last row's visibility.
        if (model.getSelect()) {
            holder.select_no.setVisibility(View.GONE);
            holder.select_yes.setVisibility(View.VISIBLE);
        } else {
            holder.select_no.setVisibility(View.VISIBLE);
            holder.select_yes.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.getList() == null ? 0 : mList.getList().size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout select_ll;
        private TextView carColor, carType, customerName, vin, orderNo, warehMoveScheduleNo;
        private ImageView select_yes, select_no;

        public MyHolder(View itemView) {
            super(itemView);
            carColor = itemView.findViewById(R.id.car_color_tv);
            carType = itemView.findViewById(R.id.car_type_tv);
            customerName = itemView.findViewById(R.id.company);
            orderNo = itemView.findViewById(R.id.clent_num);
            vin = itemView.findViewById(R.id.vpn_num);
            warehMoveScheduleNo = itemView.findViewById(R.id.diaodudanhao_no);
            select_ll = itemView.findViewById(R.id.select);
            select_yes = itemView.findViewById(R.id.one_selected);
            select_no = itemView.findViewById(R.id.one_no_select);

        }
    }
}
