/*
 * Full-screen picker that lets the user drill down through up to three levels of regions, shown in
 * three list views behind three tabs, with one list visible at a time. On start it requests the
 * level with parentId "0". Tapping a first-level item switches to the second list and requests
 * that item's children. The response's code field decides which list the data fills. Tapping a
 * second-level item, or the back image, copies the tab texts chosen so far into the result intent
 * and finishes with RESULT_OK, while select_ID records how deep the choice went.
 */
package com.calretor.plus.cvehicle.filter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.OneShengBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FilterAddressActivtiy extends MyBaseAct {

    @BindView(R.id.list_sheng)
    ListView listSheng;
    @BindView(R.id.list_shi)
    ListView listShi;
    @BindView(R.id.list_qu)
    ListView listQu;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_sheng)
    TextView tvSheng;
    @BindView(R.id.tv_shi)
    TextView tvShi;
    @BindView(R.id.tv_qu)
    TextView tvQu;
    @BindView(R.id.view_sheng)
    View viewSheng;
    @BindView(R.id.view_shi)
    View viewShi;
    @BindView(R.id.view_qu)
    View viewQu;

    @BindView(R.id.view_dismiss)
    View viewDismiss;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    /**
     * Each adapter wraps the same list instance that Shengshixian later fills, so refreshing the
     * adapter is enough to show new data.
     */
    private FilterShengAdapter shengAdapter;
    private FilterShiAdapter shiAdapter;
    private FilterQuAdapter quAdapter;
    private ArrayList<OneShengBean.DataBean> shengDatas = new ArrayList<>();
    private ArrayList<OneShengBean.DataBean> shiDatas = new ArrayList<>();
    private ArrayList<OneShengBean.DataBean> quDatas = new ArrayList<>();

    /**
     * These stay empty for levels never chosen, so the result intent always carries all three
     * extras.
     */
    private String shengname = "";
    private String shiname = "";
    private String quname = "";
    /**
     * Depth of the current choice: 0 none, 1 first level, 2 second, 3 third; backclick reads only
     * that many tab texts.
     */
    private int select_ID = 0;


    @Override
    public int getContentView() {
        return R.layout.activity_filteraddress;
    }


    /**
     * requestWindowFeature has to run before any content view is added, so the window setup comes
     * first in this hook.
     */
    @Override
    public void beforeInitView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.beforeInitView();
    }



    @Override
    public void initView() {
        super.initView();

        // The adapters are attached before the first request so that a response always has a list
        // to fill.
        shengAdapter = new FilterShengAdapter( this, shengDatas);
        shiAdapter = new FilterShiAdapter( this, shiDatas);
        quAdapter = new FilterQuAdapter( this, quDatas);

        listSheng.setAdapter(shengAdapter);
        listShi.setAdapter(shiAdapter);
        listQu.setAdapter(quAdapter);

        requestShen("0");

        setOnclickEvent();
    }


    /**
     * Tab taps only switch which list is shown and recolour the tabs; they send no request and
     * change no chosen names.
     */
    @OnClick({R.id.img_back,R.id.tv_sheng, R.id.tv_shi, R.id.tv_qu,R.id.view_dismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                backclick();
                break;
            case R.id.tv_sheng:
                changeTabColor(tvSheng, tvShi, tvQu, viewSheng, viewShi, viewQu);
                // Going back to the first tab hides the third tab and its underline.
                tvQu.setVisibility(View.INVISIBLE);
                viewQu.setVisibility(View.INVISIBLE);
                showList(listSheng, listShi, listQu);
                break;
            case R.id.tv_shi:
                changeTabColor(tvShi, tvSheng, tvQu, viewShi, viewSheng, viewQu);
                showList(listShi, listSheng, listQu);
                break;
            case R.id.tv_qu:
                changeTabColor(tvQu, tvShi, tvSheng, viewQu, viewShi, viewSheng);
                showList(listQu, listSheng, listShi);
                break;
            // Finishes without calling setResult, so the caller receives none of the region
            // extras.
            case R.id.view_dismiss:
                finish();
                break;
        }
    }


    private void setOnclickEvent() {
        listSheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the first tab as done in gray and opens the second tab with a highlighted
                // placeholder, then loads that item's children.
                showList(listShi, listSheng, listQu);
                tvSheng.setText(shengDatas.get(position).getName());
                tvSheng.setTextColor(getResources().getColor(R.color.Gray));
                viewSheng.setBackgroundResource(R.color.Gray);

                // Set before the request, so tapping back while the second list loads returns only
                // the first-level name.
                select_ID = 1;
                tvShi.setVisibility(View.VISIBLE);
                viewShi.setVisibility(View.VISIBLE);
                tvShi.setText("请选择");
                tvShi.setTextColor(getResources().getColor(R.color.Purple));
                viewShi.setBackgroundResource(R.color.Purple);
                // The id is turned into a string by concatenation, for example id 5 becomes "5".
                requestShen(shengDatas.get(position).getId() + "");

            }
        });
        listShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a second-level item ends the pick at once; select_ID 2 makes backclick
                // return the first two names.
                tvShi.setText(shiDatas.get(position).getName());
                tvShi.setTextColor(getResources().getColor(R.color.Gray));
                viewShi.setBackgroundResource(R.color.Gray);
                select_ID = 2;

                backclick();
            }
        });
        listQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level tap only updates the tab text and depth; the names are returned on
                // the next back tap.
                tvQu.setText(quDatas.get(position).getName());
                select_ID = 3;
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden lists take no layout space.
     */
    public void showList(ListView showList, ListView hideList1, ListView hideList2) {
        showList.setVisibility(View.VISIBLE);
        hideList1.setVisibility(View.GONE);
        hideList2.setVisibility(View.GONE);
    }

    /**
     * The first text/underline pair turns purple, and the other two pairs turn gray.
     */
    public void changeTabColor(TextView selctt1, TextView unselectt2, TextView unselectt3, View selectv1, View unselectv2, View unselectv3) {
        selctt1.setTextColor(getResources().getColor(R.color.Purple));
        unselectt2.setTextColor(getResources().getColor(R.color.Gray));
        unselectt3.setTextColor(getResources().getColor(R.color.Gray));
        selectv1.setBackgroundResource(R.color.Purple);
        unselectv2.setBackgroundResource(R.color.Gray);
        unselectv3.setBackgroundResource(R.color.Gray);
    }


    /**
     * Builds the result from the tab texts, not from the data lists. For example, with select_ID 2
     * and tabs showing "A" and "B", the extras are sheng="A", shi="B" and qu="". At depth 1 the
     * second tab's placeholder text is not read, so shi stays "".
     */
    private void backclick() {
        switch (select_ID) {
            case 0:
                break;
            case 1:
                shengname = tvSheng.getText().toString();
                break;
            case 2:
                shengname = tvSheng.getText().toString();
                shiname = tvShi.getText().toString();

                break;
            case 3:
                shengname = tvSheng.getText().toString();
                shiname = tvShi.getText().toString();
                quname = tvQu.getText().toString();
                break;

        }

        // 把所选地区返回给调用方
        Intent intent = new Intent();
        intent.putExtra("sheng", shengname);
        intent.putExtra("shi", shiname);
        intent.putExtra("qu", quname);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 地区列表
     *
     * @param num 上级地区 id
     */
    private void requestShen(String num) {
        // Every level is fetched from this one endpoint; only the parentId parameter differs.
        String URL = GlobalConfig.Root + "/vlep-business/region/getProvince";

        PostData postData = new PostData();
        postData.push("parentId", num);
        postData.post();

        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {

                // The raw result string is parsed into OneShengBean, and the response's own code
                // then picks the target list.
                OneShengBean bean = new Gson().fromJson(result, OneShengBean.class);
                Shengshixian(bean);


            }

            @Override
            public void MyOnFailure(String msg) {
                // On failure only a toast appears; the lists keep their current contents.
                showToastMessage(" yidiaodu fails");
            }
        });
    }

    /**
     * Routes the data by the response code: 1 fills the first list, 2 the second and 3 the third.
     * Any other code, or a null bean, leaves all lists untouched.
     */
    private void Shengshixian(OneShengBean bean) {
        if (bean != null) {
            switch (bean.getCode()) {
                case 1:

                    // The first list is not cleared, so each code 1 response appends to whatever
                    // is already there.
                    for (int i = 0; i < bean.getData().size(); i++) {
                        shengDatas.add(bean.getData().get(i));
                    }
                    // setDatas receives the same list the adapter was built with.
                    shengAdapter.setDatas(shengDatas);
                    break;
                case 2:
                    // Cleared first, so picking another first-level item replaces the previous
                    // children instead of adding to them.
                    shiDatas.clear();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        shiDatas.add(bean.getData().get(i));
                    }
                    shiAdapter.setDatas(shiDatas);

                    break;
                case 3:
                    quDatas.clear();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        quDatas.add(bean.getData().get(i));
                    }
                    quAdapter.setDatas(quDatas);
                    break;
            }
        }

    }
}
