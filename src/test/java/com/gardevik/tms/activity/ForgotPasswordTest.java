/*
 * Tests the password-reset flow from the login screen to a new login. The first test taps the
 * retrieve link, enters a phone number on the verify screen and asks for a code. It then reads
 * that code back from StandInServers.store(), enters it and sets a new password on
 * FindPwdActivity. It checks that the store now holds the new password and that a fresh login with
 * it finishes the login screen. The second test opens the reset screen directly and makes the
 * find-password route return an HTML error page. It checks that the screen stays open and that the
 * stored password is left alone.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;

import app.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void smsCodeLeadsToANewPasswordThatLogsIn() {
        Screens.serve();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_retrieve).performClick();
        // The click only records the started intent, so the test builds MobileVerifyActivity from
        // that same intent to give it the extras the login screen put there.
        Intent verifyIntent = Screens.nextStarted();
        MobileVerifyActivity verify = Robolectric.buildActivity(MobileVerifyActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.et_phone)).setText("13800138000");
        verify.findViewById(R.id.tv_get_code).performClick();
        // The code is stored only after the request completes, so reading it before this condition
        // holds could give null and fill the field with nothing.
        Screens.settle(() -> StandInServers.store().smsCode("13800138000") != null);
        String code = StandInServers.store().smsCode("13800138000");

        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(code);
        verify.findViewById(R.id.tv_right).performClick();
        // Confirming a correct code must start FindPwdActivity; Screens.next takes that started
        // screen.
        FindPwdActivity reset = Screens.next(FindPwdActivity.class);
        ((EditText) reset.findViewById(R.id.et_new)).setText("abc7890");
        ((EditText) reset.findViewById(R.id.et_confirm)).setText("abc7890");
        reset.findViewById(R.id.tv_right).performClick();
        // The reset screen finishes only once the reply is handled, so the stored password is
        // checked after that, not straight after the click.
        Screens.settle(reset::isFinishing);
        assertEquals("abc7890", StandInServers.store().driverByPhone("13800138000").password);

        // A second login with the new password ties the stored value to what the login check
        // accepts; finishing the login screen is the sign of success here, as in
        // LoginActivityTest.
        LoginActivity again = Screens.login("13800138000", "abc7890");
        Screens.settle(again::isFinishing);
    }

    @Test
    public void anErrorPageInPlaceOfTheReplyKeepsTheNewPasswordScreen() {
        Screens.serve();
        // errorPages is keyed by route path; an HTML body comes back where the screen expects its
        // normal reply.
        StandInServers.store().errorPages.put("/tms/user/find/password", "<html><body>502 Bad Gateway</body></html>");
        FindPwdActivity reset = Robolectric.buildActivity(FindPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class)
                .setAction("1").putExtra("mobile", "13800138000")).setup().get();   // as the code screen opens it
        ((EditText) reset.findViewById(R.id.et_new)).setText("abc7890");
        ((EditText) reset.findViewById(R.id.et_confirm)).setText("abc7890");
        reset.findViewById(R.id.tv_right).performClick();
        // The condition holds once a LoadingDialog exists and is no longer showing, which marks
        // the request as ended. Asserting earlier would pass even if the reply had not been
        // handled yet.
        Screens.settle(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reset.isFinishing());
        // "123456" is the seed driver's password, which LoginActivityTest also logs in with, so an
        // unchanged value shows the error page set nothing.
        assertEquals("123456", StandInServers.store().driverByPhone("13800138000").password);
    }
}
