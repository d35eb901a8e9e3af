/*
 * Encodes frames with Message.Builder and decodes them with Message.decode. The tests check the
 * byte offsets of the 16-byte header, the body and the 4-byte trailer, the check code, and how
 * decode reacts to corrupt, truncated and too-short input. bdFrame builds one position frame that
 * two tests start from. The toString checks cover what a decoded message prints, including that
 * passwords stay masked.
 */
package com.gardevik.dataplatform.protocal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.util.codec.ByteUtils;
import app.util.codec.Crc16;
import app.util.codec.HexUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class MessageTest {

    // user phone + yyMMddHHmmss: 23 digits
    private static final String KEY = "13800138000" + "231215083015";

    private static byte[] bdFrame() throws Exception {
        // Two identical positions make the count byte 2 and fill 48 bytes of body.
        Position p = new Position(30.5, 114.25, 12.5, 1700000000000L, 20, 90.5f, 61, Position.COORD_BD);
        BdPositionBody body = new BdPositionBody(new String[]{KEY, "pwd", "鄂A12345"}, Arrays.asList(p, p));
        return new Message.Builder().MAC(13800138000L).messageId((short) 7).body(body).build().encode();
    }

    @Test
    public void bdPositionFrameLaysOutHeaderBodyAndCheckCode() throws Exception {
        byte[] frame = bdFrame();
        // 12 key + "pwd\0" + GBK plate (8 bytes) + NUL + count + coord + 2 x 24 bytes per position
        int bodyLength = 12 + 4 + 9 + 1 + 1 + 2 * 24;
        // The 16-byte header and 4-byte trailer make the 20 fixed bytes. The body here is
        // 12+4+9+1+1+48 = 75, so the frame is 95 bytes.
        assertEquals(20 + bodyLength, frame.length);
        // Offsets 0 to 15 hold the leading word, the total length, the command, the message id and
        // the 8-byte MAC.
        assertEquals(0x7E01, ByteUtils.readShort(frame, 0));
        assertEquals(frame.length, ByteUtils.readShort(frame, 2));
        assertEquals(0x42, ByteUtils.readShort(frame, 4));
        assertEquals(7, ByteUtils.readShort(frame, 6));
        assertEquals(13800138000L, ByteUtils.readLong(frame, 8));
        // an odd count of digits takes a leading zero
        assertArrayEquals(HexUtils.fromHex("0" + KEY), Arrays.copyOfRange(frame, 16, 28));
        assertEquals(0x01, frame[16]);
        assertEquals("pwd", ByteUtils.bytesToString(frame, 28, 3));
        assertEquals(0, frame[31]);
        assertEquals("鄂A12345", ByteUtils.bytesToString(frame, 32, 8));
        assertEquals(0, frame[40]);
        assertEquals(2, frame[41]);
        assertEquals(1, frame[42]);
        // Positions start at offset 43. Latitude is stored scaled by 0x800000 (2^23), so 30.5
        // becomes 255852544.
        assertEquals((int) (30.5 * 0x800000), ByteBuffer.wrap(frame, 43, 4).getInt());
        // The CRC covers frame.length - 6 bytes from offset 2. That is everything between the
        // leading word and the CRC itself.
        assertEquals((short) Crc16.crc16Range(frame, 2, frame.length - 6), ByteUtils.readShort(frame, frame.length - 4));
        assertEquals(0x7E0D, ByteUtils.readShort(frame, frame.length - 2));

        Message decoded = Message.decode(frame, frame.length);
        assertEquals(Command.BDPOSITION, decoded.command());
        assertEquals(7, decoded.messageId());
        assertEquals(13800138000L, decoded.mac());
    }

    @Test
    public void successReplyDecodesItsText() throws Exception {
        byte[] frame = new Message.Builder().MAC(1L).messageId((short) 3).body(new SuccessBody("OK")).build().encode();
        Message reply = Message.decode(frame, frame.length);
        assertEquals(Command.SUCCESS, reply.command());
        // The decoded text keeps its terminating NUL.
        assertEquals("OK\0", ((SuccessBody) reply.body()).getMessage());

        byte[] empty = new Message.Builder().body(new SuccessBody()).build().encode();
        // With no text only the 20 fixed bytes remain, and decoding them gives a null message
        // rather than an empty string.
        assertEquals(20, empty.length);
        assertNull(((SuccessBody) Message.decode(empty, 20).body()).getMessage());
    }

    @Test
    public void corruptOrTruncatedFramesAreRejected() throws Exception {
        byte[] frame = bdFrame();
        // Flipping one bit of the first key byte, inside the CRC range, makes the check code
        // mismatch.
        frame[20] ^= 0x01;
        try {
            Message.decode(frame, frame.length);
            fail("check code must not match");
        } catch (CheckCodeUnsatisfiedException expected) {
        }
        try {
            // The length field still holds the full size, so a datagram one byte shorter is
            // refused.
            Message.decode(frame, frame.length - 1);
            fail("length field must equal the datagram size");
        } catch (ProtocalException expected) {
        }
        // 19 bytes is below the 20-byte minimum; decode returns UNKNOWN instead of throwing.
        assertEquals(Command.UNKNOWN, Message.decode(new byte[19], 19).command());
    }

    @Test
    public void loginFrameDecodesTheSentPasswordAndPrintsItMasked() throws Exception {
        LoginBody sent = new LoginBody("tms", "gardevik", "13800138000", "123456");
        byte[] frame = new Message.Builder().MAC(13800138000L).messageId((short) 1).body(sent).build().encode();
        Message decoded = Message.decode(frame, frame.length);
        LoginBody login = (LoginBody) decoded.body();
        assertEquals("13800138000", login.getUser());
        assertEquals("123456", login.getPass());
        // Both the decoded body and the body that was sent must print without the password.
        assertFalse(decoded.toString().contains("123456"));
        assertFalse(sent.toString().contains("123456"));
    }

    @Test
    public void decodedPositionFramesAndShortDatagramsPrint() throws Exception {
        Position p = new Position(30.5, 114.25, 12.5, 1700000000000L, Position.COORD_WGS84);
        byte[] frame = new Message.Builder().MAC(1L).messageId((short) 2).body(new PositionBody(new String[]{KEY}, Arrays.asList(p))).build().encode();
        // A decoded PositionBody prints as "--", while a datagram too short to parse prints a null
        // body.
        assertTrue(Message.decode(frame, frame.length).toString().contains(",body:--"));
        assertTrue(Message.decode(new byte[19], 19).toString().contains(",body:null,"));
    }
}
