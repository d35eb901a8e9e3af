/*
 * Shows the signed-in driver's profile: the stored user, the bound vehicle, a GPS switch and the
 * current address. createView binds the views, fills them from the user kept in preferences,
 * starts Baidu location and then registers for EventBus strings. The location listener writes
 * city, district and street into tv_address on the main thread. The GPS switch mirrors the GPS
 * provider state, and the rows open the settings, message, permission and history screens.
 */
package com.gardevik.tms.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gardevik.tms.R;
import com.gardevik.tms.activity.MAndNActivity;
import com.gardevik.tms.activity.PermissionActivity;
import com.gardevik.tms.activity.SetActivity;
import com.gardevik.tms.activity.SingleActivity;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.car_manager)
    TextView car_manager;
    @Bind(R.id.carno)
    TextView carno;
    @Bind(R.id.lly_history_bill)
    View lly_history_bill;
    @Bind(R.id.lly_message)
    View lly_message;
    @Bind(R.id.lly_permission)
    View lly_permission;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.profile_image)
    CircleImageView profile_image;
    @Bind(R.id.setting)
    ImageView setting;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.cb_gps)
    CheckBox cb_gps;

    @Bind(R.id.tv_address)
    TextView tv_address;

    // The first change of the GPS switch is ignored; later changes open the location settings
    private Boolean gpsSwitchPending = false;

    // 定位相关
    public LocationClient mLocClient = null;
    /**
     * One listener instance, registered again on each new client that startLocation builds.
     */
    public BDAbstractLocationListener myListener = new MyLocationListener();

    /**
     * Posts the vehicle id with authentication; the reply goes to VehicleNameResponseHandler,
     * which is given this fragment.
     */
    private void loadVehicle(final String vehicleId) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("vehicle_id", vehicleId);

        HttpRequests.postWithAuth("/fleet/getByVehicleId", requestParams, new VehicleNameResponseHandler(this));
    }

    /**
     * Builds a new client on every call, stopping the one before; onPause drops the client, so
     * after a pause only another call here (for example the "2" event) restarts location.
     */
    private void startLocation() {
        // Without this stop the previous client would keep running alongside the new one and
        // report to the same listener.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(getActivity());      //声明LocationClient类
        mLocClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setOpenGps(true);                                                //打开GPS
        // Address and location description are requested so that the listener receives city,
        // district and street.
        option.setIsNeedAddress(true);
        // Results come back in Baidu's bd09ll latitude/longitude coordinates.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        mLocClient.setLocOption(option);

        mLocClient.start();
    }

    /**
     * Fetches the current user by id with authentication; UserInfoResponseHandler receives the
     * reply for this fragment.
     */
    private void loadUser() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", MyApplication.getCurrentUser().getId());

        HttpRequests.postWithAuth("user/getById?", requestParams, new UserInfoResponseHandler(this));
    }

    /**
     * Delivered on the main thread, so views can be set directly. Only "2" reloads the user,
     * restarts location and resyncs the GPS switch; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(String event) {

        if (event.equals("2")) {
            loadUser();
            startLocation();
            // The switch is resynced from the provider; setChecked calls onCheckedChanged only
            // when the checked state actually flips.
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                cb_gps.setChecked(true);
            } else {
                cb_gps.setChecked(false);
            }
        }
    }

    /**
     * Fills the profile from the User stored under "user_info". With no stored user the labels and
     * click listeners stay unset, yet the GPS switch is still synced and location still starts.
     */
    private void showStoredUser() {
        User user = (User) PreferenceUtil.get(getActivity(), "user_info");

        if (user != null) {
            phone.setText(user.getPhone());
            // A car id that is null, empty or the literal text "null" counts as unbound and shows
            // the no-plate text.
            if (user.getCarId() == null || user.getCarId().equals("") || user.getCarId().equals("null")) {
                carno.setText("暂无绑定车牌");
            } else {
                carno.setText(user.getCarId());
            }
            username.setText(user.getName());

            // The fragment itself handles these clicks, in onClick below.
            setting.setOnClickListener(this);
            lly_message.setOnClickListener(this);
            lly_permission.setOnClickListener(this);
            profile_image.setOnClickListener(this);
            lly_history_bill.setOnClickListener(this);

            // Attached before the switch is synced below, so that sync can itself be the first
            // change, the one that is ignored.
            cb_gps.setOnCheckedChangeListener(this);

            // A vehicle id that is null, "0" or empty means no vehicle, so the manager label gets
            // a fixed string instead of a server lookup.
            if (user.getVehicleId() != null && !"0".equals(user.getVehicleId()) && !user.getVehicleId().equals("")) {
                loadVehicle(user.getVehicleId());
            } else {
                car_manager.setText(LocaleUtil.getString2(activity, R.string.TpersonalFragment_a));
            }
        }

        // The provider state is read once here; after that only a "2" event resyncs the switch.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            cb_gps.setChecked(true);
        } else {
            cb_gps.setChecked(false);
        }

        startLocation();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout params of the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_personal, null);
        // Views are bound before showStoredUser uses them, and EventBus registration comes last so
        // an event never reaches unbound views.
        ButterKnife.bind(this, view);
        showStoredUser();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 is handled, showing its "Result" extra in a long toast; the settings
        // screen started with request code 15 gets no handling here.
        if (resultCode == 20) {
            Bundle extras = data.getExtras();
            String result = extras.getString("Result");
            Toast.makeText(getActivity(), "result=" + result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_gps:
                // The first callback only arms the flag. setChecked calls this listener only when
                // the state really changes, so which change gets swallowed depends on the GPS
                // state at start. After that, every change, including one from the "2" event,
                // opens the location settings.
                if (gpsSwitchPending) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 15);
                }
                gpsSwitchPending = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on profile_image also reach here but match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.setting:
                Intent intent1 = new Intent(getActivity(), SetActivity.class);
                startActivity(intent1);
                break;

            case R.id.lly_message: {
                Intent intent = new Intent(getActivity(), MAndNActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.lly_permission:
                Intent intent = new Intent(getActivity(), PermissionActivity.class);
                startActivity(intent);
                break;

            case R.id.lly_history_bill:
                Intent intent3 = new Intent(getActivity(), SingleActivity.class);
                startActivity(intent3);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in createView; any running location client is
        // stopped afterwards.
        EventBus.getDefault().unregister(this);

        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The client is only dropped when it is running; a client that has already stopped stays
        // in mLocClient.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mLocClient = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives each Baidu location result; it logs the address parts and updates the address
     * label.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的结果

            StringBuffer sb = new StringBuffer(256);
            sb.append("\n获取区/县信息 : ");
            sb.append(location.getDistrict());

            sb.append("\n城市 : ");
            sb.append(location.getCity());
            sb.append("\n街道信息 : ");
            sb.append(location.getStreet());



            sb.append("\naddr : ");
            sb.append(location.getAddrStr());


            // The collected fields are logged at error level under the tag "TGP".
            Log.e("TGP", sb.toString());

            // The label is updated when any of the three parts is present; string concatenation
            // turns an absent part into the text "null".
            if (location.getCity() != null || location.getDistrict() != null || location.getStreet() != null) {
                // Posted to the main looper so the TextView is changed on the UI thread, whichever
                // thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(() ->
                        tv_address.setText(location.getCity() + location.getDistrict() + location.getStreet())
                );
            }
        }
    }
}
