/*
 * Message body for the UNKNOWN command: decode turns the given byte range into a string that
 * getUnknown returns, and toString prints a fixed label followed by the inherited content length.
 */
package com.gardevik.dataplatform.protocal;

import app.util.codec.ByteUtils;

import org.apache.mina.core.buffer.IoBuffer;

public class UnknownBody extends MessageBody<UnknownBody> {
    private String unknown;

    UnknownBody() {}

    @Override
    public Command command() {
        return Command.UNKNOWN;
    }

    @Override
    public UnknownBody decode(final byte[] content, final int offset, final int contentLength) {
        // Only contentLength bytes starting at offset are read; returning this lets the decoded
        // body be used in the same expression.
        unknown = ByteUtils.bytesToString(content, offset, contentLength);
        return this;
    }

    @Override
    public void writeTo(IoBuffer buffer) {

    }

    public String getUnknown() {
        return unknown;
    }

    @Override
    public String toString() {
        return "-\u672a\u77e5\u951f\u65a4\u62f7\u951f\u65a4\u62f7-,\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7\u951f\u65a4\u62f7"
                + getContentLength();
    }
}
