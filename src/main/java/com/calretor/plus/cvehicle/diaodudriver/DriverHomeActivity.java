/*
 * Driver's home screen: a ViewPager of three order-list fragments tied to a fixed-mode TabLayout,
 * plus buttons to go back, send the current location, search and log out. The selected tab index
 * is kept in fragment_Index, which the search button uses. The MyChangeEvent handler reads it to
 * advance the pager one page. Location comes from BaiduMapUtils, started in onStart and stopped in
 * onStop. Each fix is posted to the position endpoint with the logged-in user's id and name.
 * EventBus registration in initView is undone in onDestroy.
 */
package com.calretor.plus.cvehicle.diaodudriver;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriDaifacheFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriYifacheFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriYisongdaFragment;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.baidu.location.BDLocation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverHomeActivity extends MyBaseAct {

    //定位
    private BaiduMapUtils baiduMapUtils;
    //缓存
    private SharedPreferencesUtil myshare;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    private FragmentPagerAdapter fAdapter;
    /**
     * Pager pages in tab order. title holds the label for the same index, so both must stay the
     * same length.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Page shown first; 0 is the first tab.
     */
    private int index = 0;
    /**
     * Index of the currently selected tab, updated by the tab listener. It starts at 0 to match
     * index.
     */
    private int fragment_Index = 0;
    private String[] title = new String[]{"待发车", "已发车", "已送达"};
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.img_location)
    ImageView img_location;
    @BindView(R.id.my_tablayout)
    TabLayout myTablayout;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tuichu)
    ImageView tuichu;
    @BindView(R.id.my_vp)
    ViewPager myVp;

    @Override
    public int getContentView() {
        return R.layout.activity_driverhome;
    }

    @Override
    public void initView() {
        super.initView();
        myshare = SharedPreferencesUtil.getInstance(this);
        DriDaifacheFragment driDaifacheFragment = DriDaifacheFragment.newInstance();
        DriYifacheFragment driYifacheFragment = DriYifacheFragment.newInstance();
        DriYisongdaFragment driYisongdaFragment = DriYisongdaFragment.newInstance();
        fragments.add(driDaifacheFragment);
        fragments.add(driYifacheFragment);
        fragments.add(driYisongdaFragment);
        // The adapter serves the pre-built fragment instances rather than creating new ones, and
        // getCount follows the list size.
        fAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }
        };
        myVp.setAdapter(fAdapter);
        //设置关联
        myTablayout.setupWithViewPager(myVp);
        //设置mode
        myTablayout.setTabMode(TabLayout.MODE_FIXED);
        //移动到第1位
        myVp.setCurrentItem(index);
        //三页全部保留在内存中
        myVp.setOffscreenPageLimit(3);
        myTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setupWithViewPager keeps tabs in step with pages, so this also runs when
                // changetab moves the pager in code. That keeps fragment_Index current.
                // Reselecting the same tab changes nothing.
                fragment_Index = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Registered here and unregistered in onDestroy; changetab receives events only in
        // between.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.fanhui, R.id.img_location, R.id.rl_search, R.id.tuichu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.img_location:
                location();
                break;
            case R.id.rl_search:
                // The search screen opens with 3 and the currently selected tab index.
                ActivityManger.gotoSearch(this, 3, fragment_Index);
                break;
            case R.id.tuichu:
                showdialog(this);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched in every onStart, so baiduMapUtils is set before location() or onStop uses it.
        baiduMapUtils = BaiduMapUtils.getInstance(this);
        baiduMapUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        baiduMapUtils.onStop();
    }

    private void location() {
        // The result arrives through the listener. Only success uploads; failure shows a toast
        // through the application context.
        baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
            @Override
            public void success(BDLocation bdLocation) {
                Log.e("------", "--------------" + bdLocation.getAddrStr());
                // Coordinates are sent as decimal strings built by concatenation; for example, a
                // longitude of 116.4 becomes "116.4".
                UPload_Location("" + bdLocation.getLongitude(), "" + bdLocation.getLatitude(), bdLocation.getAddrStr());
            }

            @Override
            public void fails() {
                Toast.makeText(MyBaseApplication.getInstance(), "定位失败，请重新定位", Toast.LENGTH_LONG).show();
            }
        });
    }

    //发送当前定位信息
    private void UPload_Location(String longitude, String laitude, String address) {
        String URL = GlobalConfig.Root + "/vlep-business/shipping/position";
        PostData pdata = new PostData();
        pdata.push("addressName", address);
        pdata.push("latitude", laitude);
        pdata.push("longitude", longitude);
        // The logged-in user is read from the log_bean preference, which must be present because
        // getUserId and getUsername are called on the stored object directly.
        pdata.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
        pdata.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        pdata.post();
        MyHttpUtil.myHttpPost(URL, pdata, new MyNetCallBack(DriverHomeActivity.this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // Only success gives feedback; a failed upload is silent.
                showToastMessage("您的定位发送成功");
            }

            @Override
            public void MyOnFailure(String result) {
            }
        });
    }

    public void showdialog(Context mcontext) {
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(mcontext, "是否退出登录", "是", "否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Clears the stored login before opening the login screen, so later reads of
                // log_bean find no user.
                myshare.putObject("log_bean", null);
                ActivityManger.gotoLoginActivity(DriverHomeActivity.this);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changetab(MyChangeEvent messageEvent) {
        // Advances one page: index 0 goes to 1 and 1 goes to 2. On the last page the event is
        // ignored. It runs on the main thread, as the annotation requests.
        if (fragment_Index == 0) {
            myVp.setCurrentItem(1);
        } else if (fragment_Index == 1) {
            myVp.setCurrentItem(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
