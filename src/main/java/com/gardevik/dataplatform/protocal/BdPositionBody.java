/*
 * Encodes a mixed-positioning batch. The body is the 12-byte sender key, two NUL-terminated GBK
 * strings taken from the second and third array entries, a count byte, a coordinate-system byte,
 * and then one 24-byte record per Position. The constructor checks, the key padding and decoding
 * all come unchanged from PositionBody; only command() and writeTo are replaced. writeTo stores
 * the bytes it wrote in contentSize, and the inherited getContentLength reports that value.
 */
package com.gardevik.dataplatform.protocal;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BdPositionBody extends PositionBody {

    /**
     * Shared by every instance and created on first use by getCharsetEncoder.
     */
    private static CharsetEncoder mCharsetEncoder;

    public BdPositionBody() {

    }

    /**
     * Written as one byte after the count for the whole batch; each Position's own coord is not
     * written.
     */
    protected short mCoord = Position.COORD_BD;
    protected String psd;
    protected String plate;
    /**
     * The PositionBody constructor reads original[0] as the hex key and rejects more than 50
     * positions, so original needs at least one entry.
     */
    public BdPositionBody(String[] original, List<Position> positions) {
        super(original, positions);
        // psd and plate are set only when original has at least three entries; otherwise both stay
        // null.
        if (original.length > 2) {
            psd = original[1];
            plate = original[2];
        }
    }

    @Override
    public Command command() {
        return Command.BDPOSITION;
    }


    /**
     * Creates the GBK encoder once and returns that same instance on every later call.
     */
    protected CharsetEncoder getCharsetEncoder(){
        if (mCharsetEncoder == null) {
            mCharsetEncoder = Charset.forName("GBK").newEncoder();
        }
        return mCharsetEncoder;
    }

    @Override
    public void writeTo(IoBuffer buffer) throws CharacterCodingException {
        // Taken before the first put, so the size is measured from where this body starts and not
        // from the start of the buffer.
        int startPos = buffer.position();
        /*发送者标识*/
        buffer.put(stringHex2Bytes(AKEY));
        /*psd*/
        buffer.putString(psd,getCharsetEncoder());
        buffer.put((byte) 0x00);
        /*plate*/
        buffer.putString(plate,getCharsetEncoder());
        buffer.put((byte) 0x00);

        // The count and the coordinate system are each written as a single unsigned byte.
        buffer.putUnsigned(size);
        buffer.putUnsigned(mCoord);
        for (int i = 0; i < this.positions.size(); i++) {
            Position p = this.positions.get(i);
            // Each record is 24 bytes: three 4-byte ints, a 4-byte unsigned second, three 2-byte
            // unsigned fields, a locType byte and an index byte. Example: psd "ab", plate "x" and
            // one position give 12 + 3 + 2 + 1 + 1 + 24 = 43 bytes.
            buffer.putInt(p.getLat());
            buffer.putInt(p.getLng());
            buffer.putInt(p.getHeight());

            buffer.putUnsignedInt(p.getSecond());

            buffer.putUnsignedShort(p.getSpeed());
            buffer.putUnsignedShort(p.getContinual());
            buffer.putUnsignedShort(p.getBearing());
            buffer.putUnsigned(p.getLocType());

            // The record's index in this batch, from 0 to size - 1; it fits one byte because the
            // constructor caps the list at 50.
            buffer.putUnsigned(i);
        }

        // contentSize is the difference of buffer.position() after and before this write, taken from startPos.
        contentSize = (buffer.position() - startPos);
    }
}
