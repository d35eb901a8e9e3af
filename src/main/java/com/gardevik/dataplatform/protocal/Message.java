/*
 * Builds and parses protocol frames. A frame is a two-byte start flag, a two-byte total length, a
 * two-byte command, a two-byte message ID, an eight-byte MAC, the body, a two-byte Crc16 check
 * code and a two-byte end flag, so it is always the body plus 20 bytes. decode checks the length
 * field against the received count, picks a MessageBody subclass from the command, lets it parse
 * from offset 16, and then compares the check code. encode goes the other way using two static
 * buffers shared by every instance, which is why it runs all callers under one lock. Builder
 * supplies the body, ID and MAC for outgoing frames.
 */
package com.gardevik.dataplatform.protocal;

import app.util.codec.ByteUtils;
import app.util.codec.Crc16;

import java.nio.charset.CharacterCodingException;

import org.apache.mina.core.buffer.IoBuffer;

public final class Message {

    private int header;
    private int length;
    private Command command;
    private short checkCode;
    private short tail;
    private int messageId;
    /**
     * Raw type; on decode it holds the subclass chosen from the command.
     */
    private MessageBody body;
    private long MAC;

    /**
     * Guards bodyBuffer and commandBuffer, which are static and reused by every encode call.
     */
    private final static Object encodeLocker = new Object();
    private static IoBuffer bodyBuffer;
    private static IoBuffer commandBuffer;

    /**
     * Used by decode, which then fills every other field from the received bytes.
     */
    private Message() {
        // start flag 0x7E01, end flag 0x7E0D
        this.header = 0x7E01;
        this.tail = 0x7E0D;
        initBuffer();
    }



    private Message(Builder builder) {
        this.header = 0x7E01;
        this.tail = 0x7E0D;
        initBuffer();
        this.body = builder.body;
        // An estimate taken from the body's reported size; encode writes the length it actually
        // produces instead.
        this.length = (short) (this.body.getContentLength() + 20);
        this.command = this.body.command();
        this.messageId = builder.messageId;
        this.MAC = builder.MAC;
    }

        /*客户端按照协议从0x7E开始向服务端发送数据如下：
        标志位		长度	命令	 消息ID			MAC  																							负载	校验码	标志位*/
    //7E				01 00  0014 0001 	0000 000037BC6E2E	 		 		  		0003 7F 09  9C 78   CB 7E    0D*/


    /*校验范围：头部标志之后到校验码之前的全部字节*/
    private static  int calCheck(byte[] bytes,int byteLength) {

        // Starts after the two-byte start flag and covers byteLength - 6 bytes, which leaves out
        // the start flag, check code and end flag. For a 20-byte frame that is 14 bytes.
        return Crc16.crc16Range(bytes, 2, byteLength - 6);

    }

    public static Message decode(final byte[] source,int sourceLength)
            throws CheckCodeUnsatisfiedException, ProtocalException {
        if (source == null) {
            return null;
        }


        // A frame shorter than 20 bytes comes back with command UNKNOWN and no body instead of
        // raising an error.
        Message message = new Message();
        if (source.length < 20) {
            message.command = Command.UNKNOWN;
            return message;
        }

        message.header = ByteUtils.readShort(source, 0);
        message.length = ByteUtils.readShort(source, 2);

        // The length field must equal sourceLength exactly, must be at least 20 and must fit
        // inside the array.
        if (message.length != sourceLength) {
            throw new ProtocalException("the length (" + sourceLength + ") of the data : is not the same to the length (" + message.length + ") receive from the package.");
        }

        if (message.length < 20 || message.length > source.length) {
            throw new ProtocalException("the length (" + message.length + ") receive from the package is out of range of the data (" + source.length + ").");
        }

        // An unlisted command code maps to UNKNOWN, which still gets an UnknownBody below.
        message.command = Command.get(ByteUtils.readShort(source, 4));
        message.messageId = ByteUtils.readShort(source, 6);
        message.MAC=ByteUtils.readLong(source,8);

        MessageBody bodyPart = null;
        // Every Command constant has a case, so bodyPart is non-null after the switch.
        switch (message.command) {
            case SUCCESS:
                bodyPart = new SuccessBody();
                break;
            case FAIL:
                bodyPart = new FailBody();
                break;
            case LOGIN:
                bodyPart = new LoginBody();
                break;
            case POSITION:
                bodyPart = new PositionBody();
                break;
            case BDPOSITION:
                bodyPart = new BdPositionBody();
                break;
            case UNKNOWN:
                bodyPart = new UnknownBody();
                break;
        }

        int contentSize = message.length;
        if (contentSize - 20 >= 0) {
            // The body runs from offset 16 up to length - 4; for example, a 23-byte frame gives a
            // 3-byte body starting at 16.
            message.body = bodyPart.decode(source, 16, contentSize - 20);
        }

        // The check code and end flag are the last four bytes given by the length field, not the
        // last four bytes of the array.
        message.checkCode = ByteUtils.readShort(source, message.length - 4);

        message.tail = ByteUtils.readShort(source, message.length - 2);

        short checkSum = ((short) calCheck(source,  message.length));

        // Only the checksum is compared; the end flag read above is stored as received.
        if (checkSum != message.checkCode) {
            throw new CheckCodeUnsatisfiedException("the checkCode:" + checkSum + ",but the receive code is :" + message.checkCode);
        }

        return message;
    }

