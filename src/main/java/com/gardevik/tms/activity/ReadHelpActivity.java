/*
 * Shows a grid of seven labeled options and, when one is tapped, posts a matching status code with
 * the current user's id to the server. onCreate builds the option list and its adapter. The item
 * listener maps the tapped position to a code and calls getNetData, whose callback reports the
 * server's answer in a toast. The back button only finishes the activity.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.adapter.TopGridAdapter;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.GridBean;
import com.gardevik.tms.weight.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadHelpActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.img_bank)
	ImageButton img_bank;
	@Bind(R.id.tv_right)
	TextView tv_right;
	@Bind(R.id.road_gridview)
	MyGridView gridView;
	@Bind(R.id.tv_title)
	TextView tv_title;
	private TopGridAdapter adapter;
	private List<GridBean> BeanList = new ArrayList<GridBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_help);
		ButterKnife.bind(this);
		tv_title.setText("道路求援");
		tv_right.setVisibility(View.GONE);
		img_bank.setOnClickListener(this);
		// List order sets each option's grid position, and the item listener maps position to a
		// code, so reordering these entries changes the code each option sends.
		BeanList.add(new GridBean(R.drawable.road_help_car_break, "车辆事故"));
		BeanList.add(new GridBean(R.drawable.road_help_traffic_accident, "交通事故"));
		BeanList.add(new GridBean(R.drawable.road_help_no_petrol, "无汽油"));
		BeanList.add(new GridBean(R.drawable.road_help_blowout, "爆胎"));
		BeanList.add(new GridBean(R.drawable.road_help_traffic_control, "交通管制"));
		BeanList.add(new GridBean(R.drawable.road_help_traffic_jam, "堵车"));
		BeanList.add(new GridBean(R.drawable.road_help_battery_without_electricity, "电瓶没电"));
		adapter = new TopGridAdapter(this, BeanList);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Positions 0 to 6 send 100, 200, 300, 400, 500, 700 and 600, so position 5 sends
				// 700 and position 6 sends 600, not in ascending order.
				switch (position) {
				case 0:
					getNetData(100);
					break;
				case 1:
					getNetData(200);
					break;
				case 2:
					getNetData(300);
					break;
				case 3:
					getNetData(400);
					break;
				case 4:
					getNetData(500);
					break;
				case 5:
					getNetData(700);
					break;
				case 6:
					getNetData(600);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The code goes out as its decimal string; for example, 300 is sent as "300". Each tap sends
	 * its own request.
	 */
	private void getNetData(int accidentStatus) {
		RequestParams params = new RequestParams();
		params.add("user_id", MyApplication.getUserinfo().getId());
		params.add("accidentStatus", accidentStatus+"");// 事故状态
		HttpRequests.postWithAuth("location/support?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject obj = new JSONObject(new String(responseBody));
							// Success is judged by breturn being "true", not by the HTTP status;
							// otherwise the server's errorinfo text is shown.
							if (obj.optString("breturn").equals("true")) {
								Toast.makeText(getApplicationContext(), "发送成功",
										Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.showShortToast(obj.optString("errorinfo"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On failure there may be no response body, so the log is skipped when
						// responseBody is null.
						if (responseBody != null) {
							Log.e("arg2", new String(responseBody));
						}
						onNetworkError(statusCode, error);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The loading view shown here is hidden in onFinish, which follows both
						// success and failure.
						showLoadingUncancelable();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bank:
			finish();
			break;
		default:
			break;
		}
	}
}
