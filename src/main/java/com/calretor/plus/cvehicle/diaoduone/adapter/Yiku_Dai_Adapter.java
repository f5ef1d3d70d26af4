/*
 * Lists the rows of a YikuDaiBean's inner list in a RecyclerView, each with order number, VIN,
 * customer order number, customer, car type and colour, source city and province, destination city
 * and address, plus a selected or unselected icon. The row position is stored as the tag of both
 * the item view and its select area during binding, and the adapter itself, as click listener of
 * each item view, hands that position to the registered OnItemClickListener. The display flag,
 * fixed at construction, hides the first transport-type icon when false. setmList replaces the
 * whole bean; removeData, add and addAll change its inner list in place.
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
import com.calretor.plus.cvehicle.model.YikuDaiBean;

import java.util.List;

public class Yiku_Dai_Adapter extends RecyclerView.Adapter<Yiku_Dai_Adapter.MyHolder> implements View.OnClickListener {
    private Context mContext;
    private YikuDaiBean mList;
    private OnItemClickListener onItemClickListener;
    /**
     * True by default; only the two-argument constructor can turn off the first transport-type
     * icon.
     */
    private boolean display = true;

    public Yiku_Dai_Adapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new YikuDaiBean();
    }

    public Yiku_Dai_Adapter(Context mContext, Boolean display) {
        this.mContext = mContext;
        this.mList = new YikuDaiBean();
        this.display = display;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout select_ll;
        public TextView dingdan_num, vpn, client_num, cartype, carColor, origin, origin2, destination,
                destination2, company;
        public ImageView transType, transType2, select, unselect;

        public MyHolder(View itemView) {
            super(itemView);
            select_ll = itemView.findViewById(R.id.select);
            dingdan_num = itemView.findViewById(R.id.dingdan_num);
            vpn = itemView.findViewById(R.id.vpn_num);
            client_num = itemView.findViewById(R.id.clent_num);
            cartype = itemView.findViewById(R.id.car_type_tv);
            carColor = itemView.findViewById(R.id.car_color_tv);
            transType = itemView.findViewById(R.id.type_1);
            transType2 = itemView.findViewById(R.id.type_2);
            origin = itemView.findViewById(R.id.origin);
            origin2 = itemView.findViewById(R.id.origin2);
            destination = itemView.findViewById(R.id.destnation);
            destination2 = itemView.findViewById(R.id.destnation2);
            company = itemView.findViewById(R.id.company);
            select = itemView.findViewById(R.id.one_selected);
            unselect = itemView.findViewById(R.id.one_no_select);
        }
    }

    public void setmList(YikuDaiBean list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored in onBindViewHolder, unboxing the Integer tag to the row
        // index.
        onItemClickListener.onItemClick(v, (int) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void removeData(int position) {
        mList.getList().remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up so their tags match their new positions; removing row 0
        // of 3 leaves 2 rows and rebinds positions 0 and 1.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void add(YikuDaiBean.ListBean item, int position) {
        mList.getList().add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void addAll(List<YikuDaiBean.ListBean> list, int position) {
        mList.getList().addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // Appending 4 rows at position 10 of 10 gives 14 rows and rebinds positions 10 to 13.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @NonNull
    @Override
    public Yiku_Dai_Adapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyHolder holder = null;

        View view = LayoutInflater.from(mContext).inflate(R.layout.onedaidiaoduchild,
                parent, false);
        holder = new MyHolder(view);
        // Every row view routes its clicks through this adapter's onClick.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Yiku_Dai_Adapter.MyHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.select_ll.setTag(position);
        YikuDaiBean.ListBean model = mList.getList().get(position);
        // When display is false the icon is hidden on every bind; display never changes after
        // construction, so no branch is needed to show it again.
        if (!display) {
            holder.transType.setVisibility(View.INVISIBLE);
        }
        holder.dingdan_num.setText(model.getOrderNo());
        holder.vpn.setText(model.getVin());
        holder.client_num.setText(model.getCustomerOrderNumber());
        holder.company.setText(model.getCustomerName());
        holder.cartype.setText(model.getCarType());
        holder.carColor.setText(model.getCarColor());
        holder.origin.setText(model.getSrcCity());
        holder.origin2.setText(model.getSrcProvince());
        holder.destination.setText(model.getDestCity());
        // The second destination line is filled from the address rather than a province, unlike
        // the origin pair.
        holder.destination2.setText(model.getAddress());
        //显示选中状态
        if (model.getSelect()) {
            holder.unselect.setVisibility(View.GONE);
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.unselect.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A bean whose inner list is null counts as an empty list.
        return mList.getList() == null ? 0 : mList.getList().size();
    }
}
