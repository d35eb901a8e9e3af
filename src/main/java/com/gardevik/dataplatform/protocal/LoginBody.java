/*
 * Login request body carrying four strings, packed as [project]+[org]+[user]+[pass] followed by a
 * NUL and encoded as GBK. writeOrCountBytes builds that text on each call and either measures its
 * encoded size for getContentLength or writes it for writeTo, so the two always agree on the size.
 * decode reverses the packing: it trims the outer brackets and the NUL, then splits on the ]+[
 * separators.
 */
package com.gardevik.dataplatform.protocal;

import app.util.codec.ByteUtils;

import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;

public class LoginBody extends MessageBody<LoginBody> {

    private String project;
    private String org;
    private String user;
    private String pass;

    /* package */ LoginBody() {

    }

    public LoginBody(String project, String org, String user, String pass) {
        this.project = project;
        this.org = org;
        this.user = user;
        this.pass = pass;
    }

    /**
     * A null field is joined as the text "null". Example: p, o, u, x give "[p]+[o]+[u]+[x]\0",
     * which is 16 characters and 16 GBK bytes.
     */
    private int writeOrCountBytes(IoBuffer buffer, boolean countOnly) throws CharacterCodingException {
        String content = "[" + this.project + "]+[" + this.org + "]+[" + this.user + "]+[" + this.pass + "]" + "\0";

        // Counting works without a buffer: only the GBK-encoded size is measured
        if (countOnly) {
            return Charset.forName("GBK").newEncoder().encode(CharBuffer.wrap(content)).remaining();
        }

        // The bytes written are taken as a position difference, so the count stays correct when
        // the buffer already holds the frame's leading fields.
        int count = buffer.position();

        buffer.putString(content, Charset.forName("GBK").newEncoder());

        return buffer.position() - count;
    }

    @Override
    public Command command() {
        return Command.LOGIN;
    }

    @Override
    public LoginBody decode(byte[] source, int offset, int length) {
        // Any trailing field missing from the input keeps its previous value, which is null on a
        // fresh instance.
        String s = ByteUtils.bytesToString(source, offset, length);
        if (s.startsWith("[")) {
            s = s.substring(1);
        }
        if (s.endsWith("\0")) {
            s = s.substring(0, s.length() - 1);
        }
        // Drops the closing bracket before splitting. Trace: "[p]+[o]+[u]+[x]\0" becomes
        // "p]+[o]+[u]+[x" and splits into p, o, u and x.
        String[] fields = s.substring(0, s.length() - 1).split("\\]\\+\\[");
        int len = fields.length;
        if (len > 0) {
            this.project = fields[0];
        }
        if (len > 1) {
            this.org = fields[1];
        }
        if (len > 2) {
            this.user = fields[2];
        }
        if (len > 3) {
            this.pass = fields[3];
        }
        return this;
    }

    @Override
    public int getContentLength() {
        try {
            // Counting mode never touches the buffer, so null is passed; if encoding fails, the
            // reported length falls back to 1.
            return writeOrCountBytes(null, true);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public String getOrg() {
        return this.org;
    }

    public String getPass() {
        return this.pass;
    }

    public String getProject() {
        return this.project;
    }

    public String getUser() {
        return this.user;
    }

    @Override
    public String toString() {
        // The pass field is never printed; a fixed row of asterisks appears in its place.
        return "--\u951f\u65a4\u62f7\u5f55--,\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + getContentLength() + ",\u951f\u65a4\u62f7\u76ee\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + this.project + ",\u951f\u65a4\u62f7\u7ec7\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + this.org + ",\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7:" + this.user + ",\u951f\u65a4\u62f7\u951f\u8beb\uff1a******";
    }

    @Override
    public void writeTo(IoBuffer buffer) throws CharacterCodingException {
        writeOrCountBytes(buffer, false);
    }
}
