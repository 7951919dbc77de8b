package cn.renrador.pen.utils;

/**
 * Reads numbers out of pen packets.
 */
public class BytesHelper {

    /**
     * Two bytes, low byte first, as an unsigned 16-bit number: (0x01, 0x02) gives 0x0201.
     */
    public int byte2short(byte low, byte high) {
        return (low & 0xFF) | (high & 0xFF) << 8;
    }

    /**
     * Bytes, most significant first, as one unsigned number: (0x03, 0x02, 0x01) gives 0x030201.
     */
    public int bytesToInteger(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }
}