    /**
     * Allocates each shared buffer once, at 256 bytes, with automatic growth.
     */
    private void initBuffer() {
        if (bodyBuffer == null) {
            bodyBuffer = IoBuffer.allocate(256);
            bodyBuffer.setAutoExpand(true);
        }
        if (commandBuffer == null) {
            commandBuffer = IoBuffer.allocate(256);
            commandBuffer.setAutoExpand(true);
        }
    }

    /**
     * Runs calCheck and decode over a fixed sample frame and prints the checksum; decode
     * exceptions are printed, not rethrown.
     */
    public static void main(String[] args) {

        byte[] data = new byte[]{0x7e, 0x01, 0x00, 0x14, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x46, -72, 0x03, 0x7F, 0x09, -100, 0x78,-25,0x7e,0x0d};

        short checkSum = ((short) calCheck(data, 20));

        try {
            Message.decode(data,data.length);
        } catch (CheckCodeUnsatisfiedException e) {
            e.printStackTrace();
        } catch (ProtocalException e) {
            e.printStackTrace();
        }
        System.out.print(checkSum);


    }

    public int header() {
        return this.header;
    }

    public int length() {
        return this.length;
    }

    public MessageBody body() {
        return this.body;
    }

    public Command command() {
        return this.command;
    }

    public int messageId() {
        return this.messageId;
    }

    public long mac(){
        return this.MAC;
    }

    public short checkCode() {
        return this.checkCode;
    }

    public short tail() {
        return this.tail;
    }

    @Override
    public String toString() {
        return "header:" + this.header + ",length:" + this.length + ",command:" + this.command.getDesc() + ",messageId:" + this.messageId + ",MAC:" + this.MAC + ",body:" + this.body + ",chechCode:" + this.checkCode + ",tail:" + this.tail;
    }

    public byte[] encode() throws CharacterCodingException {

        // Both buffers are static, so the writes of two concurrent encodes must not interleave.
        synchronized(encodeLocker) {
            bodyBuffer.clear();
            commandBuffer.clear();

            commandBuffer.putUnsignedShort(this.header);
            // Placeholder for the length field, overwritten once the body size is known.
            bodyBuffer.putUnsignedShort(0);

            bodyBuffer.putShort(this.command.getCommand());

            bodyBuffer.putUnsignedShort(this.messageId);

            bodyBuffer.putLong(this.MAC);

            int startPos = bodyBuffer.position();
            // The body goes right after the 16 fixed bytes; its size is measured from buffer
            // positions, not from getContentLength.
            this.body.writeTo(bodyBuffer);
            int endPos = bodyBuffer.position();
            // Rewinds to overwrite the placeholder with 20 plus the body size, then restores the
            // end position so flip keeps the whole content. Example: a 3-byte body gives length 23
            // and 17 bytes of bodyData.
            bodyBuffer.position(0);

            bodyBuffer.putUnsignedShort(20 + (endPos - startPos));
            bodyBuffer.position(endPos);
            bodyBuffer.flip();
            byte[] bodyData = new byte[bodyBuffer.remaining()];
            bodyBuffer.get(bodyData);

            // The checksum input starts at the length field and ends with the body, the same range
            // calCheck covers on decode.
            int code= Crc16.crc16(bodyData);

            // With a 3-byte body the frame is 2 + 17 + 2 + 2 = 23 bytes, which matches the length
            // field.
            commandBuffer.put(bodyData);
            commandBuffer.putUnsignedShort(code);
            commandBuffer.putShort(this.tail);
            commandBuffer.flip();

            // Copied into a fresh array, so the returned bytes do not change when the shared
            // buffers are reused.
            byte[] final_data = new byte[commandBuffer.remaining()];
            commandBuffer.get(final_data);

            return final_data;
        }

    }

    /**
     * Collects the fields for an outgoing frame; MAC and messageId default to 0, and only body is
     * required.
     */
    public static class Builder {
        private long MAC;
        private MessageBody body;
        private short messageId;


        public Builder MAC(long MAC){
            this.MAC=MAC;
            return this;
        }

        public Builder body(MessageBody body) {
            this.body = body;
            return this;
        }


        /**
         * Fails fast without a body, because the Message constructor asks the body for its command
         * and length.
         */
        public Message build() {
            if (this.body == null)
                throw new IllegalStateException("body == null");
            return new Message(this);
        }

        public Builder messageId(short messageId) {
            this.messageId = messageId;
            return this;
        }
    }
}
