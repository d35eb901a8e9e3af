/*
 * Shows an order's status history as a timeline of rows. newInstance stores the Order under
 * "DATA"; createView binds dfLineLayout, reads the order back and copies its status. initData then
 * calls loadLogs, which posts the order id to /ordermappinglog/list with an
 * OrderHostStatusLogHandler. addPointToLine appends one row to dfLineLayout per call, with its
 * title in blue.
 */
package com.gardevik.tms.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.bean.OrderLogInfo;
import com.gardevik.tms.weight.DFLineLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.net.HttpRequests;
import app.tms.util.DateUtil;
import app.tms.util.LocaleUtil;

public class OrderHostStatusFragment extends BaseFragment {

    private Order order;
    @Bind(R.id.dfLineLayout)
    DFLineLayout dfLineLayout;
    private String status;
    List<OrderLogInfo> logs = new ArrayList<OrderLogInfo>();

	public static OrderHostStatusFragment newInstance(Order order){
		OrderHostStatusFragment orderHostStatusFm = new OrderHostStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", order);
		orderHostStatusFm.setArguments(bundle);
		return orderHostStatusFm;
	}

	// Adds one row to the timeline; statusType 0 to 4 selects its title and content.
    void addPointToLine(String time, int statusType){
    	// When the fragment is detached the row is dropped here, before inflation and
    	// getResources, which both need an attached activity.
    	if(getActivity()==null) return;
        // Inflated against dfLineLayout to get its layout params but not attached, so the explicit
        // addView below adds the row exactly once.
        View statusView = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_state_row, dfLineLayout, false);
        TextView statusTitle = (TextView) statusView.findViewById(R.id.orderState_title);
        TextView statusContent = (TextView) statusView.findViewById(R.id.orderState_content);
        TextView statusTime = (TextView) statusView.findViewById(R.id.orderState_time);
        // A null time leaves the time text as the row layout defines it.
        if (time!=null) {
            statusTime.setText(DateUtil.formatTimestamp(time));
        }
        statusTitle.setTextColor(getResources().getColor(R.color.blue));
        // A statusType outside 0 to 4 still adds a row, with title and content left as the layout
        // defines them. Types 3 and 4 show the same string as both title and content.
        if(statusType == 0){
        	statusTitle.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_c));
    		statusContent.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_d));
        }else if(statusType == 1){
        	statusTitle.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_j));
        	statusContent.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_h));
        }else if(statusType == 2){
        	statusTitle.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_l));
        	statusContent.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_m));
        }else if(statusType == 3){
        	statusTitle.setText(LocaleUtil.getString2(activity, R.string.OrderAdapter_f));
        	statusContent.setText(LocaleUtil.getString2(activity, R.string.OrderAdapter_f));
        }else if(statusType == 4){
        	statusTitle.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_n));
        	statusContent.setText(LocaleUtil.getString2(activity, R.string.OrderHostStatusFragment_n));
        }
        dfLineLayout.addView(statusView);
    }
	
	private void loadLogs() {
		RequestParams params = new RequestParams();
		params.add("orderId", order.getId());
		HttpRequests.postWithLocation("/ordermappinglog/list?", params, new OrderHostStatusLogHandler(this));
	}
	
	Handler handler = new OrderHostStatusMessageHandler(this);

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_order_status, null);
		ButterKnife.bind(this, view);
		order = (Order)getArguments().getSerializable("DATA");
		// status is copied from the order once, when the view is created; later changes to the
		// order's status are not seen here.
		status = order.getStatus();
		initEmpty();
		return view;
	}

	private void initEmpty() {}
	
	@Override
	protected void initData() {
		loadLogs();
	}

}
