/*
 * Shows one warehouse taken from the wmap extra and lets the user run warehouse operations on it.
 * onCreate fills the name and address and calls loadStatus, whose reply goes to
 * SignHouseResponseHandler; addStateRow appends a status row whose button listener receives an
 * operation type. handleOperation sends type 3 to a scan first and any other type straight to
 * submitOperation, and onActivityResult compares the scanned text with the warehouse id before
 * submitting. warehouseMap is set in onCreate and read by every request, so no request can run
 * before it.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.weight.DFLineLayout;
import com.loopj.android.http.RequestParams;

public class SignHouseActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.adress)
    TextView adress;
    @Bind(R.id.dfLineLayout)
    DFLineLayout dfLineLayout;
    private WarehouseMap warehouseMap;
    private String warehouseIdString;

    private int type = 0;

    Handler handler = new SignHouseStatusHandler(this);

    final void loadStatus() {
        RequestParams params = new RequestParams();
        User user = MyApplication.getCurrentUser();
        // vehiclePlan here is the current user's vehicle id, while submitOperation sends the
        // warehouse map's vehicle_plan instead.
        params.add("warehouseId", "" + warehouseMap.getId());
        params.add("vehiclePlan", user.getVehicleId());
        params.add("waybillId", String.valueOf(warehouseMap.getWaybillId()));
        HttpRequests.postWithLocation("/warehouselogs/getStatus?", params, new SignHouseResponseHandler(this));
    }

    /**
     * Adds one status row to dfLineLayout. Title colour, content and button text apply only when
     * canquery is true; the button is shown only when showOperation is also true.
     */
    final void addStateRow(String title, String content, String time, boolean canquery, String warehouselog_status,
                           boolean showOperation, String operationType) {
        // Inflated with dfLineLayout as parent only for layout params, not attached; the addView
        // call at the end attaches it.
        View row = LayoutInflater.from(context).inflate(R.layout.view_order_state_row, dfLineLayout, false);
        TextView orderState_title = (TextView) row.findViewById(R.id.orderState_title);
        TextView orderState_content = (TextView) row.findViewById(R.id.orderState_content);
        TextView orderState_time = (TextView) row.findViewById(R.id.orderState_time);
        Button btn_ok = (Button) row.findViewById(R.id.btn_ok);
        Button btn_fial = (Button) row.findViewById(R.id.btn_fial);
        // The listener is attached whatever canquery is, but the button is made visible only when
        // canquery and showOperation are both true; otherwise its visibility stays as the layout
        // defines it.
        btn_fial.setOnClickListener(new SignHouseClickListener(this, operationType));
        RelativeLayout layout_success = (RelativeLayout) row.findViewById(R.id.orderState_other);
        orderState_time.setText(time);
        orderState_content.setVisibility(canquery ? View.VISIBLE : View.GONE);
        if (canquery) {
            orderState_title.setTextColor(getResources().getColor(R.color.blue));
            if (showOperation) {
                btn_fial.setVisibility(View.VISIBLE);
            }
            orderState_title.setText(title);
            orderState_content.setText(content);
            // The button label follows warehouselog_status: null, 100, 200 and 300 each pick their
            // own string, and any other value keeps the layout's text.
            if (warehouselog_status == null) {
                btn_fial.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_a));
            }
            if (warehouselog_status != null && warehouselog_status.equals("100")) {
                btn_fial.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_b));
            }
            if (warehouselog_status != null && warehouselog_status.equals("200")) {
                btn_fial.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_c));
            }

            if (warehouselog_status != null && warehouselog_status.equals("300")) {
                btn_fial.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_d));
            }
        }
        dfLineLayout.addView(row);
    }

    /**
     * 扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AlertView a;
        //扫描结果
        switch (resultCode) {
            case 30:
                // data and its extras are dereferenced without a check, so these result codes
                // require the returning activity to set an intent carrying a Result extra.
                String result = data.getExtras().getString("Result");
                if (result.equals(warehouseIdString)) {
                    submitOperation("3");
                } else {
                    // On a mismatch only an alert is shown and nothing is submitted; case 20
                    // builds the same alert with a different message and listener.
                    a = new AlertView(LocaleUtil.getString2(context, R.string.SignHouseActivity_e), LocaleUtil.getString2(context, R.string.SignHouseActivity_g),
                            null, new String[]{"确定"},
                            null, this, AlertView.Style.Alert, new SignHouseAlertListener(this));
                    a.setCancelable(true);
                    a.show();
                }
                break;
            case 40:
                submitOperation("3");
                break;
            case 20:
                String r2 = data.getExtras().getString("Result");
                if (r2.equals(warehouseIdString)) {
                    submitOperation("1");
                } else {
                    a = new AlertView(LocaleUtil.getString2(context, R.string.SignHouseActivity_e), LocaleUtil.getString2(context, R.string.SignHouseActivity_f),
                            null, new String[]{"确定"},
                            null, this, AlertView.Style.Alert, new SignHouseItemListener(this));
                    a.setCancelable(true);
                    a.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 类型为"3"时需先扫描二维码
     */
    final void handleOperation(String tmpType) {
        if (tmpType.equals("3")) {
            Intent intent = new Intent(SignHouseActivity.this, CaptureActivity.class);
            intent.putExtra("type", "3");
            // Request code 10 is not checked on return; onActivityResult acts on the result code
            // the scanner sets.
            startActivityForResult(intent, 10);
        } else {
            submitOperation(tmpType);
        }
    }

    /**
     * Posts one warehouse operation with the warehouse id, the map's vehicle plan, the waybill id
     * and the given type; the reply goes to SignHouseOperationHandler.
     */
    private void submitOperation(final String tmpType) {

        RequestParams params = new RequestParams();
        User user = MyApplication.getCurrentUser();
        params.add("warehouseId", "" + warehouseMap.getId());
        params.add("vehiclePlan", String.valueOf(warehouseMap.getVehicle_plan()));
        params.add("waybillId", "" + warehouseMap.getWaybillId());
        params.add("type", tmpType);
        HttpRequests.postWithLocation("/waybill/warehouseOperation?", params, new SignHouseOperationHandler(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_house);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        warehouseMap = (WarehouseMap) intent.getSerializableExtra("wmap");
        // Kept as text so onActivityResult can compare scan results with equals.
        warehouseIdString = "" + warehouseMap.getId();
        type = intent.getIntExtra("type", 0);
        img_bank.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context, R.string.listview_item_a));
        tv_right.setVisibility(View.GONE);
        name.setText(warehouseMap.getName());
        adress.setText(warehouseMap.getAddress());
        // The status request starts as soon as the header views are filled.
        loadStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
        }
    }
}
