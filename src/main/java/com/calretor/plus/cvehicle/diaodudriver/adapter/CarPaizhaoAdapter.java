/*
 * Fills an adapter-backed view with image cells built from a list of image strings, adding a
 * trailing add cell while fewer than five strings are held. reflash replaces the contents and
 * loadMore appends, each followed by a redraw. getView then loads each string through
 * ImageLoadUtils, or shows the add icon at the slot just past the list.
 */
package com.calretor.plus.cvehicle.diaodudriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.summerchenlibrary.utils.glideutil.ImageLoadUtils;

import java.util.ArrayList;

public class CarPaizhaoAdapter extends BaseAdapter {
    private ArrayList<String> mDatas = new ArrayList<>();
    private Context mContext;
    private DeleteImgListener mdeleteImgListener;

    public CarPaizhaoAdapter(Context context, ArrayList<String> paizhaoList)  {
        this.mContext = context;
        // The passed list is kept itself, so reflash's clear empties that same list object for the
        // caller too.
        this.mDatas =paizhaoList;
    }
    public void reflash(ArrayList<String> mReflashDatas) {
        if(mDatas!=null){
            mDatas.clear();
        }
        mDatas.addAll(mReflashDatas);
        this.notifyDataSetChanged();
    }
    public void loadMore(ArrayList<String> mLoadDatas) {
        mDatas.addAll(mLoadDatas);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Three strings give four cells, the fourth being the add cell; five or more give exactly
        // one cell per string.
        return mDatas.size() < 5 ? mDatas.size() +1 : mDatas.size();
    }
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_caipaizhao, parent, false);
        ImageView img=view.findViewById(R.id.img);
        // 为了判断什么时候展示添加图
       if(mDatas.size()<5){
           // Only reached below five strings, where position equals the size for the one extra
           // slot.
           if(position==mDatas.size()) {
               img.setImageResource(R.mipmap.icon_add);
           }else{
               ImageLoadUtils.loadImageView(mContext,mDatas.get(position),img);
           }
       }else {
           ImageLoadUtils.loadImageView(mContext,mDatas.get(position),img);
       }
       return view;
    }
    public interface DeleteImgListener {
        void deleteImg(int position, String from,String to);
    }
    public void setDeleteImgListener(DeleteImgListener deleteImgListener) {
        this.mdeleteImgListener = deleteImgListener;
    }
}
