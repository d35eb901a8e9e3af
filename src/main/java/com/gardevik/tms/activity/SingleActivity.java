/*
 * Lists the current user's waybills in a pull-to-refresh CustomListView, requesting them by phone
 * ten rows per page. onCreate wires the list listeners and loads page 1; the refresh, load,
 * item-click and handler objects are separate classes that receive this activity. Tapping the
 * empty-state view reloads page 1, and the back button finishes.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dispatch.WaybillListAdapter;
import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;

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

public class SingleActivity extends BaseActivity implements View.OnClickListener {

    List<WaybillBean> waybills = new ArrayList<>();
    WaybillListAdapter adapter;
    /**
     * First page number requested; paging starts at 1.
     */
    int page = 1;
    private User user;
    Handler handler = new ListRefreshHandler(this);
    @Bind(R.id.layout_no)
    View layout_no;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.listview)
    CustomListView listview;

    /**
     * The current user is fetched again on every call, so a page load always uses the latest
     * vehicle id and phone.
     */
    final void loadPage(int pageIndex) {
        user = MyApplication.getCurrentUser();
        RequestParams params = new RequestParams();
        // A vehicle id that is null, the text null, empty or 0 counts as no vehicle: an alert is
        // shown and no request is sent.
        if (user.getVehicleId() == null || user.getVehicleId().equals("null") || user.getVehicleId().length() < 1 || user.getVehicleId().equals("0")) {
            AlertView alert = new AlertView(LocaleUtil.getString2(context, R.string.SignHouseActivity_e), LocaleUtil.getString2(context, R.string.TsingleFragment_f),
                    null, new String[]{"知道了"}, null, context,
                    AlertView.Style.Alert, new SingleActivityAlertListener(this));
            alert.show();
        } else {
            // page is pageIndex and rows is fixed at 10, and only status 100 is requested; the
            // handler receives pageIndex along with the activity.
            params.add("page", "" + pageIndex);
            params.add("rows", "" + 10);
            params.add("phone", user.getPhone());
            params.add("status", "100");
            HttpRequests.postWithLocation("/waybill/getBillListByPhone?", params, new SingleActivityWaybillHandler(this, pageIndex));
        }
    }

    private void setupListView() {
        listview.setCanRefresh(true);
        // Load-more stays disabled even though a load listener is registered below.
        listview.setCanLoadMore(false);
        listview.setOnRefreshListener(refreshListener);
        listview.setOnLoadListener(loadListener);
        listview.setOnItemClickListener(itemClickListener);
        layout_no.setOnClickListener(this);
    }

    CustomListView.OnRefreshListener refreshListener = new RefreshListener(this);
    CustomListView.OnLoadListener loadListener = new SingleActivityLoadMoreListener(this);
    AdapterView.OnItemClickListener itemClickListener = new WaybillItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        ButterKnife.bind(this);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(LocaleUtil.getString2(context, R.string.fragment_personal_g));
        img_bank.setOnClickListener(this);
        setupListView();
        loadPage(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
            case R.id.layout_no:
                loadPage(1);
                break;
        }
    }
}
