/*
 * Collects vehicles scanned for leaving the warehouse and submits them together. Only Mess_NFC
 * events of type 1 start a lookup with flag 1. The first bean of each answer is added to Datalis
 * unless it is already present, and ChangeView toggles the LoadingLayout between the add-NFC
 * prompt and the list. Confirming posts the comma-joined VINs to the outbound endpoint; success
 * empties the list and broadcasts MyChangeEvent and MyReflashEvent. The list is recreated on each
 * view creation, and the EventBus registration spans initView to onDestroyView.
 */
package com.calretor.plus.cvehicle.diaodukuguan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseFragment;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.diaodukuguan.adapter.Ku_Store_InAndOut_Adapter;
import com.calretor.plus.cvehicle.events.Mess_NFC;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.KuguanListBean;
import com.calretor.plus.cvehicle.model.KuguanStoreBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Dai_Out_Fragment extends MyBaseFragment {

    @BindView(R.id.my_recycle)
    RecyclerView myRecycle;
    @BindView(R.id.bottom_confirm)
    TextView bottomConfirm;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    @BindView(R.id.continue_scan)
    ImageView continueScan;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;

    private Context mContext;
    private SharedPreferencesUtil myShare;
    /**
     * Scanned beans awaiting confirmation; given to the adapter once in initData, then only added
     * to or cleared in place so that notifying the adapter is enough.
     */
    private ArrayList<KuguanStoreBean> Datalis;
    private Ku_Store_InAndOut_Adapter myAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The arguments bundle is empty; nothing in this fragment reads from it.
     */
    public static Dai_Out_Fragment newInstance() {

        Bundle args = new Bundle();

        Dai_Out_Fragment fragment = new Dai_Out_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mContext = getContext();
        myShare = SharedPreferencesUtil.getInstance(mContext);
        // EventBus rejects a second registration of the same subscriber, so the guard keeps a
        // repeated initView from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout is the same one the inbound screen uses, so the button text is overwritten
        // here with the outbound label.
        bottomConfirm.setText("确认出库");
        initData();
    }

    /**
     * Each call starts from a new empty list, so scans made before the view was destroyed are lost
     * and the prompt is shown first.
     */
    private void initData() {
        Datalis = new ArrayList<>();
        myAdapter = new Ku_Store_InAndOut_Adapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext);
        myRecycle.setLayoutManager(linearLayoutManager);
        myRecycle.setAdapter(myAdapter);
        myAdapter.setmList(Datalis);
        ChangeView();
        // The empty-state reload opens the scan screen with 1, matching the type addData accepts.
        loadfraglayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                ActivityManger.gotoIn_NFC(mContext,1);
            }
        });
    }

    /**
     * With no entries only the add-NFC prompt is set and the adapter is not notified; with entries
     * the adapter is refreshed before switching to the list.
     */
    private void ChangeView() {
        if (Datalis.size() == 0) {
            loadfraglayout.setStatus(LoadingLayout.Add_nfc_view);
        } else {
            myAdapter.notifyDataSetChanged();
            loadfraglayout.setStatus(LoadingLayout.Success);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dai_in_fragment;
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
        // This clears the bound view fields. No event may reach the screen without its view;
        // initView registers again when the view comes back.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


    /**
     * Runs on the main thread. Both scan fragments receive every Mess_NFC event; this one ignores
     * all but type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addData(Mess_NFC messageEvent) {
        if (messageEvent.getType() == 1) {
            RequestVin(messageEvent.getBean().getVin());
        }
    }

    /**
     * Looks up the scanned VIN with flag 1 and the user id and name read from the stored log_bean,
     * then hands the parsed KuguanListBean to ScanResult.
     */
    private void RequestVin(String vin) {
        String URL = GlobalConfig.Root + "/vlep-business/storehouse/findScanningInformation";
        PostData postData = new PostData();
        postData.pushInt("flag", 1);
        postData.push("vin", vin);
        postData.put("userId", myShare.getObject("log_bean", LoginBean.class).getUserId() + "");
        postData.put("username", myShare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();

        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // Skips the result when the view is gone, because unbinding has already nulled the
                // views that ChangeView uses.
                if (getView() == null) return;
                KuguanListBean bean = new Gson().fromJson(result, KuguanListBean.class);
                ScanResult(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                if (getView() == null) return;
                showToastMessage(msg);
            }
        });
    }

    /**
     * Only the first bean of the response is used; an answer without one adds nothing. A repeated
     * scan is dropped through contains, which depends on KuguanStoreBean equality.
     */
    private void ScanResult(KuguanListBean bean) {
        if (bean.getList().size() > 0 && !Datalis.contains(bean.getList().get(0))) {
            Datalis.add(bean.getList().get(0));
            ChangeView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the confirm and continue-scan views are wired here, so the default branch is never
     * reached from them.
     */
    @OnClick({R.id.bottom_confirm, R.id.continue_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_confirm:
                ConfirmOut();
                break;
            case R.id.continue_scan:
                ActivityManger.gotoIn_NFC(mContext, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the collected VINs only when at least one is present; an empty list produces a toast
     * and no request.
     */
    private void ConfirmOut() {
        if (check()) {
            //确认出库
            String URL = GlobalConfig.Root + "/vlep-business/storehouse/confirmOutWareh";
            PostData postData = new PostData();
            postData.push("param", GetVin());
            postData.put("userId", myShare.getObject("log_bean", LoginBean.class).getUserId() + "");
            postData.put("username", myShare.getObject("log_bean", LoginBean.class).getUsername());
            postData.post();
            // Success clears the list, shows the prompt again and posts the two refresh events;
            // failure shows the server message and leaves the list as it was.
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    if (getView() == null) return;
                    Datalis.clear();
                    ChangeView();

                    EventBus.getDefault().post(new MyChangeEvent());
                    EventBus.getDefault().post(new MyReflashEvent());
                }

                @Override
                public void MyOnFailure(String msg) {
                    if (getView() == null) return;
                    showToastMessage(msg);
                }
            });
        } else {
            showToastMessage("无数据");
        }
    }

    /**
     * Appends each VIN and a comma, then cuts at the last comma: A1, B2 and C3 give "A1,B2,C3". An
     * empty list would make lastIndexOf return -1 and substring throw, which check prevents. The
     * result is also displayed as a toast.
     */
    private String GetVin() {
        String Vin = "";
        for (int i = 0; i < Datalis.size(); i++) {
            Vin += Datalis.get(i).getVin() + ",";
        }
        Vin = Vin.substring(0, Vin.lastIndexOf(","));
        showToastMessage(Vin);
        return Vin;
    }

    /**
     * True exactly when Datalis holds at least one entry; it must pass before GetVin runs.
     */
    private Boolean check() {
        if (Datalis.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
