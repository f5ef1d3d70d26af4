/*
 * Binds a RecyclerView of rows, each with one image loaded by URL, a note EditText, an optional
 * time label and add/remove icons. The type string passed to setlist picks one of three display
 * modes. Data enters through setlist, loadMore or addAll, and each of them triggers a rebind.
 * onBindViewHolder then reports image, add and remove clicks by row position through three
 * listener interfaces. Note edits are saved back into the row beans by a per-row TextWatcher that
 * is kept in the EditText's tag.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.model.ZhiSunInfoBean.ZhiSunInfoListBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.glideutil.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhiSunInfoAdapter extends RecyclerView.Adapter<ZhiSunInfoAdapter.MyHolder> {
    private Context mContext;
    /**
     * Row beans; after setlist this is the caller's own list, so loadMore, addAll and note edits
     * all change the caller's list.
     */
    private ArrayList<ZhiSunInfoListBean> mList;
    //图片
    public OnPhotoClickListener mOnPhotoClickListener;
    private SharedPreferencesUtil myshare;
    //添加损伤
    public OnAddClickListener mOnAddClickListener;
    //删除损伤
    public OnDeleteClickListener mOnDeleteClickListener;
    /**
     * Chooses the binding mode: "1" makes every row editable, "2" is read-only with times shown,
     * and "3" lets only the last row be edited. For other values no view is touched during
     * binding.
     */
    protected String type = "";

    public ZhiSunInfoAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        myshare = SharedPreferencesUtil.getInstance(mContext);
    }

    //加载更多
    public void loadMore(ArrayList<ZhiSunInfoListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_zhisuninfo, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Every row is editable here. The image shows photo1 while loading and on failure, and
        // clicking it reports the row position.
        if ("1".equals(type)) {//可点击
            holder.ivSubtract.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            ImageLoadUtils.loadImageViewLoding(mContext, mList.get(position).getImgUrl(), holder.ivErrorImg, R.mipmap.photo1, R.mipmap.photo1);
            // Enabling is explicit because a recycled holder may have been disabled by an earlier
            // bind in another mode.
            holder.etErrorDescription.setEnabled(true);
            holder.ivErrorImg.setEnabled(true);
            //备注（ref：1，先移除旧的TextWatcher，避免setText触发Listener导致数据错位）
            if (holder.etErrorDescription.getTag() instanceof TextWatcher) {
                holder.etErrorDescription.removeTextChangedListener((TextWatcher) holder.etErrorDescription.getTag());
            }
            holder.etErrorDescription.setText(mList.get(position).getDescription());
            //备注（ref：2，这里创建新的EditText的TextWatcher）
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mList.get(position).setDescription(s.toString());
                }
            };
            //备注（ref：3，这里把新创建的添加给View）
            holder.etErrorDescription.addTextChangedListener(textWatcher);
            holder.etErrorDescription.setTag(textWatcher);
            // The add icon appears only on the final row. With 4 rows, only position 3 shows it.
            if (mList.size() == position + 1) {//判断是不是最后一个
                holder.ivAdd.setVisibility(View.VISIBLE);
            } else {
                holder.ivAdd.setVisibility(View.GONE);
            }

            //图片
            if (mOnPhotoClickListener != null) {
                holder.ivErrorImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnPhotoClickListener.onclick(position);
                    }
                });
            }

            //点击方法
            if (mOnAddClickListener != null) {
                holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the note text read at click time along with the position.
                        mOnAddClickListener.onclick(position, holder.etErrorDescription.getText().toString());
                    }
                });
            }

        } else if ("2".equals(type)) {//不可点击
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(mList.get(position).getOptTime());
            holder.ivSubtract.setVisibility(View.GONE);
            holder.etErrorDescription.setEnabled(false);
            if (mList.get(position).getDescription().isEmpty()) {
                holder.etErrorDescription.setVisibility(View.GONE);
            } else {
                holder.etErrorDescription.setVisibility(View.VISIBLE);
                holder.etErrorDescription.setText(mList.get(position).getDescription());
            }
            ImageLoadUtils.loadImageViewLoding(mContext, mList.get(position).getImgUrl(), holder.ivErrorImg, R.mipmap.photo1, R.mipmap.photo1);
            holder.ivAdd.setVisibility(View.GONE);
        } else if ("3".equals(type)) {//只有最后一项可点击
            // The remove icon appears on every row in this mode, while only the last row can edit
            // its note and image.
            holder.ivSubtract.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.GONE);
            ImageLoadUtils.loadImageViewLoding(mContext, mList.get(position).getImgUrl(), holder.ivErrorImg, R.mipmap.photo1, R.mipmap.photo1);
            //备注（ref：1，先移除旧的TextWatcher，避免setText触发Listener导致数据错位）
            if (holder.etErrorDescription.getTag() instanceof TextWatcher) {
                holder.etErrorDescription.removeTextChangedListener((TextWatcher) holder.etErrorDescription.getTag());
            }
            holder.etErrorDescription.setText(mList.get(position).getDescription());
            //备注（ref：2，这里创建新的EditText的TextWatcher）
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mList.get(position).setDescription(s.toString());
                }
            };
            //备注（ref：3，这里把新创建的添加给View）
            holder.etErrorDescription.addTextChangedListener(textWatcher);
            holder.etErrorDescription.setTag(textWatcher);
            // Earlier rows disable the image, so a click listener left on a recycled holder by an
            // earlier bind cannot fire.
            if (mList.size() == position + 1) {//判断是不是最后一个
                holder.etErrorDescription.setEnabled(true);
                holder.ivAdd.setVisibility(View.VISIBLE);
                holder.ivErrorImg.setEnabled(true);
                if (mOnPhotoClickListener != null) {
                    holder.ivErrorImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnPhotoClickListener.onclick(position);
                        }
                    });
                }
            } else {
                holder.ivAdd.setVisibility(View.GONE);
                holder.ivErrorImg.setEnabled(false);
                holder.etErrorDescription.setEnabled(false);
            }
            //点击方法
            if (mOnAddClickListener != null) {
                holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddClickListener.onclick(position, holder.etErrorDescription.getText().toString());
                    }
                });
            }
            //删除损伤
            if (mOnDeleteClickListener != null) {
                holder.ivSubtract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnDeleteClickListener.onclick(position);
                    }
                });
            }

        }

    }


    @Override
    public int getItemCount() {
        // A null list from setlist gives 0 rows rather than a failure.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 不清空当前数据，在指定位置插入数据
     *
     * @param list
     */
    public void addAll(List<ZhiSunInfoListBean> list, int position) {
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // the rows after it bind again with their new positions, and so does the row before: it may
        // have been the last row (add icon, editing)
        int from = position > 0 ? position - 1 : 0;
        // For example, with 2 rows and 1 inserted at position 2, row 2 is inserted, from is 1, and
        // rows 1 to 2 are rebound, which moves the add icon to the new last row.
        notifyItemRangeChanged(from, getItemCount() - from);
    }

    /**
     * 绑定数据
     *
     * @param list
     */
    public void setlist(ArrayList<ZhiSunInfoListBean> list, String type) {
        Log.e("wuyan", "type111111" + type);
        mList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views once per holder for reuse across binds.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView ivErrorImg;
        public EditText etErrorDescription;
        public TextView tvTime;
        public ImageView ivSubtract, ivAdd;

        public MyHolder(View itemView) {
            super(itemView);
            ivErrorImg = itemView.findViewById(R.id.iv_error_img);
            etErrorDescription = itemView.findViewById(R.id.et_error_description);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivSubtract = itemView.findViewById(R.id.iv_subtract);
            ivAdd = itemView.findViewById(R.id.iv_add);
        }
    }

    /**
     * 点击图片事件
     */
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.mOnPhotoClickListener = onPhotoClickListener;
    }

    /**
     * Receives the position of the row whose image was clicked.
     */
    public interface OnPhotoClickListener {
        void onclick(int pisition);
    }


    /**
     * 添加损伤接口
     */
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.mOnAddClickListener = onAddClickListener;
    }

    /**
     * Receives the row position and its current note text.
     */
    public interface OnAddClickListener {
        void onclick(int pisition, String content);
    }


    /**
     * 删除损伤接口
     */
    public void setDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Receives the position of the row whose remove icon was clicked.
     */
    public interface OnDeleteClickListener {
        void onclick(int pisition);
    }
}
