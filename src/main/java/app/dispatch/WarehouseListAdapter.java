/*
 * Binds a waybill's list of warehouse stops into list rows and turns taps on those rows into
 * dialogs, network calls and EventBus posts. getView fills each row with cargo totals, name, an
 * address that opens navigation, an optional diversion entry and, when displayMode is 0, a
 * timeline built by addLogRow from the stop's logs. The timeline's action button checks mixType,
 * the minute window read from the "house_d" preference and the waybill's slock bits before it
 * posts the WarehouseMap on EventBus, starts a capture screen or shows a booking dialog with a
 * countdown. Construction and update() both request the company list at once. Tapping the
 * diversion entry stores the stop in the static currentMap, shows the QR dialog and polls driver
 * status every five seconds on a Timer until that dialog is dismissed.
 */
package app.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.BookingDialog;
import app.dialog.LoadingDialog;
import app.dialog.MapAppSelectDialog;
import app.dialog.QrCodeDialog;
import app.dialog.ScanStatusDialog;
import app.net.ApiUrls;
import app.net.HttpRequests;
import app.tms.util.DateUtil;
import app.tms.util.LocaleUtil;
import app.tms.util.MapUtils;
import app.tms.util.PreferenceUtil;
import app.ui.click.DebouncedClickListener;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.activity.CaptureActivity;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WarehouseLogs;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.weight.DFLineLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WarehouseListAdapter extends BaseAdapter {

    /**
     * Host fragment: it supplies the Context and starts the map and capture activities, so the
     * capture result (request code 10) comes back to it.
     */
    private Fragment fragment;
    private List<WarehouseMap> warehouses;
    private ItemClickListener itemClickListener;
    Context context;
    /**
     * Countdown of the booking dialog that is open now; the dialog's dismiss listener cancels it,
     * so onFinish never runs for a closed dialog.
     */
    private CountDownTimer countDownTimer;
    private Button signButton;
    private BookingDialog signDialog;
    Vibrator vibrator;
    WaybillBean waybill;
    /**
     * Only mode 0 builds the log timeline in getView; in any other mode the row shows just totals,
     * name, address and the diversion entry.
     */
    private int displayMode;
    private String waybillId;
    static String statusCode = "0";
    private Handler handler;
    private String plateNumber;
    String companyCode;
    private Button refreshButton;
    /**
     * Last path segment of the status request, set by startPolling to "2" when the tapped stop's
     * mixType is "200", and to "1" otherwise.
     */
    private String requestType;
    /**
     * A new Timer is made on each startPolling call and is cancelled when the QR message dialog is
     * dismissed.
     */
    Timer pollTimer;
    /**
     * update() resets this to false; while it is true every row shows the diversion entry, unless
     * the waybill already has a completion time.
     */
    boolean showDiversion;
    private LoadingDialog loadingDialog;
    TextView statusView;
    String title;
    String message;
    QrCodeDialog messageDialog;
    ScanStatusDialog statusDialog;
    private RefreshListener refreshListener;
    /**
     * Base time for scheduleRefresh; while it is 0 the computed delay is far below zero, so the
     * check is posted to run at once.
     */
    long lastRefreshTime = 0;
    /**
     * One handler instance is shared by every polling request that fetchStatus sends.
     */
    AsyncHttpResponseHandler statusHandler = new DriverStatusHandler(this);
    boolean loaded = false;
    /**
     * Page that the booking dialog's refresh button asks loadBillPage for.
     */
    int currentPage = 1;
    private MapAppSelectDialog mapDialog;
    /**
     * Static, so the stop last tapped for diversion is shared across adapter instances;
     * startPolling reads its mixType, so it must be set before polling starts.
     */
    static WarehouseMap currentMap;
    @SuppressLint("HandlerLeak")
    final Handler mainHandler = new ScanMessageHandler(this);


    /**
     * The context is read from the fragment here, once, so the fragment must be attached when the
     * adapter is built. The company request then starts right away, before any row is bound.
     */
    public WarehouseListAdapter(Fragment fragment, List<WarehouseMap> warehouses, WaybillBean wb, int displayMode, String waybillId, String plateNumber) {
        this.fragment = fragment;
        this.context = this.fragment.getContext();
        this.warehouses = warehouses;
        this.waybill = wb;
        this.displayMode = displayMode;
        this.waybillId = waybillId;
        this.plateNumber = plateNumber;
        loadCompanies();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getCount() {
        return warehouses.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated and its children are cached in a ViewHolder
        // only when Android passes no old view.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.warehouse_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.addressView = convertView.findViewById(R.id.tv_address);
            holder.volumeView = convertView.findViewById(R.id.tv_total_volume);
            holder.boxesView = convertView.findViewById(R.id.tv_total_boxes);
            holder.weightView = convertView.findViewById(R.id.tv_total_weight);
            holder.lineLayout = convertView.findViewById(R.id.dfLineLayout);
            holder.diversionView = convertView.findViewById(R.id.tv_diversion);
            holder.diversionRow = convertView.findViewById(R.id.rly_diversion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind, because a recycled view would otherwise report
        // the position of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(WarehouseListAdapter.this, position);
                }
            }
        });
        final WarehouseMap wm = warehouses.get(position);
        // An empty value or the literal text "null" shows as 0; for example, "12.5" is shown as
        // "12.5" followed by the volume unit string.
        if (TextUtils.isEmpty(wm.getExt_totalVolume()) || wm.getExt_totalVolume().equals("null")) {
            holder.volumeView.setText("" + "0" + context.getString(R.string.fragment_warehouse_unit_volume));
        } else
            holder.volumeView.setText("" + wm.getExt_totalVolume() + context.getString(R.string.fragment_warehouse_unit_volume));
        if (TextUtils.isEmpty(wm.getExt_totalBoxnum()) || wm.getExt_totalBoxnum().equals("null")) {
            holder.boxesView.setText("" + 0 + context.getString(R.string.fragment_warehouse_unit_box));
        } else
            holder.boxesView.setText("" + wm.getExt_totalBoxnum() + context.getString(R.string.fragment_warehouse_unit_box));
        // The count has no unit appended, unlike volume and boxes.
        if (TextUtils.isEmpty(wm.getExt_count()) || wm.getExt_count().equals("null")) {
            holder.weightView.setText("" + "0");
        } else
            holder.weightView.setText("" + wm.getExt_count());
        // Name and address are called with equals() directly, so they must be non-null; only the
        // literal text "null" is blanked.
        if (wm.getName().equals("null"))
            holder.nameView.setText("");
        else
            holder.nameView.setText(wm.getName());
        if (wm.getAddress().equals("null"))
            holder.addressView.setText("");
        else
            holder.addressView.setText(wm.getAddress());
        // Navigation is offered only when both coordinates are above zero; otherwise the listener
        // is cleared so a recycled row does not keep the previous stop's action.
        if (wm.getLat() > 0 && wm.getLng() > 0) {
            holder.addressView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapUtils mapUtils = new MapUtils();

                    // If a map app is installed, a chooser dialog with the destination is shown;
                    // otherwise a generic geo: intent is tried, and a toast appears when no
                    // activity can take it.
                    List<String> packages = mapUtils.getInstalledMapPackages(context);
                    if (packages.size() > 0) {
                        MapAppSelectDialog.Builder mdBuilder = new MapAppSelectDialog.Builder(context);
                        mdBuilder.setLocation(wm.getLat(), wm.getLng());
                        mdBuilder.setDestinationName(wm.getAddress());
                        mdBuilder.setMapPackages(packages);
                        mapDialog = mdBuilder.build();
                        mapDialog.show();
                    } else {
                        // 构建带有经纬度的URI
                        Uri gmmIntentUri = Uri.parse("geo:" + wm.getLat() + "," + wm.getLng());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        if (mapIntent.resolveActivity(context.getPackageManager()) == null) {
                            ToastUtil.showShortToast("请先安装第三方地图软件");
                        } else {
                            fragment.startActivity(mapIntent);
                        }
                    }


                }
            }));
        } else {
            holder.addressView.setOnClickListener(null);
        }
        // The tapped stop is stored in currentMap before startPolling runs, because startPolling
        // picks the request type from currentMap's mixType.
        if (showDiversion) {
            holder.diversionView.setVisibility(View.VISIBLE);
            holder.diversionRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentMap = wm;
                    showMessageDialog(title, message);
                    startPolling();
                }
            });
        } else {
            holder.diversionView.setVisibility(View.GONE);
            holder.diversionRow.setOnClickListener(null);
        }
        // Runs after the showDiversion branch so that a completed waybill always hides the
        // diversion entry and drops its listener, whatever showDiversion is.
        if (waybill.getCompleteTime() != null && !waybill.getCompleteTime().isEmpty()) {
            holder.diversionView.setVisibility(View.GONE);
            holder.diversionRow.setOnClickListener(null);
        }
        // removeAllViews clears rows left in a recycled view. Each log becomes a history row. If
        // the last log's type equals mixType and is neither "300" nor "600", a second row with the
        // action button is added. For example, logs [100, 200] with mixType "200" give two history
        // rows plus one action row. With no logs, a single starting row with a button is added.
        if (displayMode == 0) {
            List<WarehouseLogs> logs = wm.getWarehouseLogs();

            holder.lineLayout.removeAllViews();
            if (logs != null && logs.size() > 0) {
                for (int i = 0; i < logs.size(); i++) {
                    addLogRow(wm, logs.get(i), false, holder.lineLayout);
                    if (i == logs.size() - 1 && wm.getMixType() != null && wm.getMixType().equals(logs.get(i).getType())) {
                        if (!logs.get(i).getType().equals("300") && !logs.get(i).getType().equals("600"))
                            addLogRow(wm, logs.get(i), true, holder.lineLayout);
                    }
                }
            } else {
                addLogRow(wm, null, true, holder.lineLayout);
            }

        }
        return convertView;
    }

    /**
     * Inflates one timeline row and adds it to parent. The button handler is attached to every
     * row, but only rows whose branch below makes the button visible can fire it. The switch on
     * the log type then picks the title, the date and the button text.
     */
    private void addLogRow(WarehouseMap wm, WarehouseLogs log, boolean last, DFLineLayout parent) {
        View orderStateView = LayoutInflater.from(context).inflate(R.layout.view_whlog_state_row, parent, false);
        TextView tvTitle = orderStateView.findViewById(R.id.orderState_title);
        TextView tvDate = orderStateView.findViewById(R.id.tv_date);
        Button btnMark = orderStateView.findViewById(R.id.btn_ok);
        btnMark.setOnClickListener(view -> {
            // Decision chain on click. mixType "200" opens capture and returns. "100" and "180"
            // pass through a waiting window. Otherwise, slock bit 1 with bit 2 clear opens the
            // booking dialog. Any other case ends by posting the stop on EventBus.
            if(wm.getMixType() != null && wm.getMixType().equals("200")) {
                openCapture(wm);

                return;
            } else if((wm.getMixType() != null && wm.getMixType().equals("100")) || (wm.getMixType() != null && wm.getMixType().equals("180"))) {
                // A "100" stop whose companyOrg is "dingjin" skips the window check and goes
                // straight on to the EventBus post.
                if((wm.getMixType() != null && wm.getMixType().equals("100")) && "dingjin".equals(wm.getCompanyOrg())) {
                    // "dingjin" sign-ins skip the waiting period
                } else {
                    String minuteString;
                    // The log time must be a string of digits that can be read as epoch
                    // milliseconds; otherwise a toast about the broken log is shown instead of the
                    // window check.
                    if (log == null || TextUtils.isEmpty(log.getAddtime()) || !TextUtils.isDigitsOnly(log.getAddtime())) {
                        if (wm.getMixType() != null && wm.getMixType().equals("100"))
                            ToastUtil.showCustomToast(fragment.getContext(), "签到日志异常");
                        else
                            ToastUtil.showCustomToast(fragment.getContext(), "唯智到场日志异常");
                    } else {
                        // The window length in minutes comes from the "house_d" preference; a
                        // missing or non-numeric value leaves it at 0, and 0 turns the window off
                        // in isWithinWindow.
                        minuteString = MyApplication.sharedPrefs.getValue("house_d");
                        int duration = 0;
                        if (!TextUtils.isEmpty(minuteString) && TextUtils.isDigitsOnly(minuteString))
                            duration = Integer.parseInt(minuteString);
                        // Example: a log at 10:00 with a 15-minute window blocks clicks up to and
                        // including 10:15 with a toast; after that the click falls through to the
                        // EventBus post.
                        boolean withinTimeWindow = isWithinWindow(Long.parseLong(log.getAddtime()), duration);
                        if (withinTimeWindow) {
                            if (wm.getMixType() != null && wm.getMixType().equals("100"))
                                ToastUtil.showCustomToast(fragment.getContext(), "签到完成后, 请等" + duration + "分钟确认装载");
                            else
                                ToastUtil.showCustomToast(fragment.getContext(), "到场确认后, 请等" + duration + "分钟确认装载");
                            return;
                        }
                    }
                }
            } else if((Integer.parseInt(waybill.getSlock()) & 1) == 1) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if((Integer.parseInt(waybill.getSlock()) & 2) != 2) {
                    signDialog = new BookingDialog.BookingDialogBuilder(context).build();
                    signDialog.show();
                    vibrator.vibrate(1000);
                    if (null != signDialog) {
                        if (signDialog.isShowing()) {
                            signButton = signDialog.findViewById(R.id.btn_sign);
                            refreshButton = signDialog.findViewById(R.id.btn_refresh);
                            // Refresh reloads the current bill page, tells the listener, then
                            // dismisses the dialog, which also cancels the countdown.
                            refreshButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBillPage(currentPage);
                                    if(refreshListener != null)
                                        refreshListener.onRefresh();
                                    signDialog.dismiss();
                                }
                            });
                            // Five seconds with a one-second tick: the sign button stays disabled
                            // and shows the seconds left, then onFinish enables it to post the
                            // stop.
                            countDownTimer = new SignCountDownTimer(5000, 1000, wm);
                            countDownTimer.start();
                            signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    countDownTimer.cancel();
                                }
                            });
                        }
                    }
                    return;

                }
            }
            // Default outcome: subscribers to WarehouseMap events receive the stop and handle the
            // action.
            EventBus.getDefault().post(wm);
        });

        if (log != null) {
            // String.valueOf lets the switch match the type by its text, whatever type getType
            // returns. Rows with last false are dated history entries; rows with last true carry
            // the prompt and button.
            switch (String.valueOf(log.getType())) {
                case "100":
                    if (!last) {
                        // Operating "1" selects the auto sign-in wording for the history row.
                        if (log.getOperating() != null && log.getOperating().equals("1")) {
                            tvTitle.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_l_auto_hint));
                        } else {
                            tvTitle.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_l_hint));
                        }
                        tvDate.setText(DateUtil.formatTimestamp(log.getAddtime()));
                        btnMark.setVisibility(View.GONE);
                        parent.addView(orderStateView);
                    } else {
                        // "dingjin" stops get their own prompt and button text, and break leaves
                        // the case early so the generic texts below are not applied.
                        if (wm.getCompanyOrg() != null && wm.getCompanyOrg().equals("dingjin")) {
                            tvTitle.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_e));
                            tvDate.setVisibility(View.GONE);
                            btnMark.setVisibility(View.VISIBLE);
                            btnMark.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_f));
                            parent.addView(orderStateView);
                            break;
                        }
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_a));
                        tvDate.setVisibility(View.GONE);
                        btnMark.setVisibility(View.VISIBLE);
                        btnMark.setText(LocaleUtil.getString2(context, R.string.ShippiotNewAdapter_d));
                        parent.addView(orderStateView);
                    }
                    break;
                case "200":
                    if (!last) {
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.ShippiotNewAdapter_b_hint));
                        tvDate.setText(DateUtil.formatTimestamp(log.getAddtime()));
                        btnMark.setVisibility(View.GONE);
                        parent.addView(orderStateView);
                    } else {
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_c));
                        tvDate.setVisibility(View.GONE);
                        btnMark.setVisibility(View.VISIBLE);
                        // Button text depends on the stop's type 1, 2 or 3; any other type keeps
                        // the text from the layout.
                        if (wm.getType() == 1)
                            btnMark.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_b));
                        else if (wm.getType() == 2)
                            btnMark.setText("门单拍照");
                        else if (wm.getType() == 3)
                            btnMark.setText("自动离场");
                        parent.addView(orderStateView);
                    }
                    break;
                case "180":
                    if (!last) {
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_g));
                        tvDate.setText(DateUtil.formatTimestamp(log.getAddtime()));
                        btnMark.setVisibility(View.GONE);
                        parent.addView(orderStateView);
                    } else {
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_a));
                        tvDate.setVisibility(View.GONE);
                        btnMark.setVisibility(View.VISIBLE);
                        btnMark.setText(LocaleUtil.getString2(context, R.string.ShippiotNewAdapter_d));
                        parent.addView(orderStateView);
                    }
                    break;
                case "300":
                    if (!last) {
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_c_hint));
                        tvDate.setText(DateUtil.formatTimestamp(log.getAddtime()));
                        btnMark.setVisibility(View.GONE);
                        parent.addView(orderStateView);
                    } else {
                        // On this last row the button stays hidden, even though its text is set.
                        tvTitle.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_c));
                        tvDate.setVisibility(View.GONE);
                        btnMark.setVisibility(View.GONE);
                        btnMark.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_c));
                        parent.addView(orderStateView);
                    }
                    break;
                case "400":
                    // Only the title and button are hidden; the date view keeps whatever the
                    // layout holds.
                    tvTitle.setVisibility(View.GONE);
                    btnMark.setVisibility(View.GONE);
                    parent.addView(orderStateView);
                    break;
                case "600":
                    tvTitle.setText(LocaleUtil.getString2(context, R.string.ShippiotNewAdapter_e));
                    // The date is cleared, so the row shows only the title.
                    tvDate.setText("");
                    btnMark.setVisibility(View.GONE);
                    parent.addView(orderStateView);
                    break;
                default:
                    // Unknown log types add the inflated row without changing it.
                    parent.addView(orderStateView);
                    break;
            }
        } else {
            // With no log at all, the starting prompt and a visible button are shown.
            tvTitle.setText(LocaleUtil.getString2(context, R.string.SignHouseActivity_l));
            tvDate.setVisibility(View.GONE);
            btnMark.setVisibility(View.VISIBLE);
            btnMark.setText(LocaleUtil.getString2(context, R.string.WarehouseAdapter_d));
            parent.addView(orderStateView);
        }
    }

    /**
     * Any exception from dismiss, for example after the window is gone, is printed and not
     * rethrown.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is created lazily and never shown twice; it cannot be cancelled by back or by
     * touching outside.
     */
    public void showLoading() {
        ensureLoadingDialog();
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Called after the booking dialog's refresh button is used and after the scan status dialog is
     * dismissed.
     */
    public static interface RefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(RefreshListener rl) {
        refreshListener = rl;
    }


    /**
     * Replaces the data, hides the diversion entry and asks for companies again; it does not call
     * notifyDataSetChanged, so the caller must do that to redraw.
     */
    public void update(List<WarehouseMap> warehouses, String waybillId, String plateNumber, WaybillBean wb) {
        this.warehouses = warehouses;
        this.waybillId = waybillId;
        showDiversion = false;
        this.plateNumber = plateNumber;
        this.waybill = wb;
        loadCompanies();
    }

    static class ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView volumeView;
        TextView boxesView;
        TextView weightView;
        private DFLineLayout lineLayout;
        private TextView diversionView;
        private View diversionRow;
    }

    public static interface ItemClickListener {
        void onItemClick(BaseAdapter adapter, int pos);
    }

    /**
     * Checks run in order: waybill id, then the logged-in user's phone, then the plate. The first
     * one that fails shows a toast and stops the request. Only the waybill id is sent, with a
     * 30-second timeout, and CompanyHandler receives this adapter.
     */
    private void loadCompanies() {
        RequestParams p = new RequestParams();
        User user = (User) PreferenceUtil.getObject(context, "user_info");
        if (TextUtils.isEmpty(waybillId)) {
            ToastUtil.showShortToast("路单ID无效，请刷新路单页");
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            ToastUtil.showShortToast("登录失效，请重新登录");
            return;
        }
        if (TextUtils.isEmpty(plateNumber)) {
            ToastUtil.showShortToast("车牌号无效，请重新登录");
            return;
        }
        p.add("waybillId", waybillId);
        HttpRequests.postWithLocationAndTimeout(
                "http://tms.example/tms/waybill/getCompanies", p, 30000, new CompanyHandler(this)
        );
    }

    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The dialog is built once and reused: later calls only replace its content. The callback
     * handler is bound when it is first built.
     */
    private void showMessageDialog(String title, String message) {
        if (messageDialog == null) {
            QrCodeDialog.Builder mBuilder = new QrCodeDialog.Builder(context);
            mBuilder.setQrContent(title);
            mBuilder.setHintText(message);
            mBuilder.setCallback(new QrCodeRequestHandler(this));
            messageDialog = mBuilder.build();
        } else {
            messageDialog.setContent(title, message);
        }
        messageDialog.show();
    }

    /**
     * Runs on the poll Timer's thread; the URL is driverInUrl followed by the waybill id, a slash
     * and requestType.
     */
    private void fetchStatus() {
        HttpRequests.getWithToken(
                ApiUrls.driverInUrl + waybillId + "/" + requestType, statusHandler
        );
    }

    /**
     * Besides the waybill id and the user's phone, it needs a non-empty companyCode; the code and
     * the waybill id form the request path.
     */
    final void loadQrCode() {
        User user = (User) PreferenceUtil.getObject(context, "user_info");
        if (TextUtils.isEmpty(waybillId)) {
            ToastUtil.showShortToast("路单ID无效，请刷新路单页");
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            ToastUtil.showShortToast("登录失效，请重新登录");
            return;
        }
        if (TextUtils.isEmpty(companyCode)) {
            ToastUtil.showShortToast("获取二维码失败(no company), 请刷新重试");
            return;
        }
        HttpRequests.getWithToken(
                "http://cloud.example/interaction/api/v1/qrcode/get/" + waybillId + "/" + companyCode, new DispatchHandler(this)
        );
    }

    /**
     * Uses the code of the first stop only, so the list must not be empty when this runs.
     */
    final void checkQrCodeNeed() {
        HttpRequests.getWithToken(
                "http://cloud.example/interaction/api/qrcode/queryNeed/" + warehouses.get(0).getCode() + "/" + companyCode, new QrCodeHandler(this)
        );
    }

    /**
     * Same checks as loadCompanies; the waybill id and companyCode in the path pick the QR code to
     * fetch again.
     */
    final void reloadQrCode() {
        User user = (User) PreferenceUtil.getObject(context, "user_info");
        if (TextUtils.isEmpty(waybillId)) {
            ToastUtil.showShortToast("路单ID无效，请刷新路单页");
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            ToastUtil.showShortToast("登录失效，请重新登录");
            return;
        }
        if (TextUtils.isEmpty(plateNumber)) {
            ToastUtil.showShortToast("车牌号无效，请重新登录");
            return;
        }
        RequestParams p = new RequestParams();
        p.add("companies", companyCode);
        p.add("waybillId", waybillId);
        HttpRequests.getWithToken(
                "http://cloud.example/interaction/api/v1/qrcode/reget/" + waybillId + "/" + companyCode, new RedispatchHandler(this)
        );
    }

    /**
     * The interval is 4.5 minutes (270000 ms). If the last refresh was 60 s ago, the check runs in
     * 210000 ms. Each call makes a new Handler on the calling thread's looper and replaces the
     * field, so cancelScheduled clears only the latest one.
     */
    final void scheduleRefresh() {
        long delay = 4 * 60 * 1000 + 30 * 1000;
        long current = System.currentTimeMillis();
        long remaining = delay - (current - lastRefreshTime);
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                checkQrCodeNeed();
            }
        };
        // check again once the remaining part of the refresh interval has passed
        handler.postDelayed(runnable, remaining);
    }

    /**
     * Before the first scheduleRefresh the handler is null; the exception that causes is
     * swallowed.
     */
    public void cancelScheduled() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
    }

    /**
     * run executes on the Timer's background thread, not on the main thread.
     */
    class PollTask extends TimerTask {

        @Override
        public void run() {
            fetchStatus();
        }
    }

    /**
     * Polling happens only when slock bit 1 is set. The first fetch comes after 100 ms, then one
     * every 5 s. showMessageDialog has already shown the dialog, so its dismiss listener is
     * attached; dismissing it clears statusView and stops the timer. Dismissing the status dialog
     * asks the listener to refresh.
     */
    private void startPolling() {
        if ((Integer.parseInt(waybill.getSlock()) & 1) == 1) {
            requestType = "1";
            if (WarehouseListAdapter.currentMap.getMixType() != null && WarehouseListAdapter.currentMap.getMixType().equals("200")) {
                requestType = "2";
            }
            pollTimer = new Timer();

            pollTimer.schedule(new PollTask(), 100, 5000);
            if (null != messageDialog) {
                if (messageDialog.isShowing()) {
                    messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (statusView != null) {
                                statusView.setText(null);
                            }
                            pollTimer.cancel();
                        }
                    });
                }
            }

            if (null != statusDialog) {
                if (statusDialog.isShowing()) {
                    statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (refreshListener != null)
                                refreshListener.onRefresh();
                        }
                    });
                }
            }
        }
    }
    /**
     * Posts to the main looper so the activity start or event runs on the UI thread. Type 1 opens
     * CaptureActivity with the extra "type" set to "3" and the stop as "wmap"; other types post
     * the stop on EventBus.
     */
    private void openCapture(final WarehouseMap wm) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if(wm.getType() == 1) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("type", "3");
                Bundle bundle = new Bundle();
                bundle.putSerializable("wmap", wm);
                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, 10);
            } else {
                EventBus.getDefault().post(wm);
            }
        });
    }

    /**
     * Drives the booking dialog's sign button: it is disabled with a seconds label while counting
     * down, then enabled to post the stored stop.
     */
    class SignCountDownTimer extends CountDownTimer {
        private WarehouseMap warehouse;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SignCountDownTimer(long millisInFuture, long countDownInterval, WarehouseMap wm) {
            super(millisInFuture, countDownInterval);
            this.warehouse = wm;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            // Once enabled, a tap posts the stop for the EventBus subscribers and closes the
            // dialog, which also cancels this timer.
            signButton.setClickable(true);
            signButton.setTextColor(context.getResources().getColor(R.color.color_title));
            signButton.setText(context.getResources().getString(R.string.true_sign));
            signButton.setOnClickListener(v -> {
                EventBus.getDefault().post(warehouse);
                if (null != signDialog) {
                    if (signDialog.isShowing()) {
                        signDialog.dismiss();
                    }
                }
            });
        }

        @SuppressLint({"ResourceAsColor", "SetTextI18n"})
        @Override
        public void onTick(long millisUntilFinished) {
            signButton.setClickable(false);
            // Seconds are rounded up by adding 1 to the whole seconds: 4300 ms left gives 4 + 1,
            // so "5 s" is shown.
            signButton.setText(context.getResources().getString(R.string.true_sign) + "(" + Math.addExact(millisUntilFinished / 1000, 1) + " s)");

        }
    }
    /**
     * A window of 0 minutes never blocks. Otherwise the result stays true until the current time
     * is past the log time plus the window; the exact end moment still counts as inside.
     */
    private boolean isWithinWindow(long logTime, int minutes) {
        if (minutes == 0) {
            return false;
        }

        // 转换 logTime 为 Date 对象
        Date submissionTime = new Date(logTime);

        // 计算允许的时间窗口
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(submissionTime);

        calendar.add(Calendar.MINUTE, minutes);
        Date windowEnd = calendar.getTime();

        // 获取当前时间
        Date now = new Date();

        // 判断当前时间是否在允许的时间窗口内
        return !now.after(windowEnd);
    }
    /**
     * Asks for one page of 10 bills with status "000" for the current user's phone, so a current
     * user must exist; RefreshHandler receives this adapter.
     */
    void loadBillPage(int page) {
        RequestParams requestParams = new RequestParams();
        User user = MyApplication.getCurrentUser();
        requestParams.add("page", ""+page);
        requestParams.add("rows", "10");
        requestParams.add("phone", user.getPhone());
        requestParams.add("status", "000");
        HttpRequests.postWithLocation(
                "/waybill/getBillListByPhone?", requestParams, new RefreshHandler(this)
        );


    }
}
