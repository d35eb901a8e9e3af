/*
 * Full-screen dialog that shows the common loading layout with no title. setMessage accepts text
 * but displays nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.gardevik.tms.R;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.FullScreenDialogAct);
        // 一定要写在前面，否则运行时会产生AndroidRuntimeException:
        setupView();
    }

    private void setupView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.common_loading_dialog);
    }

    public void setMessage(String message) {
        // 废弃掉参数 message
    }
}
