/*
 * Hosts three fragments (WaybillFragment, MapFragment, PersonalFragment) in one container under a
 * shared header that changes per tab. onCreate binds views, then either builds default state or
 * restores it, registers the tab listener and calls updateFragment to show the fragment for
 * currentIndex. The static currentIndex and the fragmentTags list are the shared state: each tag
 * is both the header title and the fragment-manager tag. Startup also shows permission prompts,
 * updates stored image records and starts the location services. Back key-down opens a
 * confirm-exit dialog instead of passing through.
 */
package com.gardevik.tms.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import app.tms.util.AutoStartUtil;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.app.PermissionHelper;
import com.gardevik.tms.db.ImgRecord;
import com.gardevik.tms.db.PositionDatabase;
import com.gardevik.tms.fragment.MapFragment;
import com.gardevik.tms.fragment.PersonalFragment;
import com.gardevik.tms.fragment.WaybillFragment;
import com.gardevik.tms.gps.GPSLocationServer;
import com.gardevik.tms.service.PositionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btnBack)
    ImageView btnBack;
    @Bind(R.id.textHeadTitle)
    TextView textHeadTitle;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.layout_header)
    RelativeLayout layout_header;
    @Bind(R.id.img_right)
    ImageView img_right;

 
    /**
     * 当前页面索引
     */
    static int currentIndex=0;

    /**
     * Fragment标签名
     */
    private ArrayList<String> fragmentTags;

    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    private RadioGroup tabGroup;
    /**
     * Set once in onCreate; the null check there limits the image-record pass to one run per
     * activity instance.
     */
    private PositionDatabase db;
    /**
     * 恢复状态
     *
     * @param savedInstanceState
     */

    private void restoreState(Bundle savedInstanceState) {

        // Reuses the saved tags rather than rebuilding them, so findFragmentByTag matches the
        // fragments the manager restored even if the localized titles would now differ.
        // fragmentManager and the bound views must already exist, since updateFragment uses both.
        currentIndex = savedInstanceState.getInt("currIndex");
        fragmentTags = savedInstanceState.getStringArrayList("fragmentTags");
        updateFragment();
    }

    /**
     * Scans at most 30 running services and returns true on the first whose class name equals
     * className exactly, so a fully qualified name is needed; an empty list returns false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 创建新的Fragment
     *
     * @param index Fragment索引
     * @return Fragment对象
     */
    private Fragment createFragment(int index) {


        // Any index outside 0 to 2 falls through and returns null, so currentIndex must stay in
        // that range for updateFragment to work.
        Fragment fragment = null;

        switch (index) {
            case 0:
                fragment = WaybillFragment.newInstance();
                break;
            case 1:
                fragment = MapFragment.newInstance();
                break;
            case 2:
                fragment = new PersonalFragment();
                break;


        }
        return fragment;

    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog_NoTitleAndBackGround_MinWidth)
                .setMessage("确认退出物流宝?")
                .setNegativeButton("取消", new MainDialogNoopListener(this))
                .setPositiveButton("确认退出", new MainExitConfirmListener(this))
                .create()
                .show();
    }

    /**
     * 初始化默认页面索引与标签
     */
    private void initDefaultState() {
        // Starts on tab 0; the tags are built in the same order as createFragment's cases, so an
        // index means the same tab in both.
        currentIndex=0;
        fragmentTags = new ArrayList<String>(Arrays.asList(
                LocaleUtil.getString2(context, R.string.activity_main_item_waybill),
                LocaleUtil.getString2(context, R.string.activity_main_item_map),
                LocaleUtil.getString2(context, R.string.activity_main_item_ps)));
    }

    /**
     * 初始化Tab栏
     */
    private void initTabGroup() {
        tabGroup = (RadioGroup) findViewById(R.id.group);
        // The listener is registered before the first updateFragment call, which then shows the
        // fragment for the current index.
        tabGroup.setOnCheckedChangeListener(new MainTabChangeListener(this));
        updateFragment();
    }

    /**
     * 切换Fragment显示
     */
     final void updateFragment() {
        // The tag is also the visible title, e.g. index 1 shows the map item string.
        textHeadTitle.setText(fragmentTags.get(currentIndex));
        // Header per tab: tab 0 shows the message icon and the history button, tab 1 keeps the
        // header but hides both buttons, tab 2 hides the whole header.
        switch (currentIndex){
            case 0:
                img_right.setVisibility(View.VISIBLE);//消息提醒按钮
                img_right.setImageResource(R.drawable.ic_message_normal);
                layout_header.setVisibility(View.VISIBLE);
                btnBack.setImageResource(R.drawable.ic_waybill_history);
                btnBack.setVisibility(View.VISIBLE);//历史按钮
                break;
            case 1:
                img_right.setVisibility(View.GONE);//消息提醒按钮
                layout_header.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                break;
            case 2:
                img_right.setVisibility(View.GONE);
                layout_header.setVisibility(View.GONE);
                btnBack.setVisibility(View.GONE);
                break;
        }
        FragmentTransaction tx = fragmentManager.beginTransaction();

        // A fragment already registered under this tab's tag is reused; a new one is created only
        // on the first visit.
        Fragment fragment = fragmentManager
                .findFragmentByTag(fragmentTags.get(currentIndex));

        if (fragment == null) {
            fragment = createFragment(currentIndex);
        }

        // Hides every added tab fragment, the target included, so only the one shown or added
        // below ends up visible.
        for (int i = 0; i < fragmentTags.size(); i++) {

            Fragment ft = fragmentManager.findFragmentByTag(fragmentTags
                    .get(i));

            if (ft != null && ft.isAdded())

                tx.hide(ft);

        }



        // An existing fragment is shown and the index is posted on EventBus as a string, e.g. "0";
        // a new fragment is added under its tag with no event. Trace: the first visit to tab 1
        // adds MapFragment; going back to tab 0 finds WaybillFragment, shows it and posts "0".
        if (fragment.isAdded()) {
            tx.show(fragment);
            EventBus.getDefault().post(currentIndex+"");
        } else {
            tx.add(R.id.fragment_container, fragment,
                    fragmentTags.get(currentIndex));
        }

        tx.commit();

        // Applies the commit at once, so the next updateFragment's findFragmentByTag sees
        // fragments added here and does not create a second one.
        fragmentManager.executePendingTransactions();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        /*
         * 返回键被按下
		 */
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch (v.getId()) {
            case R.id.btnBack:
                // btnBack carries the history icon on tab 0 and opens SingleActivity.
                intent=new Intent(this, SingleActivity.class);
                startActivity(intent);
                break;

            case R.id.img_right:
                // img_right is visible only on tab 0, and this check also ignores its clicks on
                // any other tab.
                if (currentIndex == 0) {
                    intent=new Intent(this, MAndNActivity.class);
                    startActivity(intent);
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before the listeners are set and before updateFragment runs.
        ButterKnife.bind(this);
        img_right.setOnClickListener(this);


        btnBack.setOnClickListener(this);
        // Must be set before restoreState or initTabGroup reach updateFragment.
        fragmentManager = this.getSupportFragmentManager();
        String isCheck= getSharedPreferences("checkvalue",MODE_PRIVATE).getString("ischeck","");
        // Shows the auto-start permission dialog unless the "ischeck" preference equals "1"; a
        // missing value reads as "" and shows it.
        if( !isCheck.equals(null) && !isCheck.equals("1") ){
            AutoStartUtil.createPermissionDialog(context).show();
        }
        PermissionHelper.checkPermissions(context);
        // 判断上次背景状态
        if (savedInstanceState == null) {
            // A fresh start builds the default index and tags; a recreated activity restores the
            // saved ones first.
            initDefaultState();
            initTabGroup();
        } else {
            restoreState(savedInstanceState);
            initTabGroup();
        }
        if (db==null){
            db=PositionDatabase.getInstance(context);
            // On every startup, image records with status "1" are rewritten with status "2",
            // keeping their id, order id and images.
            List<ImgRecord> imgRecords=db.getImgRecords();
            if (imgRecords!=null&&imgRecords.size()>0){
                Log.e("启动修改数据库图片",""+imgRecords);
                for (ImgRecord img:imgRecords){
                    if (img.getStatus().equals("1")){
                        db.updateImgRecord(img.getId(), img.getOrderId(), img.getImgs(),"2");
                    }
                }
            }
        }
        // GPSLocationServer starts only when not found running. PositionService is started every
        // time; startService on a running service sends it another start request and does not
        // create a second instance.
        if (!isServiceRunning(this,"com.gardevik.tms.gps.GPSLocationServer")){
            Intent serviceIntent = new Intent(this, GPSLocationServer.class);
            startService(serviceIntent);
        }
        Intent positionServiceIntent = new Intent(this, PositionService.class);
        startService(positionServiceIntent);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "currIndex" and "fragmentTags", the same keys restoreState reads.
        outState.putInt("currIndex",currentIndex);
        outState.putStringArrayList("fragmentTags", fragmentTags);
    }

    static boolean exitFlag;
    static Handler handler=new MainStateResetHandler();
}
