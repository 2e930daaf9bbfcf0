package com.galdenix.bee.mobilepos.printer.bluebamboo.pockdata;

/**
 * Packs data for the P25 printer.
 * <p>
 * Print data: style, type size, line height and spacing (one byte each), the text length
 * (two bytes, low byte first), then the text bytes.
 * <p>
 * Frame: STX (0x02), the frame type (68 'D' for print data), the data length (two bytes, low byte
 * first), the data, an XOR checksum of the data, ETX (0x03).
 */
public class PocketPos {

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    public static byte[] convertPrintData(String src, int offset, int length, byte style,
                                          byte typeSize, byte height, byte space) {
        byte[] text = src.substring(offset, offset + length).getBytes();
        byte[] data = new byte[6 + text.length];
        data[0] = style;
        data[1] = typeSize;
        data[2] = height;
        data[3] = space;
        data[4] = (byte) (text.length & 0xFF);
        data[5] = (byte) ((text.length >> 8) & 0xFF);
        System.arraycopy(text, 0, data, 6, text.length);
        return data;
    }

    public static byte[] FramePack(byte frameType, byte[] data, int offset, int length) {
        byte[] frame = new byte[length + 6];
        frame[0] = STX;
        frame[1] = frameType;
        frame[2] = (byte) (length & 0xFF);
        frame[3] = (byte) ((length >> 8) & 0xFF);
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            frame[4 + i] = data[offset + i];
            checksum ^= data[offset + i];
        }
        frame[4 + length] = checksum;
        frame[5 + length] = ETX;
        return frame;
    }
}
