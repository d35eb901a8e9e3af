/*
 * Pages through the image URLs of a SignPicRequest passed as the bean extra, shows a position
 * label, and closes on either button, setting RESULT_OK first only for confirm.
 */
package com.gardevik.tms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dispatch.ImagePagerAdapter;
import app.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.SignPicRequest;
import com.gardevik.tms.view.PhotoViewPager;

import java.util.List;

public class SignPicBrowserActivity extends BaseActivity {

    private ImagePagerAdapter adapter;
    private SignPicRequest request;
    @Bind(R.id.view_pager_photo)
    PhotoViewPager mViewPager;
    @Bind(R.id.tv_image_count)
    TextView mTvImageCount;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.btn_cancel)
    Button btnCancel;


    List<String> imageUrls;
    int currentPosition = 0;

    private void initPager() {
        Bundle extras = getIntent().getExtras();
        // The bean extra must be present, since request and its URL list are used without a check.
        request = extras.getParcelable("bean");
        imageUrls = request.getRequestUrls();
        adapter = new ImagePagerAdapter(imageUrls, this);
        mViewPager.setAdapter(adapter);
        // Starts at position 0 without animation, so the label first reads 1/N, e.g. 1/3 for three
        // URLs; later page changes go to PageChangeListener.
        mViewPager.setCurrentItem(currentPosition, false);
        mTvImageCount.setText((currentPosition + 1) + "/" + imageUrls.size());
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pic_browser);
        ButterKnife.bind(this);
        initPager();
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                setResult(Activity.RESULT_OK);
                // 确认后同样关闭页面
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
