/*
 * Debounced click listener wired by the login view binder. Every click it accepts calls the login
 * activity's onViewClicked, whichever view was clicked; the base class filters rapid repeated
 * clicks before doClick runs.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {

    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    LoginClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
