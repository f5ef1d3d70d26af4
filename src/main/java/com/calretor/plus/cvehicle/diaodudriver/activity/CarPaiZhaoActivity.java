/*
 * Lets a driver photograph a vehicle, upload each photo and then confirm departure with the
 * current location. A grid tap opens the camera on a file named by the current time, and
 * onActivityResult hands that file to the shared ImageCrop, whose listener (set in initView)
 * base64-encodes the image and posts it for storage. Each accepted upload appends the returned
 * value plus a comma to uploadimgs and asks the main-thread handler to pass the local path to the
 * grid adapter. The confirm button needs uploadimgs to be non-empty and asks for confirmation. It
 * then fetches a Baidu location and posts the value list with the schedule number and the
 * logged-in user.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaodudriver.adapter.CarPaizhaoAdapter;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.cvehicle.model.ImageBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.cvehicle.utils.httputil.RestResponseCode;
import com.calretor.plus.cvehicle.utils.imageupload.ImageCrop;
import com.calretor.plus.cvehicle.utils.imageupload.ImageSelect;
import com.calretor.plus.summerchenlibrary.utils.BitmapUtils;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.calretor.plus.summerchenlibrary.utils.customview.MyGridView;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 调度-车辆拍照
 */

public class CarPaiZhaoActivity extends MyBaseAct {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.linerlayout_cap)
    LinearLayout linerlayoutCap;
    @BindView(R.id.myGridview)
    MyGridView myGridview;
    /**
     * The adapter gets imgurls at construction; new photos reach it only through loadMore, called
     * from the handler.
     */
    private CarPaizhaoAdapter carPaizhaoAdapter;
    private SharedPreferencesUtil myshare;
    private File pictureFile;
    private String picturepath;
    /**
     * Holds just the local path of the latest accepted upload; onResponse replaces it with a new
     * one-element list before messaging the handler.
     */
    ArrayList<String> imgs;
    /**
     * Values returned by the upload service, each followed by a comma, e.g. "k1,k2,". confirmFache
     * drops the last character before sending, and confirmClick treats an empty buffer as no photo
     * uploaded.
     */
    private StringBuffer uploadimgs = new StringBuffer();
    private ArrayList<String> imgurls = new ArrayList<>();
    /**
     * Set in loadPath and read in the upload callback, so the callback records the path of the
     * most recently started upload.
     */
    private String localimgurl;
    private ImageCrop imageCrop = new ImageCrop();
    /**
     * Assigned in onStart, so location() and onStop depend on onStart having run first.
     */
    private BaiduMapUtils baiduMapUtils ;
    /**
     * Taken from the "data" extra; confirmFache reads its schedule number, so the activity must be
     * started with that extra.
     */
    private DriverDaidiaoDuBean.ListBean facheBean ;
    private int index = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_carpaizhao;
    }

    @Override
    public void initView() {
        super.initView();
        myshare = SharedPreferencesUtil.getInstance(CarPaiZhaoActivity.this);

        //取出DriverDaidiaoDuBean.ListBean.java
        facheBean = (DriverDaidiaoDuBean.ListBean) getIntent().getSerializableExtra("data");
        //1.创建适配器adapter
        carPaizhaoAdapter = new CarPaizhaoAdapter(CarPaiZhaoActivity.this, imgurls);
        //2.把适配器添加到 GridView中
        myGridview.setAdapter(carPaizhaoAdapter);
        // Only a tap at position imgurls.size(), the slot right after the listed entries, opens
        // the camera, and only while fewer than 5 entries are listed. With 2 entries, position 2
        // opens it and positions 0 and 1 do nothing.
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (imgurls.size() < 5 && position == imgurls.size()) {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//拍照
                    // The photo path is kept in a field because the camera returns no path.
                    // onActivityResult with REQUEST_CODE_TAKE_PICTURE reads it back to start the crop.
                    pictureFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
                    startActivityForResult(intent, ImageSelect.REQUEST_CODE_TAKE_PICTURE);
                }
            }
        });
        // onActivityResult drives this same imageCrop instance through startCrop and
        // handleCropResult. Only the first entry of the path list is uploaded.
        imageCrop.setPhotoResponseListener(new ImageCrop.PhotoResponseListener() {
            @Override
            public void loadPath(ArrayList<String> path) {
                localimgurl = path.get(0);
                // The whole file is decoded into one bitmap and sent as a single base64 string in
                // the "imgStr" field.
                Bitmap mbitmap = BitmapFactory.decodeFile(localimgurl);
                PostData data = new PostData();
                data.push("imgStr", BitmapUtils.bitmapToBase64(mbitmap));
                data.post();
                // okhttp runs these callbacks off the main thread, so the grid is updated through
                // handler rather than from here.
                okhttp3.Callback callback = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToastMessage("图片上传失败 请重试");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        imgs = new ArrayList<>();
                        imgs.add(localimgurl);
                        // The body is read once as a string and is parsed only when the HTTP
                        // status is successful.
                        String result = response.body().string().toString();
                        ImageBean bean = response.isSuccessful() ? new Gson().fromJson(result, ImageBean.class) : null;
                        // An error status or error answer adds nothing: the photo is not counted.
                        if (bean == null || !RestResponseCode.SUCCESS.equals(bean.getRepCode())) {
                            showToastMessage("图片上传失败 请重试");
                            return;
                        }
                        // A stored value "k1" makes the buffer "k1,"; a second value "k2" makes it
                        // "k1,k2,".
                        uploadimgs.append(bean.getRepData() + ",");
                        // Message 0 makes the handler add imgs to the adapter on the main thread.
                        handler.sendEmptyMessage(0);

                    }
                };
                MyHttpUtil.myHttpPost("https://www.upload-storage.example/s3/s3/public/put", data, callback);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Back closes the screen without sending anything; the confirm button starts the departure
        // flow.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sure:
                confirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * 定位
     */
    private void location() {
        // The departure request is sent only from the success callback, with the coordinates
        // turned into strings by concatenation. On failure only a toast appears and nothing is
        // posted.
        baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
            @Override
            public void success(BDLocation bdLocation) {
                Log.e("------","--------------"+bdLocation.getAddrStr());
                confirmFache(bdLocation.getLongitude() + "", bdLocation.getLatitude() + "",bdLocation.getAddrStr());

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
        //百度地图获取位置地址的实例
        baiduMapUtils = BaiduMapUtils.getInstance(this);
        // Paired with onStop; the instance is fetched again on every start.
        baiduMapUtils.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Relies on onStart having assigned baiduMapUtils.
        baiduMapUtils.onStop();
    }
    /**
     * 图片集合数量判断
     */
    private void confirmClick() {
        // Checks the buffer of returned values, not the grid list, so a photo whose upload failed
        // does not count.
        if (StringUtil.isEmpty(uploadimgs.toString())) {
            showToastMessage("请上传图片");
        } else {
            IsconfirmDingdanDialog dialog = new IsconfirmDingdanDialog(CarPaiZhaoActivity.this, "是否确定发车", "是", "否");
            dialog.show();
            dialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // location() is asynchronous: the dialog closes at once, and confirmFache runs
                    // later only if positioning succeeds.
                    location();
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 发车
     */
    private void confirmFache(String longitude, String latitude,String addressName) {
        Log.e("123","uploadimgs"+uploadimgs);
        String URL = GlobalConfig.Root + "/vlep-business/shipping/photos";
        PostData data = new PostData();
        // Removes the trailing comma, so "k1,k2," becomes "k1,k2". The buffer is not empty here
        // because confirmClick checks it before this path can be reached.
        String uupload = uploadimgs.substring(0, uploadimgs.length() - 1);
        Log.e("123","uploadimgs"+uupload);
        data.push("imgList",uupload);
        data.push("addressName",addressName);
        data.push("latitude", latitude);
        data.push("longitude", longitude);
        data.push("scheduleNumber", facheBean.getScheduleNumber());
        // The user id and name are read from the LoginBean stored under "log_bean"; the id becomes
        // a string by concatenation.
        data.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
        data.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        data.post();
        MyNetCallBack myNetCallBack = new MyNetCallBack(this) {
            // MyChangeEvent and MyReflashEvent are posted on EventBus before the activity closes.
            // On failure it stays open with uploadimgs intact, so confirming again resends the
            // same list.
            @Override
            public void MyOnSuccess(String result, String msg) {
                showToastMessage(msg);
                EventBus.getDefault().post(new MyChangeEvent());
                EventBus.getDefault().post(new MyReflashEvent());
                finish();
            }
            @Override
            public void MyOnFailure(String msg) {
                showToastMessage(msg);
            }
        };
        MyHttpUtil.myHttpPost(URL, data, myNetCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_IMAGE delivers a list under "select_result", and only its first entry is cropped.
        if (requestCode == ImageSelect.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            if (path != null) {
                imageCrop.startCrop(CarPaiZhaoActivity.this, path.get(0));
            }
        } else if (requestCode == ImageSelect.REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            // The photo is cropped from the file created by the grid click that opened the camera.
            Log.e("path:", pictureFile.getPath() + "");
            imageCrop.startCrop(CarPaiZhaoActivity.this, pictureFile.getPath());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Runs for any result code of the crop request, including a cancelled crop.
            imageCrop.handleCropResult(data, false);
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialised with the activity, on the main thread, so handleMessage runs there and may touch
     * the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Adds the one-element list set in onResponse; other message codes are
                    // ignored.
                    carPaizhaoAdapter.loadMore(imgs);
                    break;
            }
        }
    };

}
