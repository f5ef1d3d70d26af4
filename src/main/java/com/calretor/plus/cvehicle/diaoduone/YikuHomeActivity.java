/*
 * Hosts a two-page pager of dispatch lists with a tab strip, a search entry and a logout button.
 * initView registers the activity on the default EventBus and calls initData, which builds both
 * fragments, attaches the adapter to the ViewPager and links the TabLayout to it; onDestroy
 * unregisters. The selected tab position is kept in fragment_Index, which the tab listener
 * updates. That value is shared by the search-box hint, the search launch and the event handler. A
 * MyChangeEvent posted from another screen flips the pager to the other page.
 */
package com.calretor.plus.cvehicle.diaoduone;

import android.content.Context;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaoduone.fragment.YIku_YidiaoduFrg;
import com.calretor.plus.cvehicle.diaoduone.fragment.Yiku_daidiaoduFrg;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.DensityUtil;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YikuHomeActivity extends MyBaseAct{
    @BindView(R.id.icon_tuichu)
    ImageView iconTuichu;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.ll_onebujulayout)
    LinearLayout llOnebujulayout;
    @BindView(R.id.vp_onediaodu)
    ViewPager myVp;
    @BindView(R.id.tl_onediaodu)
    TabLayout myTablayout;
    private LoginViewPagerAdapter loginAdapter;
    private List<Fragment> mFragments;//定义要装fragment的列表
    /**
     * Position of the selected tab, 0 or 1. It starts at 0, so the first hint and any search
     * before a tab change target the first page.
     */
    private int fragment_Index = 0;
    private SharedPreferencesUtil myshare;
    //定义Tablayout的title
    private String[] mTiltes = {"\u5f85\u8c03\u5ea6", "\u5df2\u8c03\u5ea6"};


    @Override
    public int getContentView() {
        return R.layout.one_yiku_home_activity;
    }

    @Override
    public void initView() {
        super.initView();
        //EventBus就像一个存在于yikuHomeActivity的中央事件处理器,
        //允许事件在应用程序的各个组件之间进行传递.
        //在后面的其他activity或fragment中,需要该类,直接post,
        //yikuHomeActivity接收到事件,开启事件处理方法
        EventBus.getDefault().register(this);
        // Must be set here, because the logout dialog's confirm action writes through it.
        myshare = SharedPreferencesUtil.getInstance(this);
        initData();
    }

    /**
     * Subscribe标注接受到事件后执行的方法
     * ThreadMode指该方法所使用的线程,一般使用 MAIN , 该方式指接受到事件后,
     * 我们会在主线程进行后续的操作,一般安卓开发中有关界面实现的操作都是在主线程中执行
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changetab(MyChangeEvent messageEvent) {
        // Toggles the page: from index 0 it goes to page 1, and from any other index it goes back
        // to 0. setupWithViewPager makes the tab follow the pager, so the tab listener then
        // updates fragment_Index.
        if (fragment_Index==0) {
            myVp.setCurrentItem(1);//eventbus接收到事件后,viewpager切换到"已调度"fragment
        } else myVp.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在onDestory()取消EventBus的注册
        EventBus.getDefault().unregister(this);
    }

    public void initData() {
        // Sets the hint for the starting index before the pager exists. Later changes come through
        // the tab listener.
        ChangeTitle(fragment_Index);
        // List order fixes the page mapping: index 0 holds the first fragment and index 1 the
        // second. This matches mTiltes and the index passed to search.
        mFragments = new ArrayList<>();
        Yiku_daidiaoduFrg daiFragment = new Yiku_daidiaoduFrg();
        YIku_YidiaoduFrg yiFragment = new YIku_YidiaoduFrg();
        mFragments.add(daiFragment);
        mFragments.add(yiFragment);
        //LoginViewPagerAdapter是待调度,已调度fragment在viewpager里的适配器
        loginAdapter = new LoginViewPagerAdapter(getSupportFragmentManager());
        myVp.setAdapter(loginAdapter);
        //Tablayout和viewpager建立联系,使其能一起实现切换滑动功能
        myTablayout.setupWithViewPager(myVp);
        //根据title数组调整Tab的布局
        setIndicator(myTablayout, mTiltes);
        // Only a change of tab updates the index and the hint; reselecting the current tab does
        // nothing.
        myTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //当切换Tab也就是切换Fragment的时候，改变搜索框的提示文字
                fragment_Index = tab.getPosition();
                ChangeTitle(fragment_Index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @OnClick({R.id.icon_tuichu, R.id.img_back,R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_tuichu:
                showdialog(this);

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.search:
                // Passes the fixed value 4 and the current tab index to the search screen, so the
                // search follows whichever page is showing.
                ActivityManger.gotoSearch(this, 4, fragment_Index);
                break;
        }
    }

    //该方法借助Java反射的功能,设置Tablayout的title在parent中均匀分布
    protected void setIndicator(TabLayout mTabLayout, String[] mTilte) {
        // Only one or two titles are handled. A null array or more than two titles leaves the tab
        // strip unchanged.
        if (mTilte == null || mTilte.length > 2) {
            return;
        }
        Class<?> tablayout = mTabLayout.getClass();
        try {
            // Reads TabLayout's private tab-strip field by name. If that field is absent, the
            // exception is caught below and the tabs keep their default layout.
            Field tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            tabStrip = tablayout.getDeclaredField("mTabTextSize");
            tabStrip.setAccessible(true);
            // The private text-size field gives the Paint the tab font size, so title widths can
            // be measured.
            float textSize = (float) tabStrip.get(mTabLayout);
            Paint mPaint = new Paint();
            mPaint.setTextSize(textSize);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                // Clears each tab's background and padding so that only the margins set below
                // control spacing.
                child.setBackground(null);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params;
                // With one title, the tab width is twice the measured text width, e.g. a 100 px
                // title gives a 200 px tab, with 30 dp margins on each side.
                if (mTilte.length == 1) {
                    int width = (int) (mPaint.measureText(mTilte[i]) * 2);
                    params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = DensityUtil.dip2px(this, 30);
                    params.rightMargin = DensityUtil.dip2px(this, 30);
                } else {
                    // With two titles, each tab gets zero width and weight 1, so both split the
                    // width left after 70 dp margins on each side equally.
                    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    params.leftMargin = DensityUtil.dip2px(this, 70);
                    params.rightMargin = DensityUtil.dip2px(this, 70);
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            // Any reflection or cast failure is only logged; the tabs keep their current layout.
            e.printStackTrace();
        }
    }

    private void ChangeTitle(int index) {
        // Index 0 gets the first hint text, and any other index gets the second.
        if (index == 0) {
            search.setText("\u8bf7\u8f93\u5165\u8ba2\u5355\u53f7");
        } else {
            search.setText("\u8bf7\u8f93\u5165\u8c03\u5ea6\u5355\u53f7");
        }

    }
    //该类用于适配待调度,已调度fragment
    private class LoginViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept so that getItem and destroyItem can run their own show and hide transactions.
         */
        private FragmentManager fm;

        public LoginViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance from mFragments instead of creating one, so each
            // position always maps to the same fragment.
            Fragment fragment = mFragments.get(position);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the titles array, two here, and must not exceed the size of
            // mFragments.
            return mTiltes.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the page rather than removing it. commitAllowingStateLoss lets this run even
            // after the state has been saved.
            fm.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTiltes[position];
        }
    }
    public void showdialog(Context context) {
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "\u662f\u5426\u9000\u51fa\u767b\u5f55", "\u662f", "\u5426");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Clears the stored login object before opening the login screen.
                myshare.putObject("log_bean",null);
                ActivityManger.gotoLoginActivity(YikuHomeActivity.this);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

}
