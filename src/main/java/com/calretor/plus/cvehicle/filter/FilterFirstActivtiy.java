/*
 * Shows a full-screen filter panel where a departure, a destination and one vehicle model,
 * customer and transport type can be picked, then passes the choices back to the activity that
 * started it. Preset values arrive in the launch intent. A POST request then fills three grids
 * from the server reply and marks any item whose code matches a preset. Grid clicks keep at most
 * one item selected per grid, and the two address rows open FilterAddressActivtiy for a result.
 * Confirm or the dismiss area finishes with RESULT_OK and every value as extras.
 */
package com.calretor.plus.cvehicle.filter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.OneFilterParmsBean;
import com.calretor.plus.cvehicle.model.OneFilterdisplayBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.customview.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FilterFirstActivtiy extends MyBaseAct {

    @BindView(R.id.view_dismiss)
    View viewDismiss;
    @BindView(R.id.myGridView_type)
    MyGridView myGridViewType;
    @BindView(R.id.myGridView_client)
    MyGridView myGridViewClient;
    @BindView(R.id.myGridView_trans)
    MyGridView myGridViewTrans;
    @BindView(R.id.tv_chufadi)
    TextView tvChufadi;
    @BindView(R.id.tv_chufadiqita)
    TextView tvChufadiqita;
    @BindView(R.id.tv_mudidi)
    TextView tvMudidi;
    @BindView(R.id.tv_mudidiqita)
    TextView tvMudidiqita;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    /**
     * Each adapter is given one of the lists below, and every change to a list is followed by
     * notifyDataSetChanged on its matching adapter.
     */
    private FilterKeHuAdapter adapter_type, adapter_client, adapter_trans;

    /**
     * Display items for vehicle model, customer and transport type. They stay empty until a
     * successful reply, and getmodel then passes the caller's preset code back unchanged.
     */
    private ArrayList<OneFilterdisplayBean> mdatas_type = new ArrayList<>();
    private ArrayList<OneFilterdisplayBean> mdatas_clent = new ArrayList<>();
    private ArrayList<OneFilterdisplayBean> mdatas_trans = new ArrayList<>();

    /**
     * Province and city start as the caller's values. The district is set only by the address
     * picker, so until one is picked it stays null and is returned as a null extra.
     */
    private String chufa_sheng, chufa_shi, chufa_qu;
    private String mudi_sheng, mudi_shi, mudi_qu;
    /**
     * Codes the caller preset. Each is matched against its list when the list arrives, and it is
     * returned as-is while that list is empty.
     */
    private String carModel, customerId, shippingType;

    /**
     * The item last clicked in each grid, or null before any click. getmodel uses it only while
     * its select flag is still on.
     */
    private OneFilterdisplayBean type, client, trans;

    /**
     * Android requires requestWindowFeature before any content is added, so these window settings
     * are made in the pre-view hook ahead of the base call.
     */
    @Override
    public void beforeInitView() {
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //(设置全屏)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.beforeInitView();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_filterfirst;
    }

    @Override
    public void initView() {
        // The adapters are set before the request starts, so initResponse always has adapters to
        // notify. The caller's choices are read first, so a failed or late request keeps them and a
        // late reply does not overwrite a newly picked address. The click listeners are added last.
        super.initView();
        initAdapter();
        getIntentData();
        GetFilter();
        AdapterClick();
    }

    /**
     * This runs from initView, before the filter list is asked for. Province and city fall back to
     * "" so the labels never show "null". A missing code stays null, and a null code matches no
     * item.
     */
    private void getIntentData() {
        chufa_sheng = getIntent().getStringExtra("chufa_sheng");
        chufa_sheng = chufa_sheng == null ? "" : chufa_sheng;
        chufa_shi = getIntent().getStringExtra("chufa_shi");
        chufa_shi = chufa_shi == null ? "" : chufa_shi;
        mudi_sheng = getIntent().getStringExtra("mudi_sheng");
        mudi_sheng = mudi_sheng == null ? "" : mudi_sheng;
        mudi_shi = getIntent().getStringExtra("mudi_shi");
        mudi_shi = mudi_shi == null ? "" : mudi_shi;

        carModel = getIntent().getStringExtra("carModel");
        customerId = getIntent().getStringExtra("customerId");
        shippingType = getIntent().getStringExtra("shippingType");

        tvChufadi.setText(chufa_sheng + chufa_shi);
        tvMudidi.setText(mudi_sheng + mudi_shi);
    }

    private void initAdapter() {
        adapter_type = new FilterKeHuAdapter(this, mdatas_type);
        myGridViewType.setAdapter(adapter_type);
        adapter_client = new FilterKeHuAdapter(this, mdatas_clent);
        myGridViewClient.setAdapter(adapter_client);
        adapter_trans = new FilterKeHuAdapter(this, mdatas_trans);
        myGridViewTrans.setAdapter(adapter_trans);
    }

    /**
     * The dismiss area and the confirm button both call returnValue(true), so tapping outside the
     * panel also sends the current choices back with RESULT_OK. The two address rows use different
     * request codes so that onActivityResult can tell which address to fill.
     */
    @OnClick({R.id.view_dismiss, R.id.tv_chufadiqita, R.id.tv_mudidiqita, R.id.tv_clean, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_dismiss:
                returnValue(true);
                break;
            case R.id.tv_chufadiqita:
                Intent intent = new Intent(this, FilterAddressActivtiy.class);
                startActivityForResult(intent, BaseConstants.from_location);
                break;
            case R.id.tv_mudidiqita:
                Intent intent2 = new Intent(this, FilterAddressActivtiy.class);
                startActivityForResult(intent2, BaseConstants.to_location);
                break;
            case R.id.tv_clean:
                clean();
                break;
            case R.id.tv_sure:
                returnValue(true);
                break;
        }
    }

    /**
     * With state true, the six address parts and the three codes are packed into the result before
     * finishing. With false, it finishes without setting a result. Every call here passes true.
     */
    private void returnValue(boolean state) {
        if (state) {
            Intent intent = new Intent();
            intent.putExtra("chufa_sheng", chufa_sheng);
            intent.putExtra("chufa_shi", chufa_shi);
            intent.putExtra("chufa_qu", chufa_qu);

            intent.putExtra("mudi_sheng", mudi_sheng);
            intent.putExtra("mudi_shi", mudi_shi);
            intent.putExtra("mudi_qu", mudi_qu);
            getmodel(intent);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * For each category the code is chosen in order: the last-clicked item if it is still
     * selected, else the caller's preset if the list is empty, else the code of a selected item
     * found by scanning. If none is selected, the key is left out. Example: no clicks and a preset
     * "A" that initResponse matched means the first test fails on null and the list is not empty,
     * so the scan puts "A".
     */
    private void getmodel(Intent intent) {
        //车型model
        if (type != null && type.isSelect()) {
            intent.putExtra("carModel", type.getCode());
        } else if (mdatas_type.isEmpty()) {
            intent.putExtra("carModel", carModel);
        } else {
            for (int i = 0; i < mdatas_type.size(); i++) {
                if (mdatas_type.get(i).isSelect()) {
                    intent.putExtra("carModel", mdatas_type.get(i).getCode());
                }
            }
        }
        //客户
        if (client != null && client.isSelect()) {
            intent.putExtra("customerId", client.getCode());
        } else if (mdatas_clent.isEmpty()) {
            intent.putExtra("customerId", customerId);
        } else {
            for (int i = 0; i < mdatas_clent.size(); i++) {
                if (mdatas_clent.get(i).isSelect()) {
                    intent.putExtra("customerId", mdatas_clent.get(i).getCode());
                }
            }
        }
        //运输类型
        if (trans != null && trans.isSelect()) {
            intent.putExtra("shippingType", trans.getCode());
        } else if (mdatas_trans.isEmpty()) {
            intent.putExtra("shippingType", shippingType);
        } else {
            for (int i = 0; i < mdatas_trans.size(); i++) {
                if (mdatas_trans.get(i).isSelect()) {
                    intent.putExtra("shippingType", mdatas_trans.get(i).getCode());
                }
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so backing out of the picker keeps the previous address. The
     * picker's sheng, shi and qu extras replace all three parts, and this label includes the
     * district while getIntentData and clean show only province and city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //选择出发地
                case BaseConstants.from_location:
                    chufa_sheng = data.getStringExtra("sheng");
                    chufa_shi = data.getStringExtra("shi");
                    chufa_qu = data.getStringExtra("qu");
                    tvChufadi.setText(chufa_sheng + chufa_shi + chufa_qu);
                    // The highlighted background marks a picked address. clean switches it back to
                    // the unselected shape.
                    tvChufadi.setBackgroundResource(R.drawable.shape_filterselect);
                    break;
                //选择目的地
                case BaseConstants.to_location:
                    mudi_sheng = data.getStringExtra("sheng");
                    mudi_shi = data.getStringExtra("shi");
                    mudi_qu = data.getStringExtra("qu");
                    tvMudidi.setText(mudi_sheng + mudi_shi + mudi_qu);
                    tvMudidi.setBackgroundResource(R.drawable.shape_filterselect);
                    break;
            }
        }
    }

    /**
     * 查询过滤条件接口
     */
    private void GetFilter() {
        String URL_ = GlobalConfig.Root + "/vlep-business/firstDispatch/selectFilterParams";
        PostData postdata = new PostData();
        postdata.post();
        // On failure only a toast is shown, so the lists stay empty and getmodel keeps returning
        // the caller's presets.
        MyHttpUtil.myHttpPost(URL_, postdata, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // Gson maps the reply onto OneFilterParmsBean by field name. A body that is not
                // valid JSON makes fromJson throw before initResponse runs.
                OneFilterParmsBean info = new Gson().fromJson(result, OneFilterParmsBean.class);
                initResponse(info);
            }

            @Override
            public void MyOnFailure(String msg) {
                showToastMessage(msg);
            }
        });
    }

    private void initResponse(OneFilterParmsBean info) {
        // The preset codes read in initView are matched against the list right after it is built.

        //设置车型
        if (info.getCarModel()!= null&&info.getCarModel().size()>0){
            for (int i = 0; i < info.getCarModel().size(); i++) {
                OneFilterdisplayBean filterBean = new OneFilterdisplayBean();
                filterBean.setCode(info.getCarModel().get(i).getCode());

                filterBean.setName(info.getCarModel().get(i).getName());
                // The cast succeeds only if the parsed type value is a String or null. Anything
                // else throws ClassCastException. The customer branch assigns getType without a
                // cast.
                filterBean.setType((String) info.getCarModel().get(i).getType());
                mdatas_type.add(filterBean);
            }
            // The break means only the first item whose code equals the preset is selected.
            // Example: codes "1","2","2" with preset "2" select index 1 only.
            for (int i = 0; i < mdatas_type.size(); i++) {
                if (mdatas_type.get(i).getCode().equals(carModel)) {
                    mdatas_type.get(i).setSelect(true);
                    break;
                }
            }
            adapter_type.notifyDataSetChanged();
        }

        //设置客户
        if (info.getCustomer()!=null&&info.getCustomer().size()>0){
            for (int i = 0; i < info.getCustomer().size(); i++) {
                OneFilterdisplayBean filterBean = new OneFilterdisplayBean();
                filterBean.setCode(info.getCustomer().get(i).getCode());
                filterBean.setName(info.getCustomer().get(i).getName());
                filterBean.setType(info.getCustomer().get(i).getType());
                mdatas_clent.add(filterBean);
            }
            for (int i = 0; i < mdatas_clent.size(); i++) {
                if (mdatas_clent.get(i).getCode().equals(customerId)) {
                    mdatas_clent.get(i).setSelect(true);
                    break;
                }
            }
            adapter_client.notifyDataSetChanged();
        }

        //设置运输类型
        if (info.getTransportType()!=null&&info.getTransportType().size()>0){
            for (int i = 0; i < info.getTransportType().size(); i++) {
                OneFilterdisplayBean filterBean = new OneFilterdisplayBean();
                filterBean.setCode(info.getTransportType().get(i).getCode());
                filterBean.setName(info.getTransportType().get(i).getName());
                filterBean.setType((String) info.getTransportType().get(i).getType());
                mdatas_trans.add(filterBean);
            }
            for (int i = 0; i < mdatas_trans.size(); i++) {
                if(mdatas_trans.get(i).getCode().equals(shippingType)){
                    mdatas_trans.get(i).setSelect(true);
                    break;
                }
            }
            adapter_trans.notifyDataSetChanged();
        }

    }


    /**
     * 设置给GridView绑定的Adapter的点击事件
     */
    private void AdapterClick() {

        //车型 点击Item
        myGridViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every other item is cleared first and then the clicked one is flipped, so a grid
                // never holds two selected items. Example: if B is selected, clicking A clears B
                // and selects A, and clicking A again leaves nothing selected.
                for (int j = 0; j < mdatas_type.size(); j++) {
                    if (j != i) {
                        OneFilterdisplayBean filterBean = mdatas_type.get(j);
                        filterBean.setSelect(false);
                    }
                }
                type = mdatas_type.get(i);
                if (type.isSelect()) {
                    type.setSelect(false);
                } else {
                    type.setSelect(true);
                }
                adapter_type.notifyDataSetChanged();
            }
        });
        //客户 点击Item
        myGridViewClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < mdatas_clent.size(); j++) {
                    if (j != i) {
                        OneFilterdisplayBean filterBean = mdatas_clent.get(j);
                        filterBean.setSelect(false);
                    }
                }
                // This is the same single-select toggle as the model grid. The clicked item is
                // remembered even when the click turned it off.
                client = mdatas_clent.get(i);
                if (client.isSelect()) {
                    client.setSelect(false);
                } else {
                    client.setSelect(true);
                }
                adapter_client.notifyDataSetChanged();
            }
        });
        //运输 点击Item
        myGridViewTrans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < mdatas_trans.size(); j++) {
                    if (j != i) {
                        OneFilterdisplayBean filterBean = mdatas_trans.get(j);
                        filterBean.setSelect(false);
                    }
                }
                // Same toggle again. getmodel reads trans only while its flag is still on.
                trans = mdatas_trans.get(i);
                if (trans.isSelect()) {
                    trans.setSelect(false);
                } else {
                    trans.setSelect(true);
                }
                adapter_trans.notifyDataSetChanged();
            }
        });
    }

    /**
     * 清除所有选项卡
     */
    private void clean() {
        // Clears the selection flags, backgrounds, the caller's codes and province/city/district. The
        // three last-clicked fields keep their items, but those are no longer selected, so getmodel
        // ignores them.
        for (int i = 0; i < mdatas_type.size(); i++) {
            mdatas_type.get(i).setSelect(false);
        }
        for (int i = 0; i < mdatas_clent.size(); i++) {
            mdatas_clent.get(i).setSelect(false);
        }
        for (int i = 0; i < mdatas_trans.size(); i++) {
            mdatas_trans.get(i).setSelect(false);
        }
        adapter_client.notifyDataSetChanged();
        adapter_trans.notifyDataSetChanged();
        adapter_type.notifyDataSetChanged();
        tvChufadi.setBackgroundResource(R.drawable.shape_filterunselect);
        tvMudidi.setBackgroundResource(R.drawable.shape_filterunselect);

        chufa_sheng = "";
        chufa_shi = "";
        chufa_qu = "";

        mudi_sheng = "";
        mudi_shi = "";
        mudi_qu = "";
        // Nulling the presets matters while a list is still empty: getmodel then returns these
        // nulls instead of the caller's codes, and a reply that arrives later selects nothing.
        carModel = null;
        customerId = null;
        shippingType = null;

        tvChufadi.setText(chufa_sheng + chufa_shi);
        tvMudidi.setText(mudi_sheng + mudi_shi);
    }
}
