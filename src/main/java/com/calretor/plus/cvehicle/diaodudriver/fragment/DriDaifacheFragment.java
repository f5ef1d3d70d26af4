/*
 * Lists the driver's schedules fetched with driverStatus 1, five per page, and lets the driver
 * select one and confirm it. Request posts the page query, and RefreshData replaces or extends
 * myList and the adapter. Pull-to-refresh, the reload view, RequestNum and MyReflashEvent restart
 * at page 1, while push-up moves to the next page. The confirm button runs checkSelect, which
 * stores the selected item in facheBean. conformFachu then branches on that item's validateType:
 * it locates at once, or opens a photo or scan activity whose result comes back through
 * onActivityResult. location passes coordinates and address to confirmFache, which posts the scan
 * request and broadcasts refresh events.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.baseapp.MyBaseFragment;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodudriver.activity.CarPaiZhaoActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.SimpleCaptureActivity;
import com.calretor.plus.cvehicle.diaodudriver.adapter.DriDaifacheAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriDaifacheFragment extends MyBaseFragment {
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_confirm)
    RelativeLayout Bottom_confirm;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until RequestNum supplies a number; while it is null, Request sends no scheduleNumber
     * field and the query is unfiltered.
     */
    private  String scheduleNumber; //调度单号
    private LinearLayoutManager linearLayoutManager;
    private DriDaifacheAdapter myAdapter;
    private RefreshHolder myrefresh;
    /**
     * One-based page number sent as pageNo; push raises it before requesting, and a failed later
     * page lowers it back.
     */
    private int pageIndex=1;
    /**
     * pull_down and push_up record which refresh indicator started a request, so stateClear stops
     * only that indicator once the answer arrives.
     */
    private boolean pull_down=false;
    private boolean push_up=false;
    private SharedPreferencesUtil myshare;
    /**
     * Holds the last first-page response; the list inside it is the one that onItemclick and
     * checkSelect scan and change.
     */
    private DriverDaidiaoDuBean myList;
    private LoadingLayout mYloading;
    /**
     * Holds the item chosen by the latest successful checkSelect; confirmFache reads its schedule
     * number, so it must be set before location runs.
     */
    private DriverDaidiaoDuBean.ListBean facheBean;
    /**
     * Request code for the scan activity; the photo activity is started with the literal 2, and
     * onActivityResult tells them apart by these values.
     */
    private static final int REQUESTCODE=1;
    private Context context;
    /**
     * Assigned in onStart, so location and onStop depend on onStart having run first.
     */
    private BaiduMapUtils baiduMapUtils;

    Unbinder unbinder;

    public static DriDaifacheFragment newInstance() {
        Bundle args = new Bundle();
        DriDaifacheFragment fragment = new DriDaifacheFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        context=getContext();
        mYloading = view.findViewById(R.id.loadfraglayout);
        myshare= SharedPreferencesUtil.getInstance(getContext());
        linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter=new DriDaifacheAdapter(getContext());
        recyclerView.setAdapter(myAdapter);
        myrefresh=new RefreshHolder(swipeRefreshLayout);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // Posting to a new Handler runs the page change and the request as a later message
                // on this thread's looper, after the listener callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex=1;
                        pull_down=true;
                        Request();
                    }
                });
            }

            @Override
            public void push() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        push_up=true;
                        Request();
                    }
                });
            }
        });
        // Loads the first page as soon as the views are set up.
        Request();
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initView from failing; the matching unregister is in onDestroy.
        if(! EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(DriDaifacheFragment.this);
        }

        myAdapter.setOnItemClickListener(new DriDaifacheAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemclick(position);
            }
        });




        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload starts over at page 1 without setting either refresh flag, so stateClear
                // leaves the indicators alone for this request.
                pageIndex=1;
                Request();
            }
        });
    }

    /**
     * Single-choice toggle: the tapped item flips and every other item is cleared, so at most one
     * item is selected and checkSelect's first match is the only one. For example, with item 2
     * selected, a tap on item 0 selects 0 and clears 2; a second tap on 0 leaves nothing selected.
     */
    private void onItemclick(int position){
        for(int i=0;i<myList.getList().size();i++){
          if(i==position){
              if(myList.getList().get(i).isSelect()){
                  myList.getList().get(i).setSelect(false);
              }else{
                  myList.getList().get(i).setSelect(true);
              }
          }else{
              myList.getList().get(i).setSelect(false);
          }
        }
        myAdapter.notifyDataSetChanged();
    }



    @Override
    public int getContentView() {
        return R.layout.fragment_dridaidiaodu;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated view; unbinder releases them in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Keeps the schedule number as a filter and loads its first page. Request adds it to every
     * later query, including refreshes and further pages, for as long as it is non-null.
     */
    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        scheduleNumber=num;
        pageIndex=1;
        Request();
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {

        Log.e("----","conformFachu");
        conformFachu();

    }
    /**
     * Does nothing when no item is selected. validateType 0 locates with an empty vin. 1 opens
     * CarPaiZhaoActivity with the item under "data" and request code 2. 2 opens the scan activity
     * with REQUESTCODE. Any other value starts nothing.
     */
    private void conformFachu(){

        if(checkSelect()) {
            Log.e("-----","---"+facheBean.getValidateType());
          switch (facheBean.getValidateType()){
              case 0:
                  location("");
                  break;
              case 1:
                  Intent myintend = new Intent(getContext(), CarPaiZhaoActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("data", facheBean);
                  myintend.putExtras(bundle);
                  startActivityForResult(myintend, 2);
                  break;
              case 2:
                  Intent intent = new Intent(getContext(), SimpleCaptureActivity.class);
                  startActivityForResult(intent, REQUESTCODE);
                  break;
          }

        }
    }

    /**
     * Returns true at the first selected item and stores it in facheBean; a missing or empty list
     * returns false and leaves facheBean unchanged.
     */
    private boolean checkSelect(){
        if(myList!=null&&myList.getList()!=null&&myList.getList().size()>0){
            for(int i=0;i<myList.getList().size();i++){
                if(myList.getList().get(i).isSelect()){
                    facheBean=myList.getList().get(i);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Only resultCode 2 is acted on. From the scan (request 1), the "data" extra is the vin passed
     * to location; from the photo activity (request 2), the list reloads from page 1 and nothing
     * is confirmed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String vin;
        if(resultCode==2) {
            if (requestCode == REQUESTCODE) {
                vin = data.getStringExtra("data");
               location(vin);
            }else if(requestCode==2){
                pageIndex = 1;
                Request();
            }
        }
    }



    /**
     * Both callbacks call stateClear first, so a pull or push indicator stops whether the call
     * succeeds or fails. pageIndex is read again when the answer arrives, so RefreshData and the
     * failure branch use its value at that moment.
     */
    public void Request(){
        String URL= GlobalConfig.Root+"/vlep-business/shipping/schedules";
        PostData postData=new PostData();
        postData.push("driverStatus","1");
        if(scheduleNumber!=null) {
            postData.push("scheduleNumber", scheduleNumber);
        }
        postData.push("pageNo",""+pageIndex);
        postData.push("pageSize","5");
        // The LoginBean stored under "log_bean" must exist, because both lines call getters on it
        // directly.
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean",LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result,String msg) {
                stateClear();
                // Gson parses the whole response body into the bean; RefreshData then uses
                // pageIndex to choose between replacing and appending.
                DriverDaidiaoDuBean bean=new Gson().fromJson(result,DriverDaidiaoDuBean.class);
                RefreshData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // A failed first page sets the same status as an empty first page in RefreshData.
                // A failed later page sets the status used for a non-empty list, and the next push
                // asks for it again.
                if(pageIndex==1) {
                    mYloading.setStatus(LoadingLayout.Empty);
                }else{
                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    /**
     * Page 1, or any page while nothing is loaded yet (a push before the first answer), replaces
     * myList and the adapter's data; a page without a list counts as empty. Later pages are
     * appended after the current items, and an empty or null later page leaves everything as it is.
     */
    private void RefreshData(DriverDaidiaoDuBean bean){
        if(pageIndex==1||myList==null){
            if(bean.getList()==null) bean.setList(new ArrayList<>());
            myList=bean;
            myAdapter.Setlist(myList);
            if(myList.getList().size()==0){
                mYloading.setStatus(LoadingLayout.Empty);
            }else {
                mYloading.setStatus(LoadingLayout.Success);
            }
        }else{
            if(bean.getList()!=null&&bean.getList().size()>0) {
                myAdapter.addAll(bean.getList(), myList.getList().size());
            }
        }
    }

    /**
     * Asks the Baidu utility for a position. On success it hands latitude and longitude, turned
     * into strings by concatenation, to confirmFache together with the address and the given vin.
     * On failure it shows a toast and confirms nothing.
     */
    private void location(String vin){
        //用百度地图得到经纬度和具体详细地址
         baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
             @Override
             public void success(BDLocation location) {
                 Log.e("------","--------------"+location.getAddrStr());
                 confirmFache(vin,""+location.getLatitude(),""+location.getLongitude(),location.getAddrStr());
             }

             @Override
             public void fails() {
                 Toast.makeText(MyBaseApplication.getInstance(),"定位失败，请重新定位",Toast.LENGTH_LONG).show();
             }
         });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The utility is fetched and started on every start and stopped in onStop, so location
        // calls made while the fragment is started find it running.
        baiduMapUtils = BaiduMapUtils.getInstance(getContext());
        baiduMapUtils.onStart();
    }

    @Override
    public void onStop() {
       super.onStop();
       baiduMapUtils.onStop();
    }

    /**
     * Sends the confirmation for facheBean's schedule number with the position; vin is left out
     * only when it is null. On success it shows the server message and posts MyReflashEvent, which
     * reflash here and in DriYifacheFragment answer by reloading page 1, plus MyChangeEvent and
     * ActivityFinish. On failure it only shows the message.
     */
    private void confirmFache(String vin,String latitude,String longitude,String addressName){
        String URL= GlobalConfig.Root+"/vlep-business/shipping/scan";
        PostData postData=new PostData();
        postData.push("scheduleNumber",facheBean.getScheduleNumber());
        if(vin!=null) {
            postData.push("vin", vin);
        }
        postData.push("addressName",addressName);
        postData.push("latitude",latitude);
        postData.push("longitude",longitude);
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean",LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result,String msg) {
                Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new MyReflashEvent());
                EventBus.getDefault().post(new MyChangeEvent());
                EventBus.getDefault().post(new ActivityFinish());
            }

            @Override
            public void MyOnFailure(String msg) {
                Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Stops only the indicators whose flag is set and clears those flags, so requests from reload,
     * RequestNum or events leave the indicators untouched.
     */
    private void stateClear(){
        if(pull_down){
            pull_down=false;
            myrefresh.StopPull();
        }
        if(push_up){
            myrefresh.StopPush();
            push_up=false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent){
        pageIndex=1;
        Request();
    }


    @Override
    public void onDestroy() {
        // Matches the register in initView; the check skips unregistering a subscriber that was
        // never registered.
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


}
