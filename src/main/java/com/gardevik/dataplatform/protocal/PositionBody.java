/*
 * Standard position batch body: a 12-byte sender key taken from a hex string, a one-byte count,
 * then 16 bytes per Position (lat, lng, height and second). The public constructor takes the key
 * from the first array entry and caps the batch at 50. BdPositionBody extends this class with a
 * richer record format and reuses stringHex2Bytes. writeTo stores the written size in contentSize,
 * which getContentLength reports, so the length reads 0 before the first write.
 */
package com.gardevik.dataplatform.protocal;

import app.util.codec.HexUtils;

import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class PositionBody extends MessageBody<PositionBody> {

    /**
     * Hex text, turned into exactly 12 bytes on every write.
     */
    protected String AKEY;
    protected short size;
    /**
     * The package constructor starts with an empty list, which is what decoding gets.
     */
    protected List<Position> positions;

    /* package */ PositionBody() {
        this.positions = new ArrayList<>();
    }

    /**
     * original[0] is the sender key as hex. More than 50 positions are rejected, so the count
     * always fits in the byte cast below.
     */
    public PositionBody(String[] original, List<Position> positions) {
        this.AKEY = original[0];
        this.positions = positions;
        if (this.positions.size() > 50)
            throw new IllegalArgumentException("Only 50 data can be sent at once!");

        this.size = (byte) positions.size();

    }

    private int writeOrCountBytes(IoBuffer buffer, boolean writeOrCount) {
        // Example: two positions give 12 + 1 + 2 × 16 = 45 bytes.
        int startPos = buffer.position();

        buffer.put(stringHex2Bytes(this.AKEY));

        buffer.putUnsigned(this.size);

        for (int i = 0; i < this.positions.size(); i++) {
            Position p = this.positions.get(i);
            buffer.putInt(p.getLat());
            buffer.putInt(p.getLng());
            buffer.putInt(p.getHeight());
            buffer.putUnsignedInt(p.getSecond());
        }
        this.contentSize = (buffer.position() - startPos);

        return this.contentSize;
    }

    @Override
    public Command command() {
        return Command.POSITION;
    }

    @Override
    public PositionBody decode(byte[] source, int offset, int length) {
        // Reads only the key, and only when length - offset is below 13; positions are never
        // parsed, so the list stays empty.
        if (length - offset < 13) {
            AKEY = HexUtils.toHex(source, offset, length);
        }

        return this;
    }

    @Override
    public int getContentLength() {
        return this.contentSize;
    }

    /**
     * Always returns 12 bytes: a shorter key is left-padded with zeros, and a longer one keeps its
     * first 12 bytes. Example: a 2-byte key becomes ten zero bytes followed by those two.
     */
    protected byte[] stringHex2Bytes(String hex){
        byte[] sendid = HexUtils.fromHex(hex);
        byte[] realSendid = new byte[12];
        //如果发送者标识没有12个字节则在前面补零
        if (sendid.length < 12) {
            int start = 12 - sendid.length;
            for (int k = 0; k < 12; k++) {
                //这部分在发送者的开头
                if (k < start) {
                    realSendid[k] = 0x0;
                } else {
                    realSendid[k] = sendid[k - start];
                }
            }
        } else {
            System.arraycopy(sendid, 0, realSendid, 0, 12);
        }
        return realSendid;
    }

    @Override
    public String toString() {
        String ptStr = "";
        for (Position pt : positions) {
            ptStr = ptStr + pt.toString() + "\n";
        }
        return "--" + Command.POSITION.getDesc() + "--,消息长：" + getContentLength() + ",鉴权码：" + this.AKEY + ",数量：" + this.size + ",位置：{\n" + ptStr + "}";
    }

    @Override
    public void writeTo(IoBuffer buffer) throws CharacterCodingException {
        this.contentSize = writeOrCountBytes(buffer, false);
    }
}
