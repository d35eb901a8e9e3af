/*
 * Shows the paged list of orders for one waybill, which arrives as the Serializable extra "bean".
 * loadOrders posts the waybill id, vehicle plan, page number and a page size of 10 through
 * HttpRequests.postWithLocation, and OrderListResponseHandler handles the reply. The refresh,
 * load-more, item-click and Handler helpers are separate package classes that receive this
 * activity and use its package-visible fields, such as orders, pageIndex and adapter. The title
 * bar's right button opens ReCommitActivity for the same waybill.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dispatch.OrderListAdapter;
import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.listview) CustomListView listview;
    @Bind(R.id.layout_no) View layout_no;
    OrderListAdapter adapter;
    /**
     * Starts at 1, the same page onCreate loads first.
     */
    int pageIndex = 1;
    List<Order> orders = new ArrayList<Order>();
    /**
     * These helpers are built during field initialization, before onCreate, and each keeps a
     * reference to this activity.
     */
    CustomListView.OnRefreshListener refreshListener = new OrderHistoryRefreshListener(this);
    CustomListView.OnLoadListener loadListener = new OrderHistoryLoadMoreListener(this);
    Handler handler = new OrderHistoryHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);
    private TextView titleView;
    private ImageButton backButton;
    private View titleLayout;
    private WaybillBean waybill;
    private TextView rightButton;

    /**
     * 加载数据
     */
    final void loadOrders(int page) {
        RequestParams params = new RequestParams();
        // waybill must already be set; onCreate reads it from the intent before calling
        // loadOrders(1).
        params.add("waybillId", waybill.getId());
        params.put("vehiclePlan", waybill.getVehicleplan());
        params.add("page", page + "");
        // The page size is fixed at 10 rows per request.
        params.add("rows", "10");

        HttpRequests.postWithLocation("/orderwaybillmapping/getOrderBillListPage?", params, new OrderListResponseHandler(this));
    }

    private void setupListView() {
        listview.setCanRefresh(true);
        // Only pull-to-refresh is enabled after setup; load-more starts off.
        listview.setCanLoadMore(false);
        listview.setOnRefreshListener(refreshListener);
        listview.setOnLoadListener(loadListener);
        listview.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;

            case R.id.tv_right:
                Intent intent = new Intent(OrderHistoryActivity.this, ReCommitActivity.class);
                // Passed under "key_waybill", the key ReCommitActivity reads to build its
                // fragment.
                intent.putExtra("key_waybill", waybill);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Binding must come before layout_no and listview are used below.
        ButterKnife.bind(this);
        waybill = (WaybillBean) getIntent().getSerializableExtra("bean");

        titleLayout = findViewById(R.id.layout_title);
        // The back button, title and right button live inside the included title bar, so they are
        // looked up under layout_title.
        backButton = (ImageButton) titleLayout.findViewById(R.id.img_bank);
        backButton.setOnClickListener(this);
        titleView = (TextView) titleLayout.findViewById(R.id.tv_title);
        titleView.setText(LocaleUtil.getString2(context, R.string.OrderHistoryActivity_a));

        rightButton = (TextView) titleLayout.findViewById(R.id.tv_right);
        // This label is fixed text, not loaded through LocaleUtil as the title is.
        rightButton.setText("重新交货");
        rightButton.setOnClickListener(this);
        layout_no.setVisibility(View.GONE);
        setupListView();
        // The first page is requested right away, once the list listeners are in place.
        loadOrders(1);

    }
}
