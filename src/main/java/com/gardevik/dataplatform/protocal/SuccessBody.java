/*
 * Success reply body carrying an optional message, written as GBK text plus a NUL terminator. A
 * null or empty message writes nothing and gives an empty body. decode fills message only when the
 * slice is non-empty, so a zero-length body leaves it null.
 */
package com.gardevik.dataplatform.protocal;

import app.util.codec.ByteUtils;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;

public class SuccessBody extends MessageBody<SuccessBody> {

    private String message;

    /* package */ SuccessBody() {

    }

    public SuccessBody(String message) {
        this.message = message;
    }

    private int writeOrCountBytes(IoBuffer buffer, boolean countOnly) {

        // Returns before touching the buffer, so contentSize keeps whatever value it had before.
        if (this.message==null||this.message.length() == 0)
            return 0;

        try {
            buffer.putString(this.message + "\0", Charset.forName("GBK").newEncoder());
        } catch (CharacterCodingException e) {
            // An encoding failure is printed rather than rethrown, which is why writeTo declares
            // no exception.
            e.printStackTrace();
        }
        this.contentSize = buffer.position();

        return this.contentSize;
    }

    @Override
    public Command command() {
        return Command.SUCCESS;
    }

    @Override
    public SuccessBody decode(byte[] source, int offset, int length) {
        if (length > 0) {
            this.message = ByteUtils.bytesToString(source, offset, length);
        }

        return this;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // A null message is shown as empty text.
        return "--\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7--,\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + getContentLength() + ",\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7" + (this.message == null ? "" : this.message);
    }

    @Override
    public void writeTo(IoBuffer buffer) {
        writeOrCountBytes(buffer, false);
    }
}
