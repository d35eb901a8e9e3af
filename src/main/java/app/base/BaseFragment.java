/*
 * Abstract base for the app's fragments. onCreate caches the host activity, onCreateView hands
 * inflation to createView, and onActivityCreated calls initData once the views and the host both
 * exist. Subclasses also get an empty onClick to override and a toast helper for network errors.
 */
package app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.toast.ToastUtil;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public BaseActivity activity;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host activity extends BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract void initData();

    protected abstract View createView(LayoutInflater inflater);

    /**
     * 处理网络错误
     */
    public void onNetworkError(int statusCode, Throwable cause) {
        // Unlike BaseActivity.onNetworkError, this shows its toasts without checking whether the
        // host is resumed.
        if (statusCode == 0) {
            ToastUtil.showShortToast("网络超时!");
        } else {
            ToastUtil.showLongToast("网络错误:" + cause.getMessage() + statusCode);
        }
    }
}
