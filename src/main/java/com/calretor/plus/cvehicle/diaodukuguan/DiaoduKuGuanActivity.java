/*
 * Runs the warehouse screen: a TabLayout bound to a ViewPager that pages through three prebuilt
 * list fragments, plus two toolbar icons. A click on the location icon asks BaiduMapUtils for a
 * position fix and posts its coordinates and address to the shipping position endpoint. A click on
 * the exit icon opens a confirm dialog that clears the stored login and returns to the login
 * screen. The map helper is fetched in onStart, so location requests and onStop rely on onStart
 * having run. EventBus registration lasts from initView to onDestroy, and any MyChangeEvent posted
 * in that time switches the pager to the stock tab.
 */
package com.calretor.plus.cvehicle.diaodukuguan;

import android.content.Context;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaodukuguan.fragment.Dai_In_Fragment;
import com.calretor.plus.cvehicle.diaodukuguan.fragment.Dai_Out_Fragment;
import com.calretor.plus.cvehicle.diaodukuguan.fragment.Ku_Store_Fragment;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.baidu.service.BaiduMapUtils;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.DensityUtil;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.baidu.location.BDLocation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiaoduKuGuanActivity extends MyBaseAct {
    @BindView(R.id.tl_onediaodu)
    TabLayout myTablayout;
    @BindView(R.id.vp_onediaodu)
    ViewPager myVp;
    @BindView(R.id.ll_onebujulayout)
    LinearLayout llOnebujulayout;
    @BindView(R.id.tuichu)
    ImageView tuichu;
    @BindView(R.id.location)
    ImageView location;



    //创建Fragment对象
    private List<Fragment> mFragments;
    //Fragment适配器
    private LoginViewPagerAdapter loginAdapter;
    //Fragment索引
    private int fragment_Index = 0;

    private BaiduMapUtils baiduMapUtils;
    private SharedPreferencesUtil myshare;
    /**
     * Tab titles in page order; their count sets the pager's page count, so they must match
     * mFragments one for one.
     */
    private String[] mTiltes = {"待入库", "待出库","库存"};


    @Override
    public int getContentView() {
        return R.layout.kuguan_main_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; without this registration changetab would never
        // receive events.
        EventBus.getDefault().register(this);
        myshare = SharedPreferencesUtil.getInstance(this);
        initData();

    }




    public void initData() {
        mFragments = new ArrayList<>();
        Dai_In_Fragment In = new Dai_In_Fragment();
        Dai_Out_Fragment Out = new Dai_Out_Fragment();
        Ku_Store_Fragment Store = new Ku_Store_Fragment();


        // The order of the adds fixes the page order (0 in, 1 out, 2 stock), which matches mTiltes
        // and the index used in changetab.
        mFragments.add(In);
        mFragments.add(Out);
        mFragments.add(Store);
        //初始化适配器
        loginAdapter = new LoginViewPagerAdapter(getSupportFragmentManager());
        myVp.setAdapter(loginAdapter);
        //保留全部3个Fragment
        myVp.setOffscreenPageLimit(3);

        // setupWithViewPager builds the tabs from getPageTitle, so setIndicator must run after it
        // to find tab views to resize.
        myTablayout.setupWithViewPager(myVp);
        setIndicator(myTablayout, mTiltes);
        //TabLayout点击
        myTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fragment_Index = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched here rather than in initView, so location() and onStop both depend on onStart
        // having run first.
        baiduMapUtils = BaiduMapUtils.getInstance(this);
        baiduMapUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        baiduMapUtils.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changetab(MyChangeEvent messageEvent) {
            // Index 2 is the stock page; the event's contents are ignored, so every MyChangeEvent
            // jumps there.
            myVp.setCurrentItem(2);

    }


    private void location() {
        // On success the fix is uploaded through UPload_Location; on failure only a toast is shown
        // through the application context and nothing is sent.
        baiduMapUtils.Getlocation(new BaiduMapUtils.OnLocationResultListener() {
            @Override
            public void success(BDLocation location) {
                Log.e("------", "--------------" + location.getAddrStr());
                UPload_Location("" + location.getLatitude(), "" + location.getLongitude(), location.getAddrStr());
            }

            @Override
            public void fails() {
                Toast.makeText(MyBaseApplication.getInstance(), "定位失败，请重新定位", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void UPload_Location(String lat, String longi, String addrStr) {
        String URL = GlobalConfig.Root + "/vlep-business/shipping/position";
        PostData postData = new PostData();
        postData.push("addressName", addrStr);
        postData.push("latitude", lat);
        postData.push("longitude", longi);
        // userId and username come from the LoginBean stored under log_bean, the same key that
        // showdialog clears on logout.
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        // Success only shows a toast; failure gets no extra handling here beyond what
        // MyNetCallBack itself does.
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                showToastMessage("您的定位发送成功");
            }

            @Override
            public void MyOnFailure(String msg) {
            }
        });
    }

    public void showdialog(Context context) {
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "是否退出登录", "是", "否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Writing null under log_bean drops the saved login before the jump to the login
                // screen, so UPload_Location no longer has a user to read.
                myshare.putObject("log_bean", null);
                ActivityManger.gotoLoginActivity(DiaoduKuGuanActivity.this);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.location, R.id.tuichu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location:
                location();
                break;
            case R.id.tuichu://退出登录
                showdialog(this);
                break;
            default:
                break;
        }
    }


    /**
     * ViewPager的适配器
     */
    private class LoginViewPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;

        public LoginViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        /**
         * Returns the prebuilt fragment for the position instead of creating a new one, and shows
         * it again in case destroyItem hid it earlier.
         */
        @Override
        public Fragment getItem(int position) {
            // 取出Fragment
            Fragment fragment = mFragments.get(position);
            // 建立事务
            FragmentTransaction transaction = fm.beginTransaction();
            // 显示Fragment
            transaction.show(fragment);
            // 提交事务
            transaction.commit();
            return fragment;
        }

        @Override
        public int getCount() {
            // Taken from the titles array, so mTiltes and mFragments must have the same length for
            // getItem to find a fragment at every position.
            return mTiltes.length;
        }

        /**
         * Hides the fragment instead of calling super, so it stays attached to the FragmentManager
         * and keeps its state for when getItem shows it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 事务隐藏Fragment
            fm.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTiltes[position];
        }

    }

    /**
     * 通过反射调整TabLayout各标签的宽度和左右间距
     */
    protected void setIndicator(TabLayout mTabLayout, String[] mTilte) {
        if (mTilte == null) {
            return;
        }
        // Reads TabLayout's private mTabStrip (the container holding one view per tab) and
        // mTabTextSize by reflection; if either field is absent, the exception is caught and the
        // tabs keep their default layout.
        Class<?> tablayout = mTabLayout.getClass();

        try {
            Field tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);

            tabStrip = tablayout.getDeclaredField("mTabTextSize");
            tabStrip.setAccessible(true);
            float textSize = (Float) tabStrip.get(mTabLayout);

            Paint mPaint = new Paint();
            mPaint.setTextSize(textSize);

            // Each tab view loses its background and padding, so only the layout params set below
            // decide its size.
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setBackground(null);
                child.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams param;
                // A single tab gets a fixed width of twice its title's text width, with 30dp
                // margins on each side; for example, a title measuring 60px gives a tab 120px
                // wide.
                if (mTilte.length == 1) {
                    int width = (int) (mPaint.measureText(mTilte[i]) * 2);
                    param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                    param.leftMargin = DensityUtil.dip2px(this, 30);
                    param.rightMargin = DensityUtil.dip2px(this, 30);
                } else {
                    // With several tabs, each takes weight 1 with 40dp margins, so with three tabs
                    // each gets a third of the width left after the six margins.
                    param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    param.leftMargin = DensityUtil.dip2px(this, 40);
                    param.rightMargin = DensityUtil.dip2px(this, 40);
                }

                child.setLayoutParams(param);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
