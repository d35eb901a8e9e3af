/*
 * Lists the ship points of one waybill, passed in as a serialized argument, and shows each one's
 * distance from the device. createView binds the views and reads the waybill, initData loads the
 * list, and pull-to-refresh reloads it from page 1. While resumed, the fragment listens to the
 * shared GPSLocationServer, and each fix recomputes the distances and refreshes the adapter.
 */
package com.gardevik.tms.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import app.dispatch.ShippointAdapter;
import app.base.BaseFragment;
import app.net.HttpRequests;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.gps.GPSLocationServer;
import com.gardevik.tms.gps.LocationCallback;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public  class ShippointFragment extends BaseFragment implements LocationCallback {
    @Bind(R.id.layout_no)
    View layout_no;
    @Bind(R.id.listview)
    CustomListView listview;

    /**
     * Never assigned in this class; while it is null, onLocation computes no distances.
     */
    ShippointAdapter adapter;
    Context context;
    /**
     * The page only reaches the response handler; the request itself carries just the waybill id.
     */
    private int page = 1;
    List<Shippoint> shippoints = new ArrayList<Shippoint>();

    private User user;
    private WaybillBean waybill;
    LatLng currentLatLng;
    private GPSLocationServer gpsServer;

    public static ShippointFragment newInstance(WaybillBean bean) {
        ShippointFragment fragment = new ShippointFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Message 2 is sent after a refresh and 1 after a load-more; ShippointListMessageHandler
     * decides what each one does.
     */
    final Handler handler = new ShippointListMessageHandler(this);

    CustomListView.OnRefreshListener onRefreshListener = () -> {
            page = 1;
            loadShippoints(page);
            // Sent right after loadShippoints returns, not from the reply handler.
            handler.sendEmptyMessage(2);
    };

    CustomListView.OnLoadListener onLoadMoreListener = () -> {
            page += 1;
            loadShippoints(page);
            handler.sendEmptyMessage(1);
    };

    AdapterView.OnItemClickListener onItemClickListener = new ShippointItemClickListener(this);

    private void loadShippoints(int currentPage) {
        user = MyApplication.getCurrentUser();

        RequestParams p = new RequestParams();
        // Precondition: createView has run, since it sets waybill from the arguments.
        p.put("waybillId", waybill.getId());

        HttpRequests.postWithLocation("/waybill/getBillShippoint?", p, new ShippointListResponseHandler(this, currentPage));
    }

    private void loadStatistics(Shippoint item) {
        RequestParams p = new RequestParams();
        p.put("waybillId", waybill.getId());
        // Asks for one ship point's statistics on this waybill, and the reply handler is given
        // that item.
        p.put("shiptoid", item.getId());

        HttpRequests.postWithLocation("orderwaybillmapping/getStatisticsByShip", p, new ShippointStatusResponseHandler(this, item));
    }

    // Lets the helper classes of this package request the statistics of a ship point
    static void requestStatistics(ShippointFragment fragment, Shippoint shippoint) {
        fragment.loadStatistics(shippoint);
    }

    /**
     * Only pull-to-refresh is enabled; load-more stays off.
     */
    private void initListView() {
        listview.setCanRefresh(true);
        listview.setCanLoadMore(false);
        listview.setOnRefreshListener(onRefreshListener);
        listview.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_shippoint_list, null);
        ButterKnife.bind(this, view);
        // The key must match the one newInstance writes the waybill under.
        waybill = (WaybillBean) getArguments().getSerializable("DATA");
        context = getActivity();
        initListView();

        // The server is only stored here; listening starts in onResume.
        gpsServer = GPSLocationServer.getInstance();
        return view;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        // Stored even before any list or adapter exists, so later code can use the latest fix.
        currentLatLng = new LatLng(latitude, longitude);

        if (shippoints != null && adapter != null) {
            for (Shippoint s : shippoints) {
                // A ship point whose latitude or longitude is exactly 0 counts as unplaced and
                // keeps its previous distance text.
                if ((s.getLat() != 0) && (s.getLng() != 0)) {
                    double distance = DistanceUtil.getDistance(currentLatLng, new LatLng(s.getLat(), s.getLng()));
                    // DistanceUtil gives metres; for example 1234.5 m becomes 1.2345 km and is
                    // formatted as "1.23".
                    distance = distance * 0.001;
                    DecimalFormat df = new DecimalFormat("0.00");
                    s.setExt_distance(df.format(distance));
                }
            }

            adapter.setShippoints(shippoints);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when every character is a digit, so the empty string counts as numeric; each
     * checked character is printed, so "12a" prints 1, 2 and a and then returns false.
     */
    public boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initData() {
        loadShippoints(page);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (gpsServer != null) {
            gpsServer.addListener(this);
            // Takes the server's last known position at once; the list's distances are not
            // recomputed until the next onLocation.
            currentLatLng = gpsServer.currentLatLng;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (gpsServer != null) {
            // Removing on pause pairs with adding on resume, so the shared server holds no
            // reference to a paused fragment.
            gpsServer.removeListener(this);
        }
    }
}
