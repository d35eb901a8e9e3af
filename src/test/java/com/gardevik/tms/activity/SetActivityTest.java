/*
 * Exercises the settings screen and the screens it opens: password change, about, feedback with
 * its error-log mail, and logout. setUp starts the served backend, signs in and builds SetActivity
 * for every test. The assertions then read the shared Store of StandInServers, the saved login of
 * UserUtil and Robolectric's latest toast or dialog. Replies arrive asynchronously, so most checks
 * first let Screens.settle run until a condition holds rather than asserting straight after a
 * click.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.LoadingDialog;
import app.tms.util.ErrorLogWriter;
import app.tms.util.UserUtil;
import standin.StandInServers;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private SetActivity settings;

    @Before
    public void setUp() {
        Screens.serve();
        Screens.signIn();
        settings = Robolectric.buildActivity(SetActivity.class).setup().get();   // the personal tab's gear opens it plainly
    }

    /**
     * The driver record the store keeps under this phone number, which is the account the
     * error-log mail names; tests read its password and online fields after each action.
     */
    private static Store.Driver seedDriver() {
        return StandInServers.store().driverByPhone("13800138000");
    }

    /**
     * Opens the change-password screen from settings, fills the original, new and confirmation
     * fields, and taps the title bar's right button. It returns the screen so callers can check
     * whether it finished. Each call opens a fresh screen, so one test can call it twice.
     */
    private ChangePasswordActivity changePassword(String origin, String fresh, String confirm) {
        settings.findViewById(R.id.lly_change_password).performClick();
        ChangePasswordActivity screen = Screens.next(ChangePasswordActivity.class);
        ((EditText) screen.findViewById(R.id.et_origin)).setText(origin);
        ((EditText) screen.findViewById(R.id.et_new)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_confirm)).setText(confirm);
        screen.findViewById(R.id.tv_right).performClick();
        return screen;
    }

    /**
     * Clicks the first touchable TextView in the dialog whose text equals the label exactly. If
     * none matches, it fails with the label as the message, so a renamed button shows up as that
     * assertion error.
     */
    private static void press(Dialog dialog, String button) {
        for (View b : dialog.getWindow().getDecorView().getTouchables())
            if (b instanceof TextView && ((TextView) b).getText().toString().equals(button)) { b.performClick(); return; }
        throw new AssertionError(button);
    }

    @Test
    public void driverChangesThePasswordReadsAboutSendsFeedbackAndLogsOut() {
        changePassword("123456", "abcdef", "abcdef");
        Screens.settle(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new password reaches the driver record in the store, not only the screen.
        assertEquals("abcdef", seedDriver().password);
        assertEquals("abcdef", UserUtil.getSavedLoginUser().password);     // the remembered login follows

        settings.findViewById(R.id.lly_about).performClick();
        assertEquals("关于物流宝", ((TextView) Screens.next(AboutWLBActivity.class).findViewById(R.id.tv_title)).getText().toString());

        settings.findViewById(R.id.lly_feedback).performClick();
        FeedBackActivity feedback = Screens.next(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_title)).setText("签收页卡顿");
        feedback.findViewById(R.id.btn_commit).performClick();
        Screens.settle(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The typed title and a user_id are both stored with the first feedback entry.
        assertEquals("签收页卡顿", StandInServers.store().feedbacks.get(0).get("title"));
        assertEquals("1001", StandInServers.store().feedbacks.get(0).get("user_id"));

        settings.findViewById(R.id.btn_exit).performClick();
        // Confirms the logout dialog; after that the settings screen finishes and the driver
        // record is no longer online.
        press(ShadowDialog.getLatestDialog(), "确定");
        Screens.settle(settings::isFinishing);
        assertFalse(seedDriver().online);
    }

    @Test
    public void refusedPasswordChangesLeaveThePasswordAsItWas() {
        changePassword("000000", "abcdef", "abcdef");
        // The wrong original password is refused only after the request round-trip, so the test
        // waits for that toast before the second attempt.
        Screens.settle(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        changePassword("123456", "abcdef", "abcdeg");
        // A mismatched confirmation is caught on the screen itself: the toast is there right after
        // the click, with no settle needed.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither attempt changed the stored password.
        assertEquals("123456", seedDriver().password);
    }

    @Test
    public void anErrorPageInPlaceOfTheReplyLeavesThePasswordAsItWas() {
        // Registers an HTML error page for the password endpoint, so the reply is not the data the
        // screen expects.
        StandInServers.store().errorPages.put("/tms/user/update/password", "<html><body>502 Bad Gateway</body></html>");
        ChangePasswordActivity screen = changePassword("123456", "abcdef", "abcdef");
        // Waits until the loading dialog the request opened has been dismissed, which marks that
        // the failed request is over.
        Screens.settle(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open and the remembered login keeps the old password.
        assertFalse(screen.isFinishing());
        assertEquals("123456", UserUtil.getSavedLoginUser().password);
    }

    @Test
    public void errorLogIsZippedMailedAndCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes one error-log entry so the log directory has a file to zip.
        ErrorLogWriter.appendErrorLog(app, "上传失败: timeout");
        settings.findViewById(R.id.lly_feedback).performClick();
        FeedBackActivity feedback = Screens.next(FeedBackActivity.class);
        // The feedback screen's right title button mails the error log; it does not send the typed
        // feedback.
        feedback.findViewById(R.id.tv_right).performClick();
        Screens.settle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        MimeMessage mail = StandInServers.mails().get(0);
        assertTrue(mail.getSubject().startsWith("TMS异常日志_"));
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        // The first body part is the text naming the account, and the second is the zip
        // attachment.
        assertEquals("账号：13800138000", parts.getBodyPart(0).getContent().toString());
        assertEquals("ErrorLog.zip", parts.getBodyPart(1).getFileName());
        // After a successful send the log directory is left empty.
        assertEquals(0, app.getExternalFilesDir("ErrorLog").list().length);
    }
}
