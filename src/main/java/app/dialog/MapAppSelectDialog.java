/*
 * Bottom sheet that opens a route or location for one destination in an installed map app. The
 * Builder stores the coordinates, destination name and a list of package names, inflates the
 * layout and anchors the window at the bottom. onCreate sets the layout again, finds the three
 * buttons and calls showMapApps, which shows and wires only the buttons whose package names appear
 * in that list. Each open method dismisses the dialog and then starts an ACTION_VIEW intent with a
 * URI built from the stored fields.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.tms.util.MapUtils;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Position;

import java.util.List;

/**
 * 地图应用选择
 */
public class MapAppSelectDialog extends Dialog {
    private Context context;
    private TextView baiduButton;
    private TextView gaodeButton;
    private TextView tencentButton;

    private double latitude;
    private double longitude;
    private String destinationName;

    /**
     * Package names supplied by the caller. showMapApps matches its entries by substring and needs
     * a non-null list.
     */
    private List<String> mapPackages;

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private double latitude;
        private double longitude;
        private String destinationName;
        private List<String> mapPackages;

        public Builder setLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public Builder setDestinationName(String destinationName) {
            this.destinationName = destinationName;
            return this;
        }

        public Builder setMapPackages(List<String> mapPackages) {
            this.mapPackages = mapPackages;
            return this;
        }

        public MapAppSelectDialog build() {
            MapAppSelectDialog dialog = new MapAppSelectDialog(context, R.style.BottomDialog);
            dialog.latitude = this.latitude;
            dialog.longitude = this.longitude;
            dialog.destinationName = this.destinationName;
            dialog.mapPackages = this.mapPackages;
            // onCreate later calls setContentView with the same layout, so the buttons it finds
            // come from that second inflation, not from this view.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_app_select, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // Gravity and the BottomDialog_Animation style are applied to the window before the
            // dialog is shown.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            return dialog;
        }
    }

    public MapAppSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_app_select);
        baiduButton = (TextView) findViewById(R.id.map_toast_baidubt);
        gaodeButton = (TextView) findViewById(R.id.map_toast_gaodebt);
        tencentButton = (TextView) findViewById(R.id.map_toast_tencentbt);

        showMapApps();
    }

    public void showMapApps() {
        // Each entry is tested against the three names in order, and only the first match runs.
        // Duplicate entries repeat the same setup. Buttons whose names never appear keep the
        // visibility set by the layout.
        for (int i = 0; i < this.mapPackages.size(); i++) {
            if (this.mapPackages.get(i).contains("com.autonavi.minimap")) {
                gaodeButton.setVisibility(View.VISIBLE);
                setMapIcon(gaodeButton, "com.autonavi.minimap");
                // Each lambda passes the dialog's stored context to its open method, which starts
                // the activity from that context after dismissing.
                gaodeButton.setOnClickListener(v -> openGaodeMap(context));
            } else if (this.mapPackages.get(i).contains("com.baidu.BaiduMap")) {
                baiduButton.setVisibility(View.VISIBLE);
                setMapIcon(baiduButton, "com.baidu.BaiduMap");
                baiduButton.setOnClickListener(v -> openBaiduMap(context));
            } else if (this.mapPackages.get(i).contains("com.tencent.map")) {
                setMapIcon(tencentButton, "com.tencent.map");
                tencentButton.setOnClickListener(v -> openTencentMap(context));
                tencentButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void openBaiduMap(Context context) {
        // This URI uses the stored coordinates as they are, while the other two open methods first
        // pass them through MapUtils.correctCoordinate.
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/geocoder?location=" + latitude + "," + longitude));
        // The dialog is dismissed before startActivity. If no installed app handles the URI,
        // startActivity throws ActivityNotFoundException after the sheet is already gone.
        dismiss();
        context.startActivity(intent);
    }

    /**
     * The callers pass only names found in mapPackages; a name not installed gets no icon.
     */
    public void setMapIcon(TextView button, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);//包名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // setCompoundDrawables uses the bounds already set on the drawable, so a 144 by 144 pixel
        // box is assigned first. The icon goes to the left of the text.
        Drawable iconDrawable = ai.loadIcon(pm);
        //调整位置，大小
        iconDrawable.setBounds(0, 0, 144, 144);
        button.setCompoundDrawables(iconDrawable, null, null, null);
    }

    public void openGaodeMap(Context context) {
        // Converts the stored coordinates before building the route URI. The start coordinates are
        // left empty and the start name is 我的位置.
        Position proPosition = MapUtils.correctCoordinate(this.latitude, this.longitude);

        // The destination name is URI-encoded, so spaces and non-ASCII text stay inside the dname
        // query value.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(
                "androidamap://route?sourceApplication=" + "appName" +
                        "&slat=&slon=&sname=我的位置" +
                        "&dlat=" + proPosition.getLat() +
                        "&dlon=" + proPosition.getLon() +
                        "&dname=" + Uri.encode(this.destinationName) +
                        "&dev=0&t=2")
        );
        dismiss();
        context.startActivity(intent);
    }

    public void openTencentMap(Context context) {
        // Applies the same conversion as the route method above. The URI places the encoded name
        // in to and the converted latitude,longitude pair in tocoord, and leaves from and
        // fromcoord empty.
        Position proPosition = MapUtils.correctCoordinate(this.latitude, this.longitude);
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(
                "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" +
                        Uri.encode(this.destinationName) +
                        "&tocoord=" + proPosition.getLat() +
                        "," + proPosition.getLon() +
                        "&policy=0&referer=" + "appName"
        ));
        dismiss();
        context.startActivity(intent);
    }
}
