/*
 * Shows a list of supplier names with a single-choice mark and keeps that choice in the bean's
 * supplier entries. Each bound row stores its position as a tag; a click toggles that supplier's
 * selected value and sets every other supplier to 0, so at most one supplier is selected at a
 * time, and setmList swaps in a new bean and redraws.
 */
package com.calretor.plus.cvehicle.diaoduone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.OneShapeBean;

/**
 * 定义适配器
 */
public class OneGongfanglistAdapter extends RecyclerView.Adapter<OneGongfanglistAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext;
    private OneShapeBean mList;  //数据集合

    public OneGongfanglistAdapter(Context context) {
        mContext = context;
        // Starts with an empty bean so the adapter can be attached before setmList; getItemCount
        // treats a missing supplier list as zero rows.
        mList = new OneShapeBean();
    }

    //创建新的view
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gongfanglist_child, parent, false);
        MyHolder holder = new MyHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    //替换view的数据
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.company_name.setText(mList.getSupperList().get(position).getName());
        // Only the value 1 counts as selected; any other value shows the unselected image.
        if (mList.getSupperList().get(position).getSelected() == 1) {
            holder.yes.setVisibility(View.VISIBLE);
            holder.no.setVisibility(View.GONE);
        } else {
            holder.no.setVisibility(View.VISIBLE);
            holder.yes.setVisibility(View.GONE);
        }

    }


    //获取数据的数量
    @Override
    public int getItemCount() {
        return mList.getSupperList() == null ? 0 : mList.getSupperList().size();
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout pic_select;
        public TextView company_name;
        public ImageView no, yes;
        public boolean isselect;

        public MyHolder(View itemView) {
            super(itemView);
            pic_select = itemView.findViewById(R.id.ll_company_select);
            no = itemView.findViewById(R.id.company_select_img_no);
            yes = itemView.findViewById(R.id.company_select_img_yes);
            company_name = itemView.findViewById(R.id.company_name);
        }
    }


    //单选：切换当前项，其余项取消选中
    @Override
    public void onClick(View view) {
        int poisition = (int) view.getTag();
        OneShapeBean.SupperListBean one = mList.getSupperList().get(poisition);

        // Tapping the selected supplier clears it and leaves none selected; tapping another sets
        // it to 1. With supplier 1 selected, a tap on 2 selects 2 and the loop below clears 1.
        if (one.getSelected() == 1) {
            one.setSelected(0);
        } else {
            one.setSelected(1);
        }
        for (int i = 0; i < mList.getSupperList().size(); i++) {
            if (i != poisition) {
                mList.getSupperList().get(i).setSelected(0);
            }
        }
        // Redraws all rows because the loop may have cleared the mark on any other row.
        notifyDataSetChanged();
    }


    public void setmList(OneShapeBean list) {
        mList = list;
        notifyDataSetChanged();
    }
}
