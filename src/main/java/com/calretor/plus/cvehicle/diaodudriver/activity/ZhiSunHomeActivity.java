/*
 * Hosts two RegisteredFragment pages, created with the arguments "0" and "1", in a ViewPager
 * linked to a fixed-mode TabLayout. The titles come from mTitle. The selected tab position is kept
 * in fragment_Index, which the search button passes along. A MyChangeEvent moves the pager from
 * the first page to the second. setIndicator reads the TabLayout's private mTabStrip and
 * mTabTextSize fields by reflection to resize each tab view. Any failure there is printed and the
 * tabs keep their default layout.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.calretor.plus.cvehicle.diaodudriver.fragment.RegisteredFragment;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.DensityUtil;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 质损页面，分未登记和已登记两个标签页；
 */
public class ZhiSunHomeActivity extends MyBaseAct {


    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.my_tablayout)
    TabLayout myTablayout;
    @BindView(R.id.vp_zhisun)
    ViewPager vpZhisun;
    private FragmentPagerAdapter fAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private SharedPreferencesUtil myshare;
    /**
     * The page first shown; nothing else in this class changes it from 0.
     */
    private int index = 0;
    /**
     * Mirrors the selected tab and is updated only by the tab listener; it starts at 0 to match
     * index.
     */
    private int fragment_Index = 0;
    private String[] mTitle = {"未登记", "已登记"};


    @Override
    public int getContentView() {
        return R.layout.activity_zhi_sun_home;
    }

    @Override
    public void initView() {
        super.initView();
        myshare = SharedPreferencesUtil.getInstance(this);



        // Page positions map to fragments in list order, so mTitle must hold at least as many
        // entries because getPageTitle indexes it by the same position.
        fragments.add(RegisteredFragment.newInstance("0"));
        fragments.add(RegisteredFragment.newInstance("1"));

        fAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return mTitle[position];
            }
        };

        vpZhisun.setAdapter(fAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, which is why
        // setIndicator is called after it, once the tab views exist.
        myTablayout.setupWithViewPager(vpZhisun);
        myTablayout.setTabMode(TabLayout.MODE_FIXED);
        vpZhisun.setCurrentItem(index);
        setIndicator(myTablayout, mTitle);

        myTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setupWithViewPager also selects tabs as the pager is swiped, so swiping keeps
                // this index current as well.
                fragment_Index = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changetab(MyChangeEvent messageEvent) {
        // Acts only while the first tab is selected. Changing the pager selects the second tab,
        // which sets fragment_Index to 1 through the tab listener.
        if (fragment_Index == 0){
            vpZhisun.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.fanhui, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.iv_search:
                // Passes 5 and the current tab position to the search screen.
                ActivityManger.gotoSearch(this, 5, fragment_Index);
                break;
            default:
                break;
        }
    }

    protected void setIndicator(TabLayout mTabLayout, String[] mTilte) {


        // Returns early for a null array or more than two titles, so only the one-tab and two-tab
        // layouts below are ever applied.
        if (mTilte == null || mTilte.length > 2) {
            return;
        }

        Class<?> tablayout = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            // Both lookups depend on private TabLayout field names. If a field is absent, the
            // exception is caught below and the tabs keep their default layout.
            tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            //tabStrip的类型是LinearLayout,意味着他是一个线性布局,我们可以拿到tabStrip的所有View;这里可以强行转换一下
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);

            tabStrip = tablayout.getDeclaredField("mTabTextSize"); //获取mTabTextSize字段
            tabStrip.setAccessible(true);
            // The boxed Float returned by reflection is unboxed and used to measure title widths
            // with a Paint.
            float textSize = (float) tabStrip.get(mTabLayout); //获取字段的值
            Paint mPaint = new Paint();
            mPaint.setTextSize(textSize);

            for (int i = 0; i < ll_tab.getChildCount(); i++) {   //得到我们的每一个选项卡

                View child = ll_tab.getChildAt(i);
                // Background and padding are cleared so a tab's size comes only from the layout
                // params set below.
                child.setBackground(null);

                child.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams params;
                if (mTilte.length == 1) {
                    // A single tab is twice as wide as its measured title; for example, a title
                    // measuring 60px gives 120px, with 30dp of margin on each side.
                    int width = (int) (mPaint.measureText(mTilte[i]) * 2);
                    params = new LinearLayout.LayoutParams(width , ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = DensityUtil.dip2px(this, 30);
                    params.rightMargin = DensityUtil.dip2px(this, 30);
                } else {
                    //因为我这里是进行比例分配,所以每个选项卡的宽度设为0 ,比例设为1
                    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

                    params.leftMargin = DensityUtil.dip2px(this, 70);
                    params.rightMargin = DensityUtil.dip2px(this, 70);
                }

                child.setLayoutParams(params);
                child.invalidate();  //使该View缓存无效，强制该View重绘
            }

        } catch (Exception e) {
            // Reflection and cast failures are only logged, so the screen still works with the
            // default indicator layout.
            e.printStackTrace();
        }
    }
}
