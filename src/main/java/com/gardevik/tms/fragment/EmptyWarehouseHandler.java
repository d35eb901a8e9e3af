/*
 * Asynchronous HTTP response handler that keeps a WarehouseFragment reference but discards every
 * reply, because its success and failure callbacks are both empty and change nothing.
 */
package com.gardevik.tms.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyWarehouseHandler extends AsyncHttpResponseHandler {
    final WarehouseFragment fragment;

    EmptyWarehouseHandler(WarehouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
