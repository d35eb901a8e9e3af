/*
 * Failure reply body that holds one ErrorCode, encoded and decoded as exactly one byte.
 * Message.decode builds it through the package constructor and then calls decode, while senders
 * use the public constructor.
 */
package com.gardevik.dataplatform.protocal;

import org.apache.mina.core.buffer.IoBuffer;

public class FailBody extends MessageBody<FailBody> {

    private ErrorCode errorCode;

    /* package */ FailBody() {

    }

    public FailBody(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public Command command() {
        return Command.FAIL;
    }

    @Override
    public FailBody decode(byte[] source, int offset, int length) {
        // Reads only source[offset] and ignores length; an unrecognised byte becomes
        // UNKNOWN_MISTAKE.
        this.errorCode = ErrorCode.getByCode(source[offset]);
        return this;
    }

    @Override
    public int getContentLength() {
        return 1;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        return "--\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7--,\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + getContentLength() + ",\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8beb\uff1a" + this.errorCode.getDesc();
    }

    @Override
    public void writeTo(IoBuffer buffer) {
        // Needs a non-null errorCode, which the package constructor leaves unset until decode
        // runs.
        buffer.put(this.errorCode.getCode());
    }
}
