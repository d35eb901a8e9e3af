/*
 * Shows an order's status history as a timeline of rows. newInstance stores the Order under
 * "DATA"; createView binds dfLineLayout and reads the order back, and initData calls loadLogs,
 * which posts the order id to /ordermappinglog/list with an OrderStatusLogHandler. addPointToLine
 * appends one row to dfLineLayout per call, with its title in color_status_text.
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

public class OrderStatusFragment extends BaseFragment {

    private Order order;
    @Bind(R.id.dfLineLayout)
    DFLineLayout dfLineLayout;
    /**
     * Starts as "100"; unlike OrderHostStatusFragment, createView does not replace it with the
     * order's status.
     */
    private String status = "100";
    List<OrderLogInfo> logs = new ArrayList<OrderLogInfo>();

	public static OrderStatusFragment newInstance(Order order){
		OrderStatusFragment orderStatusFm = new OrderStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", order);
		orderStatusFm.setArguments(bundle);
		return orderStatusFm;
	}
	
	// Adds one row to the timeline; statusType 0 to 4 selects its title and content.
    void addPointToLine(String time, int statusType){
    	// A detached fragment drops the row here, since inflation and getResources both need an
    	// attached activity.
    	if(getActivity()==null) return;
        // Passing dfLineLayout as parent with attachToRoot false gives the row proper layout
        // params; addView at the end then attaches it once.
        View statusView = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_state_row, dfLineLayout, false);
        TextView statusTitle = (TextView) statusView.findViewById(R.id.orderState_title);
        TextView statusContent = (TextView) statusView.findViewById(R.id.orderState_content);
        TextView statusTime = (TextView) statusView.findViewById(R.id.orderState_time);
        // With a null time the time text keeps whatever the row layout sets.
        if (time!=null) {
            statusTime.setText(DateUtil.formatTimestamp(time));
        }
        statusTitle.setTextColor(getResources().getColor(R.color.color_status_text));
        // Any statusType other than 0 to 4 still adds a row, but leaves title and content
        // untouched; types 3 and 4 reuse one string for both.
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
		// order is null until createView runs, so this must follow it; in this class initData is
		// its only caller.
		params.add("orderId", order.getId());
		HttpRequests.postWithLocation("/ordermappinglog/list?", params, new OrderStatusLogHandler(this));
	}
	
	Handler handler = new OrderStatusMessageHandler(this);

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_order_status, null);
		ButterKnife.bind(this, view);
		order = (Order)getArguments().getSerializable("DATA");
		initEmpty();
		return view;
	}

	private void initEmpty() {}
	
	@Override
	protected void initData() {
		loadLogs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
