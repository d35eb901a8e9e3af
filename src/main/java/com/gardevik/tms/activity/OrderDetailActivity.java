/*
 * Shows one delivery order received through the intent extra "orderMx", lets the driver dial the
 * consignee, and moves the order's status forward on the server. onCreate fills the views and uses
 * the status to choose which action row is visible. onClick maps buttons to updateOrderStatus with
 * 450, 500, 600 or 700. When the server answers "breturn" true, the response code updates the
 * screen, and for 450, 600 and 700 it posts to handler. handler edits the user's carpaisong id
 * list, separated by a full-width comma, and starts or stops GPSLocationServer. orderMx and phone
 * are set in onCreate and read later by clicks and by handler.
 */
package com.gardevik.tms.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.gps.GPSLocationServer;
import com.gardevik.tms.utils.DateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the order read from the intent in onCreate. Its status is never changed on this
	 * screen, so later checks always see the status the order had when the screen opened.
	 */
	private Order orderMx = null;
	@Bind(R.id.orderyichang)
	Button orderyichang;
	@Bind(R.id.orderwancheng)
	Button orderwancheng;
	@Bind(R.id.orderphone1)
	TextView orderphone1;
	@Bind(R.id.ordertime1)
	TextView ordertime1;
	@Bind(R.id.orderdirver1)
	TextView orderdirver1;
	@Bind(R.id.order_daoda)
	Button order_daoda;
	@Bind(R.id.img_bank)
	ImageButton img_bank;
	@Bind(R.id.tv_title)
	TextView tv_title;
	TextView juli2;
	TextView zhuanghucangku;
	@Bind(R.id.tv_right)
	TextView tv_right;
	@Bind(R.id.order_daoda_1)
	TextView order_daoda_1;
	/**
	 * Holds the number both dial actions use. onCreate chooses it between the two consignee
	 * phones.
	 */
	private String phone;
	LinearLayout order_jiaohuo;
	LinearLayout order_daoda2;
	@Bind(R.id.ordercode1)
	TextView ordercode1;
	@Bind(R.id.orderaddress1)
	TextView orderaddress1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_single);
		// Binding has to follow setContentView so the annotated ids exist in the view tree. The
		// listeners below depend on the bound fields being set.
		ButterKnife.bind(this);

		orderyichang.setOnClickListener(this);

		order_jiaohuo=(LinearLayout)findViewById(R.id.order_jiaohuo);
		order_daoda2=(LinearLayout)findViewById(R.id.order_daoda2);
		zhuanghucangku=(TextView)findViewById(R.id.zhuanghucangku);
		juli2=(TextView)findViewById(R.id.juli2);
		orderMx = (Order) getIntent().getSerializableExtra("orderMx");
		if(orderMx!=null){
			ordercode1.setText(orderMx.getCode()+"");
			orderdirver1.setText(orderMx.getExt_warehousename()+"");
			orderphone1.setText(orderMx.getConsigneephone1()+"");

			zhuanghucangku.setText("");
			// Each status code is tested separately. Any code not listed keeps the empty text set
			// just above.
			if("100".equals(orderMx.getStatus())){
				zhuanghucangku.setText("初始状态");
			}
			if("400".equals(orderMx.getStatus())){
				zhuanghucangku.setText("订单已出库");
			}
			if("450".equals(orderMx.getStatus())){
				zhuanghucangku.setText("正在火速配送中");
			}
			if("500".equals(orderMx.getStatus())){
				zhuanghucangku.setText("订单已到达配送点");
			}
			if("600".equals(orderMx.getStatus())){
				zhuanghucangku.setText("配送成功");
			}
			if("700".equals(orderMx.getStatus())){
				zhuanghucangku.setText("异常交货");
			}
			// The distance is divided by 1000 before display, e.g. 2500 becomes "2.5公里".
			juli2.setText(Double.valueOf(orderMx.getJuli().toString())/1000+"公里");
			// Only the literal text "null" in the first phone switches display and dialing to the
			// second phone.
			if("null".equals(orderMx.getConsigneephone1())){
				orderphone1.setText(orderMx.getConsigneephone2());
				phone=orderMx.getConsigneephone2();
			}else{
				orderphone1.setText(orderMx.getConsigneephone1());
				phone=orderMx.getConsigneephone1();
			}
			orderphone1.setOnClickListener(this);
			orderaddress1.setText(orderMx.getExt_shiptoname() + "");
			ordertime1.setText(DateUtil.getDate(orderMx.getAddtime()) + "");
		}

		tv_title.setText("订单详情");
		tv_right.setText("");
		tv_right.setBackgroundResource(R.drawable.callphone);
		tv_right.setOnClickListener(this);

		img_bank.setOnClickListener(this);

		orderwancheng.setOnClickListener(this);

		order_daoda.setOnClickListener(this);
		// Chooses the action row from the status. 400 offers the start-delivery button and 450 the
		// arrival button. 500 hides that row and its button and shows order_jiaohuo instead. Any
		// other status only hides order_daoda2. Appending "" turns a null status into "null",
		// which matches no branch.
		if ("400".equals(orderMx.getStatus()+"")) {
			order_daoda2.setVisibility(View.VISIBLE);
			order_daoda_1.setText("如果您已确认配送，请点击");
			order_daoda.setText("开始配送");
		}else if("450".equals(orderMx.getStatus()+"")){
			order_daoda2.setVisibility(View.VISIBLE);
			order_daoda_1.setText("如果您已到达配送点，请点击");
			order_daoda.setText("到达配送点");
		} else if ("500".equals(orderMx.getStatus()+"")) {
			order_daoda2.setVisibility(View.GONE);
			order_daoda.setVisibility(View.GONE);
			order_jiaohuo.setVisibility(View.VISIBLE);
		} else {
			order_daoda2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderphone1:
			Intent callIntent =   new   Intent();
			callIntent.setAction("android.intent.action.CALL");
			// The second setAction replaces the first, so the intent is DIAL: it opens the dialer
			// with the number rather than placing the call.
			callIntent.setAction("android.intent.action.DIAL");
			Uri  telU =   Uri.parse("tel:"+phone);
			callIntent.setData(telU);
			startActivity(callIntent);
			break;
		case R.id.order_daoda:
			// Because orderMx's status does not change after a request, the two checks cannot both
			// pass, and a click sends at most one request.
			if ("400".equals(orderMx.getStatus()+"")) {
				updateOrderStatus(450);
			}
			if("450".equals(orderMx.getStatus()+"")){
				updateOrderStatus(500);
			}
			break;
		case R.id.orderwancheng:
			updateOrderStatus(600);
			break;
		case R.id.orderyichang:
			updateOrderStatus(700);
			break;
		// Returns to the order list and finishes this screen.
		case R.id.img_bank:
			Intent intent=new Intent(this,OrderActivity.class);
			startActivity(intent);
			finish();
			break;
		// Same dial intent as tapping the phone text, using the same stored number.
		case R.id.tv_right:
			Intent callIntent1 =   new   Intent();
			callIntent1.setAction("android.intent.action.CALL");
			callIntent1.setAction("android.intent.action.DIAL");
			Uri  telU1 =   Uri.parse("tel:"+phone);
			callIntent1.setData(telU1);
			startActivity(callIntent1);
			break;
		}
	}

	/**
	 * Posts the order id, the requested status and the current user's id with authentication. A
	 * blocking loading indicator stays up from onStart to onFinish. The screen reacts only when
	 * the response field "breturn" equals "true"; otherwise it toasts "errorinfo".
	 */
	private void updateOrderStatus(final int status) {

		RequestParams params = new RequestParams();
		User user = MyApplication.getUserinfo();
		params.put("id", orderMx.getId());
		params.put("status", status);
		params.put("user_id",user.getId());
		HttpRequests.postWithAuth("order/update/orderStatus?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final int statusCode,
							final Header[] headers, final byte[] responseBody) {
						try {
							// The body is decoded with the platform default charset before being
							// parsed as JSON.
							String result = new String(responseBody);
							JSONObject obj = new JSONObject(result);
							if(obj.optString("breturn").equals("true")){
								// 450 records the delivery (message 1) and opens the order list.
								// 500 swaps the rows in place, as onCreate does for status 500.
								// 600 and 700 send message 2 and open the list. This screen is not
								// finished in any of these branches.
								if(status==450){
									ToastUtil.showShortToast("配送中");
									handler.sendEmptyMessage(1);
									Intent intent=new Intent(OrderDetailActivity.this,OrderActivity.class);
									startActivity(intent);
								}
								if(status==500){
									order_daoda2.setVisibility(View.GONE);
									order_daoda.setVisibility(View.GONE);
									order_jiaohuo.setVisibility(View.VISIBLE);
								}
								if(status==600){
									ToastUtil.showShortToast("订单完成");
									handler.sendEmptyMessage(2);
									Intent intent=new Intent(OrderDetailActivity.this,OrderActivity.class);
									startActivity(intent);
								}
								if(status==700){
									ToastUtil.showShortToast("交货异常");
									handler.sendEmptyMessage(2);
									Intent intent=new Intent(OrderDetailActivity.this,OrderActivity.class);
									startActivity(intent);
								}
							}else{
								ToastUtil.showShortToast(obj.optString("errorinfo"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(final int statusCode,
							final Header[] headers,
							final byte[] responseBody,
							final Throwable error) {
						onNetworkError(statusCode, error);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingUncancelable();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});

	}
	/**
	 * Message 1 adds this order's id to the user's carpaisong list and starts GPSLocationServer when
	 * it is not found running. Message 2 removes the id.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					User user1 = MyApplication.getUserinfo();
					// The new id is appended without a duplicate check, e.g. "12" plus order 34
					// gives "12，34".
					String str = "";
					if (user1.getCarpaisong() == null
							|| "".equals(user1.getCarpaisong())) {
						str = orderMx.getId();
					} else {
						str = user1.getCarpaisong() + "，" + orderMx.getId();
					}
					user1.setCarpaisong(str);
					// The service is started only if it is not found among the entries
					// isServiceRunning inspects.
					boolean running=isServiceRunning(OrderDetailActivity.this, GPSLocationServer.class.getName());
					if(!running){
						Intent mIntent = new Intent(OrderDetailActivity.this, GPSLocationServer.class);
						startService(mIntent);
					}
					break;
				case 2:
					User user = MyApplication.getUserinfo();
					// No delivery started on this screen leaves carpaisong null, as case 1 allows.
					String str2 = user.getCarpaisong() == null ? "" : user.getCarpaisong();
					List<String> ids = new ArrayList<String>(Arrays.asList(str2.split("，")));
					// This order being the only entry empties the list and stops
					// GPSLocationServer.
					if (ids.size() == 1 && ids.get(0).equals(orderMx.getId())) {
						str2 = str2.replaceAll(str2, "");
						Intent mIntent = new Intent(OrderDetailActivity.this, GPSLocationServer.class);
						OrderDetailActivity.this.stopService(mIntent);
					} else {
						// removeAll drops every copy of the id. If none was present, str2 is
						// written back unchanged.
						if (ids.removeAll(Collections.singletonList(orderMx.getId()))) {
							// Otherwise the entries equal to the id are removed with their
							// separators, e.g. "12，34" without 34 becomes "12".
							str2 = TextUtils.join("，", ids);
						}
					}
					user.setCarpaisong(str2);
					break;
			}
		};
	};

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		// Asks for at most 30 running services and compares exact class names. An empty list
		// returns false at once, so a service beyond the first 30 reads as not running.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size()>0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
