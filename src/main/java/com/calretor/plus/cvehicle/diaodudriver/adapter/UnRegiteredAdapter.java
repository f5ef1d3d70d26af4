/*
 * Shows a list of VIN strings, reusing the registered-list row layout, with the edit icon always
 * visible. Tapping the icon opens the add-info screen through ActivityManger for that row's
 * string. setlist swaps in a new list and rebinds every row, while addAll inserts into the current
 * list at a given position.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class UnRegiteredAdapter extends RecyclerView.Adapter<UnRegiteredAdapter.MyHolder> {

    /**
     * Starts empty; getItemCount treats null as zero rows.
     */
    private ArrayList<String> mList;
    private Context mContext;
    private SharedPreferencesUtil myshare;
    public OnItemClickListener mOnItemClickListener;
    protected String type = "";

    public UnRegiteredAdapter(Context context) {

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
        // The row text is the raw string at this position.
        holder.tvVinNum.setText(mList.get(position));
        holder.ivEdit.setVisibility(View.VISIBLE);
        // Each bind replaces the recycled icon's listener, so the captured position always belongs
        // to the current binding.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManger.gotoAddzhiSunInfoActivity(mContext, mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * For example, with 3 existing strings, adding 2 at position 1 marks rows 1 and 2 as inserted
     * and rebinds rows 1 to 4.
     */
    public void addAll(List<String> list, int position) {
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Keeps the caller's list by reference. A null list shows zero rows, but a later addAll on it
     * throws NullPointerException.
     */
    public void setlist(ArrayList<String> list) {
        mList = list;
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
