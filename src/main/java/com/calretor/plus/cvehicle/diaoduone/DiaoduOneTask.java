/*
 * Dispatch task screen with two tabs over a ViewPager; the search hint and the filter target
 * follow the selected tab. fragment_Index holds the current tab. Only the tab listener writes it,
 * and onClick, positionSelect and changetab read it. The filter screen is started with a request
 * code for each tab. onActivityResult stores the returned FilterBean and passes it to that tab's
 * fragment through SelectCallback_Dai or SelectCallback_YI. A MyChangeEvent switches to the other
 * tab, and the logout dialog clears the stored login.
 */
package com.calretor.plus.cvehicle.diaoduone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaoduone.fragment.OneDaidiaoduFragemnt;
import com.calretor.plus.cvehicle.diaoduone.fragment.OneyidiaoduFragment;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.filter.FilterFirstActivtiy;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.model.FilterBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.DensityUtil;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiaoduOneTask extends MyBaseAct implements View.OnClickListener {
    private TabLayout tl_onediaodu;
    private ViewPager vp_onediaodu;
    private LoginViewPagerAdapter loginAdapter;
    private List<Fragment> mFragments;
    /**
     * Tab titles in pager order; their count gives the page count and chooses the tab layout in
     * setIndicator.
     */
    private String[] mTiltes = {"待调度", "已调度"};
    /**
     * Selected tab, 0 or 1, updated only from onTabSelected.
     */
    private int fragment_Index = 0;
    private ImageView position_select, tuichu, back;
    /**
     * Last filter applied on each tab; it stays null until the filter screen returns OK and is
     * used to prefill that screen.
     */
    private FilterBean dai_filter,yi_filter;
    private SelectCallback_Dai selectCallback_dai;
    private SelectCallback_YI selectCallback_yi;
    private TextView search;
    private SharedPreferencesUtil myshare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the activity gets
        // tab-change events for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentView() {
        return R.layout.diaoduone_activity;
    }

    @Override
    public void initView() {
        myshare = SharedPreferencesUtil.getInstance(this);
        tl_onediaodu = findViewById(R.id.tl_onediaodu);
        vp_onediaodu = findViewById(R.id.vp_onediaodu);
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        position_select = findViewById(R.id.position_select);

        position_select.setOnClickListener(this);
        tuichu = findViewById(R.id.icon_tuichu);
        tuichu.setOnClickListener(this);
        back = findViewById(R.id.img_back);
        back.setOnClickListener(this);
        // Runs after the views are found, because showtitle writes into search.
        initData();
    }

    public void initData() {
        // Sets the hint for tab 0 before any tab is selected.
        showtitle();
        mFragments = new ArrayList<>();
        OneDaidiaoduFragemnt daiFragment = new OneDaidiaoduFragemnt();
        OneyidiaoduFragment yiFragment = new OneyidiaoduFragment();
        // The fragments implement the callbacks themselves, so filter results go straight to the
        // instances held by the pager; after a recreation instantiateItem points them at the
        // restored ones.
        selectCallback_dai = daiFragment;
        selectCallback_yi = yiFragment;
        mFragments.add(daiFragment);
        mFragments.add(yiFragment);
        loginAdapter = new DiaoduOneTask.LoginViewPagerAdapter(getSupportFragmentManager());
        vp_onediaodu.setAdapter(loginAdapter);
        // setupWithViewPager builds the tabs from getPageTitle. setIndicator has to come after it
        // because it resizes those tab views.
        tl_onediaodu.setupWithViewPager(vp_onediaodu);
        setIndicator(tl_onediaodu, mTiltes);
        tl_onediaodu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fragment_Index = tab.getPosition();
                showtitle();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_tuichu:
                showdialog(this);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.position_select:
                positionSelect();
                break;
            case R.id.search:
                // The search screen gets the current tab index so it can search the matching list.
                ActivityManger.gotoOne_search(this,fragment_Index);
                break;
            default:

        }
    }

    /**
     * Opens the filter screen prefilled with the current tab's last filter. Each tab has its own
     * request code, matching onActivityResult.
     */
    private void positionSelect() {
        Intent intent = new Intent(this, FilterFirstActivtiy.class);
        if(fragment_Index==0){
            if(dai_filter!=null) {
                // The extra keys match the ones onActivityResult reads back, so the filter screen
                // opens with the previous choices.
                intent.putExtra("chufa_sheng", dai_filter.getChufa_sheng());
                intent.putExtra("chufa_shi", dai_filter.getChufa_shi());
                intent.putExtra("mudi_sheng", dai_filter.getMudi_sheng());
                intent.putExtra("mudi_shi", dai_filter.getMudi_shi());
                intent.putExtra("carModel", dai_filter.getCarModel());
                intent.putExtra("customerId", dai_filter.getCustomerId());
                intent.putExtra("shippingType",dai_filter.getShippingType());
            }
            startActivityForResult(intent,BaseConstants.one_daidiaodu_select_code);
        }
        else{
            if(yi_filter!=null) {
                intent.putExtra("chufa_sheng", yi_filter.getChufa_sheng());
                intent.putExtra("chufa_shi", yi_filter.getChufa_shi());
                intent.putExtra("mudi_sheng", yi_filter.getMudi_sheng());
                intent.putExtra("mudi_shi", yi_filter.getMudi_shi());
                intent.putExtra("carModel", yi_filter.getCarModel());
                intent.putExtra("customerId", yi_filter.getCustomerId());
                intent.putExtra("shippingType",yi_filter.getShippingType());
            }
            startActivityForResult(intent,BaseConstants.one_yidiaodu_select_code);
        }
    }

    /**
     * An index outside 0 and 1 leaves the hint unchanged.
     */
    private void showtitle() {
        switch (fragment_Index) {
            case 0:
                search.setText("请输入订单号");
                break;
            case 1:
                search.setText("请输入调度单号");
                break;
            default:

        }
    }


    /**
     * Uses reflection to read TabLayout's private mTabStrip and mTabTextSize and resizes each tab
     * view, removing its background and padding. With more than two titles nothing is changed.
     * With one title, a title measuring 40px gets an 80px wide tab with 30dp on each side. With
     * two titles, each tab gets weight 1, zero width and 70dp margins, so they share what remains
     * equally. Any exception, such as a missing field, is printed, and the tabs keep their default
     * layout.
     */
    protected void setIndicator(final TabLayout mTabLayout, final String[] mTilte) {

        int width = 0;
        if (mTilte != null) {
            if (mTilte.length > 2) {

            } else {
                Class<?> tablayout = mTabLayout.getClass();
                Field tabStrip = null;
                try {
                    tabStrip = tablayout.getDeclaredField("mTabStrip");

                    tabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
                    tabStrip = tablayout.getDeclaredField("mTabTextSize");
                    tabStrip.setAccessible(true);
                    // The field holds a float, and get returns it boxed, so the cast unboxes it.
                    float textSize = (float) tabStrip.get(mTabLayout);
                    Paint mPaint = new Paint();
                    mPaint.setTextSize(textSize);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {

                        View child = ll_tab.getChildAt(i);
                        child.setBackground(null);
                        child.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params;
                        // mTilte[i] assumes one tab view for each title, in the same order.
                        if (mTilte.length == 1) {
                            width = (int) (mPaint.measureText(mTilte[i]) * 2);
                            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.leftMargin = DensityUtil.dip2px(this, 30);
                            params.rightMargin = DensityUtil.dip2px(this, 30);
                        } else {
                            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            params.leftMargin = DensityUtil.dip2px(this, 70);
                            params.rightMargin = DensityUtil.dip2px(this, 70);
                        }
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the previous filter and the fragment untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BaseConstants.one_daidiaodu_select_code:
                    // A new FilterBean replaces the old one field by field; getStringExtra returns
                    // null for any key the result lacks.
                    dai_filter = new FilterBean();
                    dai_filter.setChufa_sheng(data.getStringExtra("chufa_sheng"));
                    dai_filter.setChufa_shi(data.getStringExtra("chufa_shi"));
                    dai_filter.setMudi_sheng(data.getStringExtra("mudi_sheng"));
                    dai_filter.setMudi_shi(data.getStringExtra("mudi_shi"));
                    dai_filter.setCarModel(data.getStringExtra("carModel"));
                    dai_filter.setCustomerId(data.getStringExtra("customerId"));
                    dai_filter.setShippingType(data.getStringExtra("shippingType"));
                    // selectCallback_dai points at the first tab's fragment that the pager
                    // shows.
                    selectCallback_dai.setdata(dai_filter);

                    break;
                case BaseConstants.one_yidiaodu_select_code:
                    // Same as the first tab, but the filter goes to the fragment behind
                    // selectCallback_yi.
                    yi_filter = new FilterBean();
                    yi_filter.setChufa_sheng(data.getStringExtra("chufa_sheng"));
                    yi_filter.setChufa_shi(data.getStringExtra("chufa_shi"));
                    yi_filter.setMudi_sheng(data.getStringExtra("mudi_sheng"));
                    yi_filter.setMudi_shi(data.getStringExtra("mudi_shi"));
                    yi_filter.setCarModel(data.getStringExtra("carModel"));
                    yi_filter.setCustomerId(data.getStringExtra("customerId"));
                    yi_filter.setShippingType(data.getStringExtra("shippingType"));
                    selectCallback_yi.setdata(yi_filter);
                    break;
                default:

            }
        }

    }

    /**
     * Asks for confirmation before logging out. Confirming writes null under "log_bean", opens the
     * login screen and dismisses the dialog; cancelling only dismisses it.
     */
    public void showdialog(Context context) {
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "是否退出登录", "是", "否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                myshare.putObject("log_bean", null);
                ActivityManger.gotoLoginActivity(DiaoduOneTask.this);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changetab(MyChangeEvent messageEvent) {
        // Toggles between pages 0 and 1. The TabLayout linked by setupWithViewPager then selects
        // the matching tab, and onTabSelected updates fragment_Index and the hint.
        vp_onediaodu.setCurrentItem(fragment_Index == 0 ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the tab fragments so the activity can pass a filter result to them.
     */
    public interface SelectCallback_YI {
        void setdata(FilterBean bean);
    }

    public interface SelectCallback_Dai {
        void setdata(FilterBean bean);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * getItem hands out the prebuilt fragments, and destroyItem hides them instead of removing
     * them. A recreated activity gets back its restored fragments without getItem.
     */
    private class LoginViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept so that getItem and destroyItem can run their own transactions on the same manager.
         */
        private FragmentManager fm;

        public LoginViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Always returns the same instance from mFragments, the one the callbacks set in
            // initData point at.
            Fragment fragment = mFragments.get(position);
            // Commits a show for the fragment getItem returns.
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager hands back a restored page without calling getItem, so the
            // filter callbacks follow the instance that is shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                selectCallback_dai = (SelectCallback_Dai) fragment;
            } else {
                selectCallback_yi = (SelectCallback_YI) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, one for each entry in mTiltes.
            return mTiltes.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the page instead of detaching it, as the default implementation does, so its
            // view stays alive. commitAllowingStateLoss lets this run even after the activity
            // state has been saved.
            fm.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTiltes[position];
        }
    }


}
