/*
 * Binds a RecyclerView of rows, each with a nested four-column photo grid, a note EditText, an
 * optional time label and add/remove icons. The type string passed to setlist picks one of three
 * display modes. The host fills the list with setlist or addAll. onBindViewHolder then builds a
 * new photo adapter for each row and sends clicks back out through the four public listener
 * interfaces, passing the row position and, for photo clicks, that row's AddPhotoAdapter. Note
 * edits are written straight into the row beans held in mList, which after setlist is the caller's
 * own list.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.calretor.plus.cvehicle.model.ImageBean;
import com.calretor.plus.cvehicle.model.YiChangInfoBean.YiChangInfoListBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class YiChangUnregiteredAdapter extends RecyclerView.Adapter<YiChangUnregiteredAdapter.MyHolder> {
    private Context mContext;
    /**
     * Row beans; setlist replaces this with the caller's list reference, so the TextWatchers below
     * write note text into the caller's objects.
     */
    private ArrayList<YiChangInfoListBean> mList;
    public OnListDeleteImgClickListener mOnListDeleteImgClickListener;
    public OnListPhotoClickListener mOnListPhotoClickListener;
    //添加异常
    public OnYiChangAddClickListener mOnYiChangAddClickListener;
    //删除异常
    public OnYiChangDeleteClickListener mOnYiChangDeleteClickListener;
    private SharedPreferencesUtil myshare;
    /**
     * Chooses the binding mode: "0" is read-only, "1" makes every row editable, and "2" lets only
     * the last row be edited. For any other value the mode branches are skipped, so a holder keeps
     * whatever an earlier bind left, and only the add/remove click listeners are set.
     */
    private String type = "";

    /**
     * Starts with an empty list, so getItemCount is 0 until setlist or addAll supplies rows.
     */
    public YiChangUnregiteredAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        myshare = SharedPreferencesUtil.getInstance(mContext);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_yichang_unregistered, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        RecyclerView recyclerView = holder.recyclerShowImage;
        // Every bind gives the nested grid a new layout manager and, below, a new adapter, so no
        // photos carry over from the row this recycled holder showed before.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        if ("0".equals(type)) {//只读，显示时间和备注
            // Read-only mode hands the raw image-URL string to PhotoAdapter unchanged, shows the
            // time, and disables the note field.
            final PhotoAdapter photoAdapter = new PhotoAdapter(mContext);
            recyclerView.setAdapter(photoAdapter);
            photoAdapter.setPhotolist(mList.get(position).getImgUrl());
            holder.ivSubtract.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(mList.get(position).getOptTime());
            holder.etBeizhu.setEnabled(false);
            // A row with an empty note hides the field entirely rather than showing a blank,
            // disabled box.
            if (mList.get(position).getDescription().isEmpty()) {
                holder.etBeizhu.setVisibility(View.GONE);
            } else {
                holder.etBeizhu.setVisibility(View.VISIBLE);
                holder.etBeizhu.setText(mList.get(position).getDescription());
            }
        } else if ("1".equals(type)) {//所有项都可编辑
            final AddPhotoAdapter addPhotoAdapter = new AddPhotoAdapter(mContext);
            recyclerView.setAdapter(addPhotoAdapter);
            // Each comma-separated URL becomes one ImageBean with repCode "1". For example,
            // "a.jpg,b.jpg" gives two entries, and a null URL gives an empty list.
            List<ImageBean> imgs = new ArrayList<>();//逗号分隔的图片地址
            String url = mList.get(position).getImgUrl();
            if (url != null) {
                String[] urls = url.split(",");
                for (int i = 0; i < urls.length; i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setRepData(urls[i]);
                    imageBean.setRepCode("1");
                    imgs.add(imageBean);
                }
                // An empty string still splits into one empty element, so without this clear a row
                // with no photos would show one blank entry.
                if (url.isEmpty()) {
                    imgs.clear();
                }
            }
            addPhotoAdapter.setAddPhotolist((ArrayList<ImageBean>) imgs);
            holder.tvTime.setVisibility(View.GONE);
            holder.ivSubtract.setVisibility(View.GONE);
            // The EditText is re-enabled explicitly because a recycled holder may last have been
            // bound in a mode that disabled it.
            holder.etBeizhu.setEnabled(true);
            //备注（ref：1，先移除旧的TextWatcher，避免setText触发Listener导致数据错位）
            if (holder.etBeizhu.getTag() instanceof TextWatcher) {
                holder.etBeizhu.removeTextChangedListener((TextWatcher) holder.etBeizhu.getTag());
            }
            holder.etBeizhu.setText(mList.get(position).getDescription());
            // This watcher captures the bind-time position, so typing writes into the bean at that
            // index. That is why rows after an insertion must be rebound, as addAll does.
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
            //备注（ref：2，给EditText添加新的TextWatcher）
            holder.etBeizhu.addTextChangedListener(textWatcher);
            //备注（ref：3，把新的TextWatcher保存到View的tag）
            holder.etBeizhu.setTag(textWatcher);
            // The add icon appears only on the final row. With 3 rows, only position 2 passes this
            // check, because size 3 equals 2 + 1.
            if (mList.size() == position + 1) {//判断是不是最后一个
                holder.ivAdd.setVisibility(View.VISIBLE);
            } else {
                holder.ivAdd.setVisibility(View.GONE);
            }
            //添加图片
            addPhotoAdapter.setOnAddPhotoClickListener(new AddPhotoAdapter.OnAddPhotoClickListener() {
                @Override
                public void addImg(final int mPostion) {
                    mOnListPhotoClickListener.onclick(position, mPostion, addPhotoAdapter);
                }
            });

            //删除图片
            addPhotoAdapter.setDeleteImgListener(new AddPhotoAdapter.DeleteImgListener() {
                @Override
                public void deleteImg(final int mPosition) {
                    mOnListDeleteImgClickListener.onclick(position, mPosition, addPhotoAdapter);
                }
            });
        } else if ("2".equals(type)) {//只有最后一项可编辑
            final AddPhotoAdapter addPhotoAdapter = new AddPhotoAdapter(mContext);
            recyclerView.setAdapter(addPhotoAdapter);
            List<ImageBean> imgs = new ArrayList<>();//逗号分隔的图片地址
            String url = mList.get(position).getImgUrl();
            // Unlike mode "1", an empty URL string is not cleared here, so it yields a single
            // entry whose data is empty.
            if (url != null) {
                String[] urls = url.split(",");
                for (int i = 0; i < urls.length; i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setRepData(urls[i]);
                    imageBean.setRepCode("1");
                    imgs.add(imageBean);
                }
            }
            addPhotoAdapter.setAddPhotolist((ArrayList<ImageBean>) imgs);
            holder.ivSubtract.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.GONE);
            //备注（ref：1，先移除旧的TextWatcher，避免setText触发Listener导致数据错位）
            if (holder.etBeizhu.getTag() instanceof TextWatcher) {
                holder.etBeizhu.removeTextChangedListener((TextWatcher) holder.etBeizhu.getTag());
            }
            holder.etBeizhu.setText(mList.get(position).getDescription());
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
            //备注（ref：2，给EditText添加新的TextWatcher）
            holder.etBeizhu.addTextChangedListener(textWatcher);
            //备注（ref：3，把新的TextWatcher保存到View的tag）
            holder.etBeizhu.setTag(textWatcher);
            // Only the last row gets the photo add/delete callbacks and an enabled note field.
            // Earlier rows show their photos and text but take no edits.
            if (mList.size() == position + 1) {
                holder.etBeizhu.setEnabled(true);
                holder.ivAdd.setVisibility(View.VISIBLE);
                //添加图片
                addPhotoAdapter.setOnAddPhotoClickListener(new AddPhotoAdapter.OnAddPhotoClickListener() {
                    @Override
                    public void addImg(int mPostion) {
                        mOnListPhotoClickListener.onclick(position, mPostion, addPhotoAdapter);
                    }
                });

                //删除图片
                addPhotoAdapter.setDeleteImgListener(new AddPhotoAdapter.DeleteImgListener() {
                    @Override
                    public void deleteImg(int mPosition) {
                        mOnListDeleteImgClickListener.onclick(position, mPosition, addPhotoAdapter);
                    }
                });
            } else {
                holder.ivAdd.setVisibility(View.GONE);
                holder.etBeizhu.setEnabled(false);
            }
        }

        //添加异常，带上当前备注内容
        if (mOnYiChangAddClickListener != null) {
            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnYiChangAddClickListener.onclick(position, holder.etBeizhu.getText().toString());
                }
            });
        }
        //删除异常
        if (mOnYiChangDeleteClickListener != null) {
            holder.ivSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnYiChangDeleteClickListener.onclick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setlist was given null, so the RecyclerView shows no rows instead of
        // failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 在指定位置插入数据
     *
     * @param list
     */
    public void addAll(List<YiChangInfoListBean> list, int position) {
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        // the rows after it bind again with their new positions, and so does the row before: it may
        // have been the last row (add icon, editing)
        int from = position > 0 ? position - 1 : 0;
        // For example, with 3 rows and 2 inserted at position 3, rows 3 and 4 are inserted, from
        // is 2, and rows 2 to 4 are rebound, so row 2 drops its add icon. An insert at 0 rebinds
        // every row.
        notifyItemRangeChanged(from, getItemCount() - from);
    }

    /**
     * 绑定数据
     *
     * @param list
     */
    public void setlist(ArrayList<YiChangInfoListBean> list, String type) {
        Log.d("wuyan", "type:" + type);
        mList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per holder so that each bind can reuse them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public RecyclerView recyclerShowImage;
        public EditText etBeizhu;
        public ImageView ivSubtract, ivAdd;

        public MyHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            recyclerShowImage = itemView.findViewById(R.id.recycler_show_image);
            etBeizhu = itemView.findViewById(R.id.et_beizhu);
            ivAdd = itemView.findViewById(R.id.iv_add);
            ivSubtract = itemView.findViewById(R.id.iv_subtract);
        }
    }

    /**
     * 添加异常接口
     */
    public void setOnYiChangAddClickListener(OnYiChangAddClickListener onYiChangAddClickListener) {
        this.mOnYiChangAddClickListener = onYiChangAddClickListener;
    }

    /**
     * Receives the row position and the note text at the time of the click.
     */
    public interface OnYiChangAddClickListener {
        /**
         * @param position
         * @param content
         */
        void onclick(int position, String content);
    }

    /**
     * 点击添加图片接口
     */
    public void setOnListPhotoClickListener(OnListPhotoClickListener onListPhotoClickListener) {
        this.mOnListPhotoClickListener = onListPhotoClickListener;
    }

    /**
     * Used by the photo grid's add-image callback. The host receives that row's AddPhotoAdapter so
     * it can add the chosen image to it.
     */
    public interface OnListPhotoClickListener {
        /**
         * @param position           列表项位置
         * @param photoPosition      图片位置
         * @param itemYiChangAdapter 该列表项的图片适配器
         */
        void onclick(int position, int photoPosition, AddPhotoAdapter itemYiChangAdapter);
    }

    /**
     * 删除图片接口
     */
    public void setOnListDeleteImgClickListener(OnListDeleteImgClickListener onListDeleteImgClickListener) {
        mOnListDeleteImgClickListener = onListDeleteImgClickListener;
    }

    /**
     * Counterpart of the add-photo callback, fired when a photo in a row's grid is deleted.
     */
    public interface OnListDeleteImgClickListener {
        /**
         * @param position           列表项位置
         * @param photoPosition      图片位置
         * @param itemYiChangAdapter 该列表项的图片适配器
         */
        void onclick(int position, int photoPosition, AddPhotoAdapter itemYiChangAdapter);
    }

    /**
     * 删除异常接口
     */
    public void setOnYiChangDeleteClickListener(OnYiChangDeleteClickListener onYiChangDeleteClickListener) {
        this.mOnYiChangDeleteClickListener = onYiChangDeleteClickListener;
    }

    /**
     * Receives only the row position whose remove icon was tapped.
     */
    public interface OnYiChangDeleteClickListener {
        void onclick(int position);
    }

    /**
     * Keeps a reference to a holder, and all three of its TextWatcher callbacks are empty, so
     * attaching it changes no data.
     */
    class TextSwitcher implements TextWatcher {
        private MyHolder mHolder;

        public TextSwitcher(MyHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
