/*
 * Shows a list of strings in a RecyclerView, one row per string, but never more than the first
 * five. Each row view stores its position as a tag when bound, and the adapter itself is the click
 * listener: it reads that tag back and passes it to the registered OnItemClickListener. Every
 * mutator changes the backing list and then calls notifyDataSetChanged.
 */
package com.calretor.plus.cvehicle.diaoduone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;

import java.util.ArrayList;
import java.util.List;

public class OneSearchResultAdapter extends RecyclerView.Adapter<OneSearchResultAdapter.MyHolder>
        implements View.OnClickListener{
    private Context mContext;
    private List<String> mList;
    /**
     * onClick calls this without checking it, so it must be set before any row can be clicked.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public static interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public void removeData(int position) {
        mList.remove(position);
        // The row count is capped at five, so each change here redraws the whole list.
        notifyDataSetChanged();
    }

    public OneSearchResultAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public OneSearchResultAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.one_search_result, parent, false);
        MyHolder holder = new MyHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int positon) {
        // onClick reads this tag back as the clicked index, so it always matches the latest
        // binding.
        holder.itemView.setTag(positon);
        holder.num.setText(mList.get(positon));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // With 8 items this returns 5; with 3 items it returns 3.
        return mList.size()<=5?mList.size():5;
    }

    @Override
    public void onClick(final View view) {
        mOnItemClickListener.onItemClick(view,(int)view.getTag());
    }

    class MyHolder extends RecyclerView.ViewHolder{
        public TextView num;

        public MyHolder(View view){
            super(view);
            num = view.findViewById(R.id.search_result);
        }
    }
    /**
     * 从position开始删除itemCount个item
     */
    protected void removeAll(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removing at the same index works because later items shift down; position 1 and
            // itemCount 2 turn [a,b,c,d] into [a,d].
            mList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 在position处添加一个item
     */
    public void add(String item, int position) {
        mList.add(position,item);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void  setmList(List<String> list){
        // The caller's list is kept as is, so the caller's later edits change what this adapter
        // shows.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 在position处添加多个item
     */
    public void addAll(List<String> itemList ,int position) {
        // Inserts the items in order at position.
        mList.addAll(position,itemList);
        notifyDataSetChanged();
    }
}
