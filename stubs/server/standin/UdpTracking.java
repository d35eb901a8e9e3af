/*
 * Stands in for the tracking data platform (location.example:49977/udp): decodes each datagram
 * with the project's own codec (com.gardevik.dataplatform.protocal.Message), keeps the positions
 * of POSITION and BDPOSITION frames, and answers the sender with a SUCCESS frame built by the same
 * codec (20 bytes, never longer than the request). A frame whose check code or length is wrong gets
 * a FAIL frame when the request is long enough to hold one (21 bytes), otherwise no answer; so does
 * a BDPOSITION frame whose password is not the driver's.
 */
package standin;

import app.util.codec.ByteUtils;
import app.util.codec.HexUtils;

import com.gardevik.dataplatform.protocal.Command;
import com.gardevik.dataplatform.protocal.ErrorCode;
import com.gardevik.dataplatform.protocal.FailBody;
import com.gardevik.dataplatform.protocal.Message;
import com.gardevik.dataplatform.protocal.SuccessBody;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

final class UdpTracking {

    private final Store[] s;
    private DatagramSocket socket;

    UdpTracking(Store[] s) { this.s = s; }

    void start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        Thread t = new Thread(this::loop, "standin-udp-" + port);
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        if (socket != null) socket.close();
    }

    private void loop() {
        byte[] buf = new byte[65535];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] reply = answer(java.util.Arrays.copyOf(in.getData(), in.getLength()));
                if (reply != null) socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed()) System.err.println("[standin] udp: " + e);
            }
        }
    }

    /** The reply frame for one datagram, or null for no answer. */
    byte[] answer(byte[] frame) {
        short id = frame.length >= 8 ? ByteUtils.readShort(frame, 6) : 0;
        long mac = frame.length >= 16 ? ByteUtils.readLong(frame, 8) : 0;
        try {
            Message m = Message.decode(frame, frame.length);
            if (m.command() == Command.POSITION || m.command() == Command.BDPOSITION) {
                List<Store.Fix> fixes = positions(frame, m.command() == Command.BDPOSITION, m.mac());
                if (fixes == null) return failure(frame, id, mac, ErrorCode.UNKNOWN_USER);
                synchronized (s) { s[0].fixes.addAll(fixes); }
            } else if (m.command() == Command.UNKNOWN) {
                return failure(frame, id, mac, ErrorCode.UNKNOWN_MISTAKE);
            }
            return new Message.Builder().MAC(m.mac()).messageId((short) m.messageId()).body(new SuccessBody(null)).build().encode();
        } catch (Exception e) {   // CheckCodeUnsatisfiedException, ProtocalException, a truncated body
            System.err.println("[standin] udp frame refused: " + e);
            return failure(frame, id, mac, ErrorCode.UNKNOWN_MISTAKE);
        }
    }

    private static byte[] failure(byte[] request, short id, long mac, ErrorCode code) {
        try {
            byte[] out = new Message.Builder().MAC(mac).messageId(id).body(new FailBody(code)).build().encode();
            return out.length <= request.length ? out : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the positions of a checked frame (the codec's body decoders skip them): 12-byte sender
     * key; for BDPOSITION the password and plate (GBK, NUL-ended), then count, coordinate system
     * and 24 bytes a position; for POSITION the count and 16 bytes a position. Null when a
     * BDPOSITION password is not the password of the driver whose phone is the MAC.
     */
    private List<Store.Fix> positions(byte[] f, boolean bd, long mac) {
        int p = 16, end = (ByteUtils.readShort(f, 2) & 0xFFFF) - 4;
        String key = HexUtils.toHex(f, p, 12);
        p += 12;
        String plate = null;
        if (bd) {
            int z = p;
            while (f[z] != 0) z++;
            String psd = new String(f, p, z - p, Charset.forName("GBK"));
            p = z + 1;
            z = p;
            while (f[z] != 0) z++;
            plate = new String(f, p, z - p, Charset.forName("GBK"));
            p = z + 1;
            synchronized (s) {
                Store.Driver d = s[0].driverByPhone(String.valueOf(mac));
                if (d != null && !d.password.equals(psd)) return null;
            }
        }
        int count = f[p++] & 0xFF;
        if (bd) p++;   // coordinate system, 1 = bd09
        List<Store.Fix> out = new ArrayList<>();
        for (int i = 0; i < count && p + (bd ? 24 : 16) <= end; i++) {
            Store.Fix x = new Store.Fix();
            x.command = bd ? "BDPOSITION" : "POSITION";
            x.mac = mac; x.senderKey = key; x.plate = plate;
            x.lat = readInt(f, p) / 8388608.0;
            x.lng = readInt(f, p + 4) / 8388608.0;
            x.height = readInt(f, p + 8) / 10000.0;
            x.seconds = readInt(f, p + 12) & 0xFFFFFFFFL;
            p += 16;
            if (bd) {
                x.speed = ByteUtils.readShort(f, p) & 0xFFFF;
                x.continual = ByteUtils.readShort(f, p + 2) & 0xFFFF;
                x.bearing = ByteUtils.readShort(f, p + 4) & 0xFFFF;
                x.locType = f[p + 6] & 0xFF;
                p += 8;
            }
            out.add(x);
        }
        return out;
    }

    private static int readInt(byte[] b, int p) {
        return (b[p] & 0xFF) << 24 | (b[p + 1] & 0xFF) << 16 | (b[p + 2] & 0xFF) << 8 | (b[p + 3] & 0xFF);
    }
}
