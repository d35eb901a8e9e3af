// Stand-in for the SafeToast library (lib.toast.compat): makeText wraps android.widget.Toast.
package lib.toast.compat.core;

import android.content.Context;
import android.widget.Toast;

public final class SafeToast {
    private final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
