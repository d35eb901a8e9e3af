/*
 * Lists the driver's waybills ten rows per page from /waybill/getBillListByPhone, and also
 * requests ship points for the same phone. Both requests need a vehicle id on the current user:
 * without one, loadBills shows an alert and loadShippoints returns silently. Every resume and
 * every "0" EventBus message reloads page 1 and the ship points, while "bill_list_refresh" reloads
 * page 1 and signals the handler. Refresh, paging and item clicks go through listener classes that
 * hold this fragment.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseFragment;
import app.dispatch.WaybillListAdapter;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;

public class WaybillFragment extends  BaseFragment{
    @Bind(R.id.listview)
    CustomListView listview;
    @Bind(R.id.layout_no)
    View layout_no;

    WaybillListAdapter adapter;
    int pageNo = 1;
    List<WaybillBean> waybills = new ArrayList<>();

    CustomListView.OnRefreshListener refreshListener = new WaybillRefreshListener(this);
    CustomListView.OnLoadListener loadListener = new WaybillLoadMoreListener(this);
    AdapterView.OnItemClickListener itemClickListener = new WaybillItemClickListener(this);
    Handler handler = new WaybillHandler(this);

    /**
     * 显示司机主页面中运单列表
     * @param page 页码
     */
    void loadBills(int page ) {
        RequestParams param = new RequestParams();
        User u = MyApplication.getCurrentUser();
        if (u.getVehicleId() == null || u.getVehicleId().equals("null") || u.getVehicleId().length() < 1 || u.getVehicleId().equals("0")){
            AlertView alertView = new AlertView(LocaleUtil.getString2(activity, R.string.SignHouseActivity_e), LocaleUtil.getString2(activity, R.string.TsingleFragment_f) , null, new String[]{"知道了"}, null,activity,
                    AlertView.Style.Alert, new WaybillAlertCallback(this));
            alertView.show();
            return;
        }
        param.add("page", page + "");
        param.add("rows", "10");
        param.add("phone", u.getPhone());
        param.add("status", "000"); //状态码
        HttpRequests.postWithLocation("/waybill/getBillListByPhone?", param, new WaybillListHandler(this, page));
    }

    /**
     * Same vehicle-id guard as loadBills but without an alert, so a reload warns the user only
     * once.
     */
    private void loadShippoints() {
        RequestParams param = new RequestParams();
        User user= MyApplication.getCurrentUser();
        if (user.getVehicleId() == null || user.getVehicleId().equals("null") || user.getVehicleId().length() < 1 || user.getVehicleId().equals("0")){
            return;
        }
        param.add("phone", user.getPhone());
        HttpRequests.postWithLocation("/waybill/getShippointByPhone?", param, new ShipPointListHandler(this));
    }

    private void initListView(){
        listview.setCanRefresh(true);// 是否启用下拉刷新功能
        listview.setCanLoadMore(true);// 是否启用加载更多功能
        listview.setOnRefreshListener(refreshListener);
        listview.setOnLoadListener(loadListener);
        listview.setOnItemClickListener(itemClickListener);
        listview.setEmptyView(layout_no);
        // Tapping the empty view reloads page 1, which shows the alert again if the vehicle id is
        // still missing.
        layout_no.setOnClickListener(view -> loadBills(1));

    }

    public static WaybillFragment newInstance() {
        WaybillFragment fragment = new WaybillFragment();

        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(String msg) {
        // Resets pageNo first so that later load-more pages continue from page 1.
        if (msg.equals("0")) {
            pageNo = 1;
            loadBills(pageNo); //重新获取数据
            loadShippoints();
        }
        if (msg.equals("bill_list_refresh")) {
            pageNo = 1;
            loadBills(pageNo);
            // Sent immediately after the request is posted, not when it completes.
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_single, null);
        ButterKnife.bind(this, rootView);
        initListView();
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume---","-onResume-");
        pageNo = 1;
        loadBills(1);
        loadShippoints();
    }
}
