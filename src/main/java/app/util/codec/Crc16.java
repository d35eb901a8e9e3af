/*
 * Computes CRC-16 over a whole array or a range of it. The register is shifted left one bit at a
 * time and XORed with 0x1021 whenever the top bit falls out, and only the low 16 bits are
 * returned. For example, the ASCII bytes "123456789" give 0x29B1.
 */
package app.util.codec;

/**
 * CRC-16 of the frames (polynomial 0x1021, initial value 0xFFFF, no reflection); the tracking
 * server checks frames with the same class.
 */
public final class Crc16 {

    private Crc16() {
    }

    public static int crc16(byte[] bytes) {
        return crc16Range(bytes, 0, bytes.length);
    }

    public static int crc16Range(byte[] bytes, int start, int length) {
        int crc = 0xFFFF;
        for (int i = start; i < start + length; i++) {
            // Each byte enters the high half of the register, as in a non-reflected CRC.
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Bits pushed above bit 15 never reach the low 16 bits, so one final mask is enough.
        return crc & 0xFFFF;
    }
}
