/*
 * Checks that TokenManagerService stores a token issued by StandInServers and replaces it on a
 * refresh request.
 */
package com.gardevik.tms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.tms.util.UserUtil;

import com.gardevik.tms.Screens;
import com.gardevik.tms.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerServiceTest {

    @Test
    public void storesTheIssuedTokenAndRefreshesIt() {
        // There is no setUp here, so the servers are served and the login saved before the service
        // is created.
        Screens.serve();
        UserUtil.saveLoginUser("13800138000", "123456", "沪A12345");
        ServiceController<TokenManagerService> service = Robolectric.buildService(TokenManagerService.class).create().startCommand(0, 1);
        Screens.settle(() -> !MyApplication.sharedPrefs.getString("kye_access_token").isEmpty());
        String first = MyApplication.sharedPrefs.getString("kye_access_token");
        assertTrue(StandInServers.store().accessTokens.containsKey(first));

        // A start with type refresh_token asks for a new token. The wait ends only once the stored
        // value differs from the first.
        service.withIntent(new Intent().putExtra("type", "refresh_token")).startCommand(0, 2);
        Screens.settle(() -> !first.equals(MyApplication.sharedPrefs.getString("kye_access_token")));
        String second = MyApplication.sharedPrefs.getString("kye_access_token");
        assertNotEquals("", second);
        assertTrue(StandInServers.store().accessTokens.containsKey(second));
        // The Store maps each token to an array whose first entry is the login's phone.
        assertEquals("13800138000", StandInServers.store().accessTokens.get(second)[0]);
        // the tokens are secrets: no log line holds them
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg.contains(first) || line.msg.contains(second));
        }
    }
}
