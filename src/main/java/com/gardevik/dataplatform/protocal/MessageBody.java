/*
 * Base for the payload types carried in a frame. Each subclass names its command, parses itself
 * from a slice of a received frame and writes itself into an IoBuffer. contentSize is the default
 * source for getContentLength, so a subclass either updates it when it writes or overrides that
 * method. The create overloads wrap a raw byte range as an ad-hoc body with a chosen command.
 */
package com.gardevik.dataplatform.protocal;

import app.util.codec.common.CodecUtils;

import java.nio.charset.CharacterCodingException;

import org.apache.mina.core.buffer.IoBuffer;

public abstract class MessageBody<T extends MessageBody> {

    /**
     * Stays zero until a subclass records the size of what it wrote.
     */
    protected int contentSize = 0;

    public abstract Command command();

    /**
     * Encodes the text with CodecUtils.DEFAULT_CHARSET before wrapping it.
     */
    public MessageBody create(final Command command, String content) {
        return create(command, content.getBytes(CodecUtils.DEFAULT_CHARSET));
    }

    public MessageBody create(final Command command, byte[] content) {
        return create(command, content, 0, content.length);
    }

    /**
     * An instance method, so any existing body can build the wrapper, and the result does not
     * depend on that body. byteCount is accepted up to 65535.
     */
    public MessageBody create(final Command command, final byte[] content, final int offset, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        } else if (byteCount > 65535) {
            throw new IllegalArgumentException("byteCount must be less than 32767(short)");
        } else {
            CodecUtils.checkOffsetAndCount(content.length, offset, byteCount);
            // The wrapper keeps a reference to content, so later changes to the array show up in
            // what it writes; its decode returns null.
            return new MessageBody() {
                @Override
                public MessageBody decode(byte[] source, int offset, int length) {
                    return null;
                }

                @Override
                public void writeTo(IoBuffer buffer) {
                    buffer.put(content, offset, byteCount);
                }

                @Override
                public Command command() {
                    return command;
                }

                @Override
                public int getContentLength() {
                    return byteCount;
                }
            };
        }
    }

    public abstract T decode(byte[] source, int offset, int length);

    public int getContentLength() {
        return this.contentSize;
    }

    public abstract void writeTo(IoBuffer buffer) throws CharacterCodingException;

}
