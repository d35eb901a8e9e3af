/*
 * Hosts a ShippointFragment for the waybill passed as the Serializable extra "key_waybill", which
 * OrderHistoryActivity sets. onCreate binds the title bar, sets the title and hides the right
 * button, then adds the fragment into the content container. The back control behaves like the
 * system back key.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.fragment.ShippointFragment;

public class ReCommitActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    View img_bank;
    private void showFragment(WaybillBean waybill) {
        ShippointFragment shippointFragment = ShippointFragment.newInstance(waybill);
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added into the view with id content, which must exist in
        // activity_recommit.
        fragmentTransaction.add(R.id.content, shippointFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_bank:
                // onBackPressed is used instead of finish, so back goes through the same handling
                // as the hardware back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommit);
        ButterKnife.bind(this);
        img_bank.setOnClickListener(this);
        tv_title.setText(R.string.activity_shippoint);
        tv_right.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The waybill is passed to the fragment as read, even when the extra is absent and the
        // value is null.
        WaybillBean waybill = (WaybillBean) intent.getSerializableExtra("key_waybill");
        showFragment(waybill);
    }
}
