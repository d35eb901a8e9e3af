/*
 * On a failed refresh_token request, clears service.token first, then runs the inherited failure
 * handling, which passes 30 to scheduleTokenRefresh.
 */
package com.gardevik.tms.service;

import org.apache.http.Header;

/**
 * refresh_token方式刷新token的回复：与密码方式相同；refresh_token失效时清掉token，下次用密码重新获取
 */
class RefreshTokenResponseHandler extends TokenResponseHandler {

    RefreshTokenResponseHandler(TokenManagerService service) {
        super(service);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        service.token = null;
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
