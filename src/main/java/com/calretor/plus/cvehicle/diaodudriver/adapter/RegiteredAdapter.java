/*
 * Shows RegiteredListBean rows by VIN, in one of two modes chosen by the type string passed to
 * setlist. In mode "0", the edit icon is shown and opens the add-info screen through
 * ActivityManger for that row's VIN. In mode "1", the icon is hidden and, if a listener is set, a
 * tap on the whole row reports its position. The mode is read at bind time, so setlist calls
 * notifyDataSetChanged to rebind every row under the new mode.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.RegiteredBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class RegiteredAdapter extends RecyclerView.Adapter<RegiteredAdapter.MyHolder> {

    private ArrayList<RegiteredBean.RegiteredListBean> mList;
    private Context mContext;
    private SharedPreferencesUtil myshare;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to "0". Any value other than "0" or "1" matches neither branch, so a recycled row
     * keeps whatever icon state and handlers it last had.
     */
    private String type = "0";

    public RegiteredAdapter(Context context) {

        mContext = context;
        mList = new ArrayList<>();
        myshare = SharedPreferencesUtil.getInstance(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_registered, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.tvVinNum.setText(mList.get(position).getVin());
        // Calling equals on the literal means a null type does not throw; it simply falls through
        // both branches.
        if ("0".equals(type)) {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler captures the position at bind time. The addAll call rebinds the
                    // rows it shifts, so the handlers pick up the new positions.
                    ActivityManger.gotoAddzhiSunInfoActivity(mContext, mList.get(position).getVin());
                }
            });
        } else if ("1".equals(type)) {
            holder.ivEdit.setVisibility(View.GONE);
            // The listener is checked at bind time: one registered after rows are bound takes
            // effect only when those rows are bound again.
            if (mOnItemClickListener!=null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("RegiteredAdapter","是否触发了该方法");
                        mOnItemClickListener.onclick(position);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // The null check covers setlist being given null.
        return mList == null ? 0 : mList.size();
    }

    /**
     * For example, with 2 rows and 3 items added at position 0, rows 0 to 2 are marked inserted
     * and notifyItemRangeChanged(0, 5) rebinds all 5 rows. The list is the one last passed to
     * setlist, so a null list throws here.
     */
    public void addAll(List<RegiteredBean.RegiteredListBean> list, int position) {
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Keeps the caller's list by reference, so a later addAll changes that same list.
     */
    public void setlist(ArrayList<RegiteredBean.RegiteredListBean> list, String type) {
        mList = list;
        // "0" shows the edit button, "1" makes the whole row clickable
        this.type = type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvVinNum;
        public ImageView ivEdit;

        public MyHolder(View itemView) {
            super(itemView);
            tvVinNum = itemView.findViewById(R.id.tv_vinNum);
            ivEdit = itemView.findViewById(R.id.iv_edit);
        }
    }

    public interface OnItemClickListener {
        void onclick(int pos);

    }
}
