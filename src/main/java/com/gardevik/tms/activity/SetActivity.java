/*
 * Runs the settings screen. onCreate binds the views, fills the title and version text, hides the
 * right-hand header text and makes the activity the single click listener for its controls.
 * onClick routes by view id: it opens the password, feedback and about screens, closes the screen
 * on the back button, and asks for confirmation before leaving. The confirmation dialog hands this
 * activity to SetActivityAlertListener. exitApp and logout are package-visible final methods: the
 * first ends the app through AppManager, and the second posts the current user's plate and id to
 * the logout endpoint.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.tms.util.VersionUtil;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.app.AppManager;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.loopj.android.http.RequestParams;

import app.net.HttpRequests;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until logout fills it from MyApplication.getCurrentUser.
     */
    User user = null;
    private String sign;
    @Bind(R.id.btn_exit)
    Button btn_exit;
    @Bind(R.id.lly_change_password)
    View lly_change_password;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.lly_feedback)
    View lly_feedback;
    @Bind(R.id.lly_about)
    View lly_about;
    @Bind(R.id.tv_version)
    TextView tv_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Must run after setContentView, since the generated binder looks the ids up in the
        // inflated layout; every @Bind field is null before this call.
        ButterKnife.bind(this);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(LocaleUtil.getString2(context,R.string.SetActivity_a));
        // Holds the "sign2" extra of the launching intent, which is null when that intent did not
        // supply it.
        sign = getIntent().getStringExtra("sign2");
        btn_exit.setOnClickListener(this);
        lly_change_password.setOnClickListener(this);
        img_bank.setOnClickListener(this);
        lly_feedback.setOnClickListener(this);
        lly_about.setOnClickListener(this);
        tv_version.setText(VersionUtil.getVersionName(this));
    }


    private void showExitDialog() {
        // The dialog has a cancel button plus one further button, and its clicks go to a
        // SetActivityAlertListener built around this activity; setCancelable lets the user also
        // dismiss it without choosing.
        AlertView alert = new AlertView("\u63d0\u793a",
                "\u5728\u8fd0\u8f93\u8fc7\u7a0b\u4e2d\uff0c\u5e0c\u671b\u60a8\u80fd\u4fdd\u6301App\u8fd0\u884c\u3002\n \u5982\u679c\u60a8\u9000\u51fa\u5e94\u7528\u7a0b\u5e8f\uff0c\u8fd9\u53ef\u80fd\u5bfc\u81f4TMS\u7cfb\u7edf\u5bf9\u60a8\u7684\u8fd0\u8f93\u7ee9\u6548\u8003\u6838\u4ea7\u751f\u8d1f\u9762\u5f71\u54cd\u3002\n\u8bf7\u786e\u8ba4\u662f\u5426\u9000\u51fa?",
                "\u53d6\u6d88", new String[]{"\u786e\u5b9a"},
                null, context, AlertView.Style.Alert, new SetActivityAlertListener(this));
        alert.setCancelable(true);
        alert.show();
    }




    final void exitApp() {
        AppManager.getInstance().exit(getApplicationContext());
    }

    final void logout(){
        RequestParams params = new RequestParams();
        // Expects a logged-in user, since its car id and id are read without a null check; the
        // handler built around this activity receives the outcome of the request.
        user = MyApplication.getCurrentUser();
        params.put("plate", user.getCarId());
        params.put("user_id", user.getId());
        HttpRequests.postWithAuth( "user/logout?", params, new SetActivityResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // tv_right and tv_version get no listener in onCreate, so only the five registered ids can
        // reach this switch; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_exit:
                showExitDialog();
                break;
            case R.id.lly_change_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.img_bank:
                finish();
                break;
            case R.id.lly_feedback:
                intent=new Intent(this,FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.lly_about:
                intent=new Intent(this,AboutWLBActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
