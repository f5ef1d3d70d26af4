/*
 * Lists the driver's schedules fetched with driverStatus 2, five per page, and lets the driver
 * select several and confirm arrival for them. Paging follows the same path as the pending list:
 * Request posts the query and RefreshData replaces or appends. Pull, reload, RequestNum and
 * MyReflashEvent restart at page 1, while push moves to the next page. Item taps and the
 * select-all control both change the items' select flags and keep isselect and the two select-all
 * icons in step. The confirm button joins the selected schedule numbers with commas and passes
 * them to PaizhaoYanzhengActivity with request code 3.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseFragment;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodudriver.activity.PaizhaoYanzhengActivity;
import com.calretor.plus.cvehicle.diaodudriver.adapter.DriDaifacheAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriYifacheFragment extends MyBaseFragment{

    @BindView(R.id.all_select_yes)
    ImageView allSelectYes;
    @BindView(R.id.all_select_no)
    ImageView allSelectNo;
    @BindView(R.id.all_selected)
    LinearLayout allSelected;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_paidan)
    TextView btnPaidan;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager linearLayoutManager;
    private DriDaifacheAdapter myAdapter;

    /**
     * True while the select-all icon shows every item selected; Allselect toggles from this flag,
     * so onItemclick recomputes it after each tap.
     */
    private boolean isselect=false;
    private DriverDaidiaoDuBean.ListBean facheBean;
    private DriverDaidiaoDuBean list;
    private RefreshHolder myrefresh;
    private boolean pull_down=false;
    private boolean push_up=false;
    /**
     * One-based page number sent as pageNo; push raises it before requesting, and a failed later
     * page lowers it back.
     */
    private int pageIndex=1;
    private SharedPreferencesUtil myshare;
    /**
     * Null means no schedule filter; RequestNum sets it, and every later Request sends it.
     */
    private  String scheduleNumber; //调度单号
    private LoadingLayout mYloading;

    Unbinder unbinder;

    public static DriYifacheFragment newInstance() {
        Bundle args = new Bundle();
        DriYifacheFragment fragment = new DriYifacheFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        mYloading = view.findViewById(R.id.loadfraglayout);
        myshare= SharedPreferencesUtil.getInstance(getContext());
        linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter=new DriDaifacheAdapter(getContext());
        recyclerView.setAdapter(myAdapter);

        // Relabels the shared bottom button for this list's arrival action.
        btnPaidan.setText("确认到达");
        myAdapter=new DriDaifacheAdapter(getContext());
        recyclerView.setAdapter(myAdapter);
        myrefresh=new RefreshHolder(swipeRefreshLayout);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // The page change and request run as a later message on this thread's looper. Pull
                // resets to page 1 and sets pull_down, so stateClear stops that indicator.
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
        Request();
        if(! EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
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
                pageIndex=1;
                Request();
            }
        });
    }

    /**
     * Multiple choice: only the tapped item flips. The select-all state is then recomputed from
     * all items. For example, with three items of which two are selected, selecting the third
     * turns isselect on and shows allSelectYes; deselecting any one turns it off again.
     */
    private void onItemclick(int position){
            DriverDaidiaoDuBean.ListBean model=list.getList().get(position);
            if(model.isSelect()){
                model.setSelect(false);
            }else{
                model.setSelect(true);
            }
            if(isAllselect()){
                isselect=true;
                allSelectYes.setVisibility(View.VISIBLE);
                allSelectNo.setVisibility(View.GONE);
            }else{
                isselect=false;
                allSelectYes.setVisibility(View.GONE);
                allSelectNo.setVisibility(View.VISIBLE);
            }
            myAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false before a list loads and as soon as one item is unselected; a loaded empty list
     * counts as all selected.
     */
    private boolean isAllselect(){
        if(list!=null&&list.getList()!=null){
            for (int i=0;i<list.getList().size();i++){
                if(!list.getList().get(i).isSelect()){
                    return false;
                }
            }
            return true;
        }
       return false;
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_driyifache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves both views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.all_selected, R.id.btn_paidan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:
                confirmReach();//确认到达
                break;
        }
    }
    /**
     * Needs at least one selected item. The activity then receives the comma-joined schedule
     * numbers under "data" and is started with request code 3. With nothing selected, or no list
     * yet, only a toast is shown.
     */
    private void confirmReach(){
      if(checkselect()){
          Intent intent=new Intent(getContext(),PaizhaoYanzhengActivity.class);
          intent.putExtra("data",Getshunumber());
          startActivityForResult(intent,3);
      }else {
          Toast.makeText(getContext(), "无数据", Toast.LENGTH_LONG).show();
      }
    }


    /**
     * True if any loaded item is selected; the first selected item is stored in facheBean.
     */
    private boolean checkselect(){
        if(list!=null&&list.getList()!=null&&list.getList().size()>0){
            for(int i=0;i<list.getList().size();i++){
                if(list.getList().get(i).isSelect()){
                     facheBean=list.getList().get(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends a comma after each selected number and then cuts at the last comma. For example, A1
     * and B2 selected give "A1,B2," and then "A1,B2". It is only called after checkselect has
     * found a selected item, so the comma exists.
     */
    private String Getshunumber(){
        String num="";
        for(int i=0;i<list.getList().size();i++){
            if(list.getList().get(i).isSelect()){
                num+=(list.getList().get(i).getScheduleNumber()+",");
            }
        }
        return num.substring(0,num.lastIndexOf(","));
    }

    /**
     * Toggles on isselect rather than rechecking the items, so isselect must match the selection;
     * onItemclick keeps it in sync. Applies to every loaded item, across all pages; before a list
     * has loaded there is nothing to select.
     */
    private void Allselect(){
        if(list==null) return;
        if(isselect){
            isselect=false;
            allSelectYes.setVisibility(View.GONE);
            allSelectNo.setVisibility(View.VISIBLE);
            for(int i=0;i<list.getList().size();i++){
                list.getList().get(i).setSelect(false);
            }
        }else {
            isselect=true;
            allSelectYes.setVisibility(View.VISIBLE);
            allSelectNo.setVisibility(View.GONE);
            for(int i=0;i<list.getList().size();i++){
                list.getList().get(i).setSelect(true);
            }
        }
          myAdapter.notifyDataSetChanged();
    }
    /**
     * Stores the schedule filter and reloads from page 1; Request keeps sending the filter while
     * it is non-null.
     */
    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        scheduleNumber=num;
        pageIndex=1;
        Request();
    }
    /**
     * Builds the same query as the pending list but with driverStatus 2. pageIndex is read again
     * inside the callbacks, so they act on its value when the answer arrives.
     */
    public void Request(){
        String URL= GlobalConfig.Root+"/vlep-business/shipping/schedules";
        PostData postData=new PostData();
        postData.push("driverStatus","2");
        if(scheduleNumber!=null) {
            postData.push("scheduleNumber", scheduleNumber);
        }
        postData.push("pageNo",""+pageIndex);
        postData.push("pageSize","5");
        // Requires the LoginBean stored under "log_bean", because both getters are called on it
        // directly.
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean",LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result,String msg) {
                stateClear();
                // Gson parses the response into the bean, which RefreshData then replaces or
                // appends according to pageIndex.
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
     * list and the adapter's data; a page without a list counts as empty. Later non-empty pages
     * are appended after the current items.
     */
    private void RefreshData(DriverDaidiaoDuBean bean){
        if(pageIndex==1||list==null){
            if(bean.getList()==null) bean.setList(new ArrayList<>());
            list=bean;
            myAdapter.Setlist(list);
            if(list.getList().size()==0){
                mYloading.setStatus(LoadingLayout.Empty);
            }else {
                mYloading.setStatus(LoadingLayout.Success);
            }
        }else{
            if(bean.getList()!=null&&bean.getList().size()>0) {
                // New items are inserted at the current item count, after everything already
                // shown.
                myAdapter.addAll(bean.getList(), list.getList().size());
            }
        }
    }

    /**
     * Stops only the indicator whose flag a pull or push set, then clears that flag; requests from
     * reload, RequestNum or events set no flag.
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
        super.onDestroy();
        // Matches the register in initView; the check skips unregistering a subscriber that was
        // never registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


}
