/*
 * Shows a screen whose back image and button both open MainActivity and then finish this activity,
 * which keeps it off the back stack.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class JHActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.img_bank)
    ImageView img_bank;
    @Bind(R.id.btn_bank)
    Button btn_bank;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_bank:
                intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.btn_bank:
                intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jh);
        // Fills img_bank and btn_bank from the layout; the listener calls below would hit null
        // fields if they ran before this.
        ButterKnife.bind(this);

        btn_bank.setOnClickListener(this);
        img_bank.setOnClickListener(this);
    }
}
