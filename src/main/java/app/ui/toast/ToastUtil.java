/*
 * Shows short, long and custom-layout toasts. Plain toasts go through SafeToast with the
 * application context, which is fetched from MyApplication on first use and cached in a static
 * field. Custom toasts inflate a toast layout, make its background partly transparent and set the
 * message into its toast_txt view.
 */
package app.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import lib.toast.compat.core.SafeToast;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;

public class ToastUtil {
    private static Context appContext;
    private static final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    private static Context getAppContext() {
        if (appContext == null) {
            appContext = MyApplication.getInstance().getApplicationContext();
        }
        return appContext;
    }

    /**
     * Uses the caller's context rather than the cached application context.
     */
    public static void showToast(Context ctx, CharSequence text) {
        SafeToast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        if (appContext == null) {
            // The return value is ignored; the call only fills the static field that the next line
            // reads.
            getAppContext();
        }
        SafeToast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }


    public static void showLongToast(String msg) {
        if (appContext == null) {
            getAppContext();
        }
        SafeToast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }


    /** A server's error text (errorinfo), shown long. */
    public static void showErrorToast(String msg) {
        showLongToast(msg);
    }


    public static void showCustomToast(Context ctx, String msg) {
        // A null context returns without showing anything.
        if (ctx == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(R.layout.toast, null);
        // An alpha of 180 out of 255 leaves the background about 70 % opaque.
        layout.getBackground().setAlpha(180);
        Toast toast = new Toast(ctx);
        toast.setView(layout);

        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
        toastTxt.setText(msg);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showSuccessToast(Context ctx, String msg) {

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(R.layout.toast_success, null);
        layout.getBackground().setAlpha(180);
        Toast toast = new Toast(ctx);
        toast.setView(layout);
        // Unlike the custom toast, this one is centred on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);

        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
        toastTxt.setText(msg);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
