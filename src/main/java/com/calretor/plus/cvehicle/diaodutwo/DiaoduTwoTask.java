/*
 * Hosts the second-dispatch screen: two tabs, pending and dispatched, each a fragment in a
 * ViewPager, plus filter, search and logout buttons in the header. Choosing filter opens a
 * different filter screen per tab; onActivityResult turns the reply into a FilterBean and passes
 * it to that tab's fragment through its callback interface. An EventBus subscription switches tabs
 * when another screen posts MyChangeEvent. On setup it also asks the server for the latest release
 * and opens an update prompt when that release is newer.
 */
package com.calretor.plus.cvehicle.diaodutwo;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoDaidiaduFrg;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoyidiaoduFrg;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.filter.FilterSecondActivity;
import com.calretor.plus.cvehicle.filter.FilterTwoFinishDiaodu;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.FilterBean;
import com.calretor.plus.cvehicle.model.VersionUpdateBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.VersionUpdateUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.DensityUtil;
import com.calretor.plus.summerchenlibrary.utils.LogUtil;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
二次调度
* */
public class DiaoduTwoTask extends MyBaseAct implements View.OnClickListener {
    /**
     * Array order fixes the tab indices used everywhere else: 0 is pending and 1 is dispatched.
     * getCount and getPageTitle read it, and setIndicator only restyles arrays of one or two
     * titles.
     */
    private String[] mTiltes=new String[]{"待调度","已调度"};
    private TabLayout tl_onediaodu;
    private ViewPager vp_onediaodu;
    private TextView search;
    private ImageView position_select;
    private SelectCallback_YI selectCallback_yi;
    private SelectCallback_Dai selectCallback_dai;
    /**
     * Mirrors the selected tab as reported by the tab listener; positionSelect, the search launch
     * and changetab all branch on it, and it starts at 0 to match the first page.
     */
    private  int fragment_Index=0;
    private List<Fragment> mFragments;
    private SharedPreferencesUtil myshare;
    private ImageView icon_tuichu;
    /**
     * Last filter applied to each tab, kept so that reopening a filter screen is pre-filled with
     * it; both stay null until a filter screen returns RESULT_OK.
     */
    private FilterBean dai_filterBean;
    private FilterBean yi_filterBean;
    private LoginViewPagerAdapter loginAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.diaoduotwo_activity;
    }

    @Override
    public void initView() {
       myshare= SharedPreferencesUtil.getInstance(this);
        tl_onediaodu = findViewById(R.id.tl_onediaodu);
        vp_onediaodu = findViewById(R.id.vp_onediaodu);
        search = findViewById(R.id.search);
        search.setOnClickListener(this);

        position_select = findViewById(R.id.position_select);
        position_select.setOnClickListener(this);
        icon_tuichu = findViewById(R.id.icon_tuichu);
        icon_tuichu.setOnClickListener(this);
        initData();
        // Registered here and unregistered in onDestroy, so changetab only fires while this
        // activity exists.
        EventBus.getDefault().register(this);
        checkVersionInfo() ;
    }
    public void initData() {
        mFragments = new ArrayList<Fragment>();

        TwoDaidiaduFrg daidiaoduFrg=TwoDaidiaduFrg.newInstance(0);
        TwoyidiaoduFrg yidiaoduFrg=TwoyidiaoduFrg.newInstance(0);

          // The page fragments double as filter callbacks, so results from onActivityResult reach
          // the same objects held in mFragments; after a recreation instantiateItem points them at
          // the restored ones.
          selectCallback_dai=daidiaoduFrg;
          selectCallback_yi=yidiaoduFrg;

        mFragments.add(daidiaoduFrg);
        mFragments.add(yidiaoduFrg);
        // The adapter reads mFragments, so the list must be filled before setAdapter asks for
        // pages.
        loginAdapter = new LoginViewPagerAdapter(getSupportFragmentManager());
        vp_onediaodu.setAdapter(loginAdapter);
        tl_onediaodu.setupWithViewPager(vp_onediaodu);//将TabLayout和ViewPager关联起来。
        setIndicator(tl_onediaodu, mTiltes);
        // With only two pages, a limit of 2 keeps both fragments attached while switching, so
        // neither loses its loaded list or filter.
        vp_onediaodu.setOffscreenPageLimit(2);
        tl_onediaodu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
              // Only selection changes update the index; reselecting the current tab leaves it as
              // it is.
              fragment_Index=tab.getPosition();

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
            case R.id.position_select://筛选
                positionSelect();

                break;
            case R.id.search://搜索
                // The current tab index goes along so the search screen knows which list it is
                // searching.
                ActivityManger.gotoSearch(this,2,fragment_Index);
                break;
            default:

                break;
        }
    }

    /**
     * Picks the filter screen by tab and sends the stored filter back in as extras; results return
     * under separate request codes so onActivityResult can route them to the right fragment.
     */
    private void positionSelect(){


        if(fragment_Index==0)//待调度
        {
            Intent intent=new Intent(this, FilterSecondActivity.class);
            // On first use no filter is stored, so the filter screen opens with no extras.
            if(dai_filterBean!=null)
            {
                intent.putExtra("chufa_sheng",dai_filterBean.getChufa_sheng());
                intent.putExtra("chufa_shi",dai_filterBean.getChufa_shi());
                intent.putExtra("mudi_sheng",dai_filterBean.getMudi_sheng());
                intent.putExtra("mudi_shi",dai_filterBean.getMudi_shi());
            }
            startActivityForResult(intent,BaseConstants.Two_daidiaodu_select_code);
        }else //已调度
        {
            Intent intent=new Intent(this, FilterTwoFinishDiaodu.class);
            if(yi_filterBean!=null)
            {intent.putExtra("state",yi_filterBean.getState());}
            startActivityForResult(intent,BaseConstants.Two_yidiaodu_select_code);
        }

    }



    //设置TabLayout每个标签的宽度和边距
    protected void setIndicator(TabLayout mTabLayout, String[] mTilte) {
        // More than two titles, or none, leaves the default styling; the margin scheme below is
        // only laid out for one or two tabs.
        if(mTilte==null||mTilte.length>2)
            return;
        Class<?> tablayout = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private tab strip and text size by reflection. If the support
            // library lacks either field, the catch below swallows the exception and the tabs keep
            // their default look.
            tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            tabStrip = tablayout.getDeclaredField("mTabTextSize");
            tabStrip.setAccessible(true);
            float mTextSize = (float) tabStrip.get(mTabLayout);
            Paint mPaint = new Paint();
            mPaint.setTextSize(mTextSize);
            LinearLayout.LayoutParams params;
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setBackground(null);
                child.setPadding(0, 0, 0, 0);
                if (mTilte.length == 1) {
                    // A single tab is sized to twice its text width: a title measuring 60px gets a
                    // 120px tab between 30dp margins.
                    int width = (int) (mPaint.measureText(mTilte[i])*2);
                    params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = DensityUtil.dip2px(this,30);
                    params.rightMargin = DensityUtil.dip2px(this,30);
                } else {

                    // With two tabs, a width of 0 and a weight of 1 split the strip evenly. The 70dp
                    // margins on each side narrow each tab, and so its indicator, around the title.
                    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = DensityUtil.dip2px(this,70);
                    params.rightMargin = DensityUtil.dip2px(this,70);
                }
                child.setLayoutParams(params);
               // Each tab view has its background and padding cleared first, so the new params
               // alone decide its width.
               child.invalidate();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // A cancelled filter screen changes nothing; the previous filter stays in place on both the
       // activity and the fragment.
       if(resultCode==RESULT_OK)
   {
       switch (requestCode)
       {
           case BaseConstants.Two_daidiaodu_select_code:
                // A fresh bean replaces the old one, so any field the filter screen leaves out
                // comes back as null instead of keeping its earlier value.
                dai_filterBean=new FilterBean();
                dai_filterBean.setChufa_sheng(data.getStringExtra("chufa_sheng"));
                dai_filterBean.setChufa_shi(data.getStringExtra("chufa_shi"));
                dai_filterBean.setMudi_sheng(data.getStringExtra("mudi_sheng"));
                dai_filterBean.setMudi_shi(data.getStringExtra("mudi_shi"));
               selectCallback_dai.setdata(dai_filterBean);
               break;
           case BaseConstants.Two_yidiaodu_select_code:
               yi_filterBean=new FilterBean();
               // The dispatched filter is one integer state, read as 0 when the extra is absent.
               yi_filterBean.setState(data.getIntExtra("data",0));
               selectCallback_yi.setdata(yi_filterBean);
               break;
       }
   }

    }

    public void showdialog(Context context){
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context,"是否退出登录","是","否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Logging out clears the stored login bean before going to the login screen, so
                // later reads of "log_bean" find nothing.
                myshare.putObject("log_bean",null);
                ActivityManger.gotoLoginActivity(DiaoduTwoTask.this);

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
        // Toggles to the other tab: from pending (0) it moves to dispatched (1), and from 1 back
        // to 0; setCurrentItem then fires the tab listener, which updates fragment_Index.
        vp_onediaodu.setCurrentItem(fragment_Index==1?0:1);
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




    /**
     * Serves the fragments built in initData rather than creating new ones, and hides pages
     * instead of removing them, so a page keeps its state when it scrolls away and back.
     */
    private class LoginViewPagerAdapter extends FragmentPagerAdapter {
       private FragmentManager fm;
        public LoginViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
        }

        /**
         * Called only when the fragment manager has no fragment for this position yet; the show
         * transaction makes sure a page hidden by destroyItem becomes visible again.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment=mFragments.get(position);
           FragmentTransaction  transaction= fm.beginTransaction();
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
            return mTiltes.length;
        }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                fm.beginTransaction().hide((Fragment)object).commitAllowingStateLoss();
            }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTiltes[position];
        }
    }
    public interface SelectCallback_YI{
        void setdata(FilterBean filterBean);
    }
    public interface SelectCallback_Dai{
        void setdata(FilterBean filterBean);
    }


    /**
     * Posts a version query and, on a non-empty reply, parses it with Gson into VersionUpdateBean;
     * a failure is only logged.
     */
    private void checkVersionInfo(){
        String URL= GlobalConfig.Root+"/vlep-business/common/checkEditionInformation";
        PostData postData=new PostData();
        postData.push("type", 2);

        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Log.d("success", result );
                Gson gson=new Gson();
                if(!StringUtil.isEmpty(result)){
                    VersionUpdateBean updateBean=gson.fromJson(result,VersionUpdateBean.class) ;
                    Log.e("update:", "VERSION_CODE:2" );
                    // The version code arrives as a string and is parsed as a float: "3" or "2.1"
                    // is above 2 and opens the update prompt, while "2" or "1.5" is not.
                    if(updateBean!=null&&updateBean.getAppRelease()!=null&&
                            2!=Float.parseFloat(updateBean.getAppRelease().getVersionCode())&&2<Float.parseFloat(updateBean.getAppRelease().getVersionCode())){
                        //有更新
                        VersionUpdateUtil.updateVersion(DiaoduTwoTask.this,updateBean,true);
                    }
                }
            }

            @Override
            public void MyOnFailure(String result) {
                LogUtil.d("fail", result==null?"数据为空":result );
            }
        });
    }
}
