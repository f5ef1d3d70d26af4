/*
 * Lets a driver register one or more anomaly rows, each a description plus photos, and submit them
 * with the device location and a timestamp. The rows live in mlist. The adapter renders them, and
 * its callbacks add rows, delete rows, pick photos and remove photos. A captured or picked photo
 * comes back through onActivityResult, is cropped, and then the crop listener base64-encodes it,
 * uploads it and appends the returned URL to the row named by pos. Each row keeps its photos as
 * one comma-separated string, which usually ends in a comma that is trimmed when the row is closed
 * or submitted.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.customview.MyCustomLoading;
import com.calretor.plus.cvehicle.customview.PhotoDialog;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodudriver.adapter.AddPhotoAdapter;
import com.calretor.plus.cvehicle.diaodudriver.adapter.YiChangUnregiteredAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.ImageBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.YiChangInfoBean;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.cvehicle.utils.httputil.RestResponseCode;
import com.calretor.plus.cvehicle.utils.imageupload.ImageCrop;
import com.calretor.plus.cvehicle.utils.imageupload.ImageSelect;
import com.calretor.plus.summerchenlibrary.utils.BitmapUtils;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddYiChangInfoActivity extends MyBaseAct{
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.rl_zhisun_info)
    RecyclerView rlZhisunInfo;
    private SharedPreferencesUtil myshare;
    private LinearLayoutManager linearLayoutManager;
    private YiChangUnregiteredAdapter myAdapter;
    /**
     * Rows edited in place by the callbacks below. After each edit, notifyDataSetChanged makes the
     * adapter redraw them.
     */
    private ArrayList<YiChangInfoBean.YiChangInfoListBean> mlist;
    private String localimgurl;
    private ImageCrop imageCrop = new ImageCrop();
    private String netImgUrl;
    /**
     * pos is the row whose photo button was last pressed. The upload callback reads it when the
     * response arrives, so the new URL goes to whatever row pos names at that moment.
     */
    private int pos, mpos;
    private File pictureFile;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    private BaiduMapUtils baiduMapUtils;
    /**
     * These stay empty until a location fix arrives. If none arrives, the empty strings are
     * submitted as they are.
     */
    private String address = "", latitude = "", longitude = "";
    /**
     * Set only when the submit button is pressed, just before the request is built.
     */
    private String uploadTime = "";
    private String flag;
    private MyCustomLoading myCustomLoading;

    @Override
    public int getContentView() {
        return R.layout.activity_add_zhi_sun_info;
    }

    @Override
    public void initView() {
        swipeRefresh.setEnabled(false);
        myshare=SharedPreferencesUtil.getInstance(this);
        myCustomLoading = new MyCustomLoading(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rlZhisunInfo.setLayoutManager(linearLayoutManager);
        myAdapter = new YiChangUnregiteredAdapter(this);
        rlZhisunInfo.setAdapter(myAdapter);
        flag = getIntent().getStringExtra("flag");
        mlist = new ArrayList<YiChangInfoBean.YiChangInfoListBean>();
        ivEdit.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.GONE);
        // Starts with one blank row so there is always an entry to fill in. Mode "1" is the mode
        // that the save button restores.
        mlist.add(0, new YiChangInfoBean.YiChangInfoListBean());
        tvTitle.setText("异常登记");
        myAdapter.setlist(mlist, "1");
        myAdapter.setOnListPhotoClickListener(new YiChangUnregiteredAdapter.OnListPhotoClickListener() {
            @Override
            public void onclick(int postion1, int postion2, AddPhotoAdapter mAdapter) {
                pos = postion1;
                mpos = postion2;
                PhotoDialog photoDialog = new PhotoDialog(AddYiChangInfoActivity.this);
                final Dialog mDialog = photoDialog.create();
                photoDialog.setOnPhotoDialogCalback(new PhotoDialog.OnPhotoDialogCalback() {
                    @Override
                    public void doPhotograph(PhotoDialog dialog) {
                        mDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Kept in a field because the camera result carries no path.
                        // onActivityResult reads it back for REQUEST_CODE_TAKE_PICTURE.
                        pictureFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
                        startActivityForResult(intent, ImageSelect.REQUEST_CODE_TAKE_PICTURE);
                    }
                    @Override
                    public void doPhotoAlbum(PhotoDialog dialog) {
                        mDialog.dismiss();
                        ImageSelect.selectImage(AddYiChangInfoActivity.this, "1");
                    }
                    @Override
                    public void doCancel(PhotoDialog dialog) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
            }
        });
        myAdapter.setOnListDeleteImgClickListener(new YiChangUnregiteredAdapter.OnListDeleteImgClickListener() {
            @Override
            public void onclick(int postion1, int postion2, AddPhotoAdapter mAdapter) {
                // Removes one photo by index from the comma string. For example, "a,b,c," splits
                // to [a, b, c] because split drops trailing empty parts. Removing index 1 rebuilds
                // the string as "a,c,", keeping the trailing-comma form.
                String[] urls = mlist.get(postion1).getImgUrl().split(",");
                String url = "";
                for (int i = 0; i < urls.length; i++) {
                    if (i != postion2) {
                        url = url + urls[i] + ",";
                    }
                }
                mlist.get(postion1).setImgUrl(url);
                myAdapter.notifyDataSetChanged();
            }
        });
        myAdapter.setOnYiChangAddClickListener(new YiChangUnregiteredAdapter.OnYiChangAddClickListener() {
            @Override
            public void onclick(int postion, String url) {
                // A new row may only be added once the current row has at least one photo.
                if (mlist.get(postion).getImgUrl() == null || "".equals(mlist.get(postion).getImgUrl())) {
                    Toast.makeText(AddYiChangInfoActivity.this, "请先上传图片", Toast.LENGTH_SHORT).show();
                } else {
                    String imgUrl = mlist.get(postion).getImgUrl();
                    // Drops the trailing comma so the finished row holds a clean list, for example
                    // "a,b," becomes "a,b".
                    if (",".equals(imgUrl.substring(imgUrl.length() - 1, imgUrl.length()))) {
                        mlist.get(postion).setImgUrl(imgUrl.substring(0, imgUrl.length() - 1));
                    }
                    // The new blank row is appended at the end of the list, whichever row's button
                    // was pressed.
                    mlist.add(new YiChangInfoBean.YiChangInfoListBean());
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        myAdapter.setOnYiChangDeleteClickListener(new YiChangUnregiteredAdapter.OnYiChangDeleteClickListener() {
            @Override
            public void onclick(int postion) {
                showdialog(postion);
            }
        });
        imageCrop.setPhotoResponseListener(new ImageCrop.PhotoResponseListener() {
            @Override
            public void loadPath(ArrayList<String> path) {
                myCustomLoading.showDialog();
                // Only the first cropped path is used. The file is decoded to a Bitmap and sent as
                // a base64 string under "imgStr".
                localimgurl = path.get(0);
                Bitmap bitmap = BitmapFactory.decodeFile(localimgurl);
                PostData postData = new PostData();
                postData.push("imgStr", BitmapUtils.bitmapToBase64(bitmap));
                postData.post();
                MyHttpUtil.myHttpPost("https://files.example/s3/s3/public/put", postData, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        myCustomLoading.dismissDialog();
                        showToastMessage("图片上传失败 请重试");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        myCustomLoading.dismissDialog();
                        // The body is read before the status check. A failed HTTP status, a null
                        // parse or a repCode other than SUCCESS all end in the same retry toast.
                        String result = response.body().string().toString();
                        ImageBean img = response.isSuccessful() ? new Gson().fromJson(result, ImageBean.class) : null;
                        if (img == null || !RestResponseCode.SUCCESS.equals(img.getRepCode())) {
                            showToastMessage("图片上传失败 请重试");
                            return;
                        }
                        netImgUrl = img.getRepData();
                        String url = "";
                        // Normalises the existing string to end in a comma before appending. For
                        // example, "a" becomes "a," and then "a,n,". A null value, or one of
                        // length 1 or less, is discarded, giving just "n,".
                        if (mlist.get(pos).getImgUrl() != null && mlist.get(pos).getImgUrl().length() > 1) {
                            url = mlist.get(pos).getImgUrl();
                            if (!",".equals(url.substring(url.length() - 1, url.length()))) {
                                url = mlist.get(pos).getImgUrl() + ",";
                            }
                        }
                        mlist.get(pos).setImgUrl(url + netImgUrl + ",");
                        // OkHttp runs onResponse on a worker thread, so the adapter refresh is
                        // handed to the handler instead of being done here.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
    }
    /**
     * Created while the activity is constructed, so it is bound to the main looper. Any message,
     * whatever its what value, shows the success toast and redraws the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToastMessage("图片上传成功");
            myAdapter.notifyDataSetChanged();
        }
    };
    public void showdialog(int pos){
        IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(this, "是否删除异常信息？","是","否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                 // Removes by index. The parameter shadows the pos field, so the pending
                 // photo-upload target is left unchanged.
                 mlist.remove(pos);
                 myAdapter.notifyDataSetChanged();
                 confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                   confirmDialog.dismiss();
            }
        });

    }

    /**
     * Builds one JSON object per row with description and imgUrl, in list order. It sends them
     * together with the location fields, uploadTime and the user read from the cached LoginBean
     * stored under "log_bean".
     */
    public void getInsertYiChangInfo() {

        JsonArray jsonArray = new JsonArray();
        int count = mlist.size();
        for (int i = 0; i < count; i++) {
            JsonObject tmpObj = new JsonObject();
            tmpObj.addProperty("description", mlist.get(i).getDescription());
            tmpObj.addProperty("imgUrl", mlist.get(i).getImgUrl());
            jsonArray.add(tmpObj);
        }
        String URL = GlobalConfig.Root + "/vlep-business/carMassLoss/insertAbnormal";
        PostData postData = new PostData();
        postData.push("address", address);
        postData.push("latitude", latitude);
        postData.push("longitude", longitude);
        postData.push("uploadTime", uploadTime);
        postData.pushArray("list", jsonArray);
        // getObject is called twice, once for the id and once for the name. The id is turned into
        // a string by concatenation.
        postData.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                showToastMessage(msg);
                // Tells subscribers to reload before this screen closes. On failure the screen
                // stays open with the rows intact so the user can retry.
                EventBus.getDefault().post(new MyReflashEvent());
                finish();
            }

            @Override
            public void MyOnFailure(String msg) {
                showToastMessage(msg);
            }
        });
    }

    @OnClick({R.id.fanhui, R.id.iv_edit, R.id.tv_save, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.iv_edit:
                // Entering mode "2" disables submit and swaps the edit icon for the save button
                // until save is pressed.
                tvSure.setEnabled(false);
                tvSure.setBackgroundResource(R.drawable.shape_button_bg);
                ivEdit.setVisibility(View.GONE);
                tvSave.setVisibility(View.VISIBLE);
                myAdapter.setlist(mlist, "2");
                break;
            case R.id.tv_save:
                tvSure.setEnabled(true);
                tvSure.setBackgroundResource(R.drawable.shape_button_bg1);
                ivEdit.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                // Deleting rows in edit mode can empty the list, so a blank row is restored before
                // returning to mode "1".
                if (mlist.size() == 0) {
                    mlist.add(new YiChangInfoBean.YiChangInfoListBean());
                }
                myAdapter.setlist(mlist, "1");
                break;
            case R.id.tv_sure:
                // Trailing rows with no image are treated as unused blank rows and dropped before
                // submitting.
                while (mlist.size() > 0 && (mlist.get(mlist.size() - 1).getImgUrl() == null || "".equals(mlist.get(mlist.size() - 1).getImgUrl()))) {
                    mlist.remove(mlist.size() - 1);
                }
                // If every row was blank, the user is warned and a blank row is put back so the
                // list is not left empty. Nothing is sent.
                if (mlist.size() == 0) {
                    showToastMessage("异常信息为空");
                    mlist.add(new YiChangInfoBean.YiChangInfoListBean());
                } else {
                    // Only the last row is trimmed here. Earlier rows had their trailing comma
                    // removed when the add button created the row after them. The last row cannot
                    // be null at this point because the loop above stripped blank tail rows.
                    String imgUrl = mlist.get(mlist.size() - 1).getImgUrl();
                    if (!imgUrl.isEmpty()) {
                        if (",".equals(imgUrl.substring(imgUrl.length() - 1, imgUrl.length()))) {
                            mlist.get(mlist.size() - 1).setImgUrl(imgUrl.substring(0, imgUrl.length() - 1));
                        }
                    }
                    // Formats the time in ISO 8601 with milliseconds and a zone offset written as
                    // hours and minutes with a colon, such as +08:00.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    uploadTime = formatter.format(curDate);
                    getInsertYiChangInfo();
                }
                break;
        }
    }

    private void location() {
        baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
            @Override
            public void success(BDLocation location) {
                address = location.getAddrStr() + "";
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            }

            @Override
            public void fails() {
                Toast.makeText(MyBaseApplication.getInstance(), "定位失败，请重新定位", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map helper is fetched on each start and started and stopped with the activity's
        // visible lifetime.
        baiduMapUtils = BaiduMapUtils.getInstance(this);
        baiduMapUtils.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new location is requested on every resume. The result arrives asynchronously and only
        // overwrites the three location fields when it succeeds.
        location();
    }

    @Override
    protected void onStop() {
        super.onStop();
        baiduMapUtils.onStop();
    }

    /**
     * REQUEST_IMAGE delivers a list under "select_result", and REQUEST_CODE_TAKE_PICTURE matches
     * the camera request above. Both go through cropping before upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelect.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is cropped. A null list is ignored without a message.
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            if (path != null) {
                imageCrop.startCrop(this, path.get(0));
            }
        } else if (requestCode == ImageSelect.REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            Log.e("path:", "" + pictureFile.getPath());
            // Uses the file chosen when the camera was launched. The crop result then reaches the
            // loadPath listener registered in initView.
            imageCrop.startCrop(this, pictureFile.getPath());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // crop result
            imageCrop.handleCropResult(data, false);
        }
    }
}
