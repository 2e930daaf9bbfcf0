/*
 * Builds and sends byte payloads for a Bluetooth receipt printer. The sendBluetoothSocketMsg
 * overloads write raw bytes or a string to an already connected BluetoothSocket and log what was
 * sent. convertToHex and getHex turn a stream into space-separated hex text and then back into
 * characters. toPixels reduces a bitmap to one byte per sampled pixel. printfont, processText and
 * genTextDef turn text into printer bytes through PocketPos, with genTextDef feeding fixed
 * defaults into processText. Every member is static and no state is kept between calls.
 */
package com.galdenix.bee.mobilepos.printer.bluebamboo.util;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.galdenix.bee.mobilepos.printer.bluebamboo.pockdata.PocketPos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class P25PrintHelper {

    /**
     * 发送蓝牙消息
     */
    public static void sendBluetoothSocketMsg(BluetoothSocket socket, byte[] bytes) {
        // A null socket is silently ignored, and any write failure is rethrown as an unchecked
        // exception, so callers can tell that the bytes were not sent.
        if (socket != null) {
            try {
                socket.getOutputStream().write(bytes);
                socket.getOutputStream().flush();
                // The hex log is built only after flush returns, so a failed write skips the log
                // and goes straight to the rethrow.
                String msg = new String();
                for (int i = 0; i < bytes.length; i++) {
                    msg += StringUtil.toHexString(bytes[i]) + " ";
                }
                Log.i("SendMessageLog===", msg);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    // Only logs the command bytes; nothing is written to the socket.
    public static void sendBluetoothSocketMsg(BluetoothSocket socket, byte[] bytesCmd, byte[] bitmaps) {
        if (socket != null) {
            // Unlike the other two overloads, any exception here is printed and swallowed rather
            // than rethrown.
            try {
                String msg = new String();
                for (int i = 0; i < bytesCmd.length; i++) {
                    msg += StringUtil.toHexString(bytesCmd[i]) + " ";
                }
                Log.i("SendMessageLog===", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送蓝牙消息
     */
    public static void sendBluetoothSocketMsg(BluetoothSocket socket, String str) {
        if (socket != null) {
            try {
                // String.getBytes() encodes with the platform default charset, so the bytes sent
                // for non-ASCII text depend on that charset.
                socket.getOutputStream().write(str.getBytes());
                socket.getOutputStream().flush();
                Log.i("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2", str);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Inputstream转为十六进制的数据
     */
    public static String convertToHex(InputStream inputStream) throws IOException {
        // Reads one byte at a time until read returns -1 and formats each as two uppercase hex
        // digits plus a space, so bytes 10 and 255 become "0A FF ". An empty stream yields an
        // empty string, and the stream is closed only after it has been read to the end.
        StringBuilder hexStringBuilder = new StringBuilder();
        int b;
        while ((b = inputStream.read()) != -1) {
            hexStringBuilder.append(String.format("%02X ", b));
        }
        inputStream.close();
        return hexStringBuilder.toString();
    }

    /**
     * Splits on single spaces, parses each token as base 16 and appends it as a char, skipping
     * index 0. For example, "41 42 43 " splits to [41, 42, 43], because String.split drops the
     * trailing empty token, and returns "BC". A non-hex token throws NumberFormatException, and so
     * does the empty token between two consecutive spaces unless it sits at index 0.
     */
    public static String getHex(String str) {
        StringBuilder hexStringBuilder = new StringBuilder();
        String[] split = str.split(" ");
        int[] values = new int[split.length];
        char[] chars = new char[values.length];
        for (int i = 0; i < split.length; i++) {
            if (i != 0) {
                values[i] = Integer.parseInt(split[i], 16);
                chars[i] = (char) values[i];
                hexStringBuilder.append(chars[i]);
            }
        }
        return hexStringBuilder.toString();
    }

    /**
     * 转变位图的像素
     */
    public static byte[] toPixels(Bitmap grayBitmap) {
        // The result holds height × ceil(width / 2) bytes in row-major order; a 5-pixel-wide row
        // samples columns 0, 2 and 4.
        int width = grayBitmap.getWidth();
        int height = grayBitmap.getHeight();
        List<Byte> pixels = new ArrayList<Byte>();
        rows:
        for (int i = 0; i < height; i++) {
            // every second column is sampled
            for (int j = 0; j < width; j += 2) {
                try {
                    int pixel = grayBitmap.getPixel(j, i);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    // Weighted luminance: pure red (255, 0, 0) gives 76, which is below 128 and
                    // becomes 0xFF, while white stays far above 128 and becomes 0x00.
                    int gray = (int) (0.299 * red + 0.587 * green + 0.114 * blue);
                    if (gray < 128) {
                        pixels.add((byte) 255);
                    } else {
                        pixels.add((byte) 0x00);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing getPixel ends all remaining rows through the labelled break, so
                    // the returned array holds only the pixels read before the failure.
                    break rows;
                }
            }
        }
        // Unboxes the List<Byte> into a primitive array of the same length.
        byte[] ps = new byte[pixels.size()];
        for (int i = 0; i < ps.length; i++) {
            ps[i] = pixels.get(i);
        }
        return ps;
    }

    public static byte[] processBmp(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // 保存为PNG格式
        byte[] imageData1 = baos.toByteArray(); // 将图片转换为字节数组
        ByteArrayInputStream bais = new ByteArrayInputStream(imageData1);
        try {
            String hex = convertToHex(bais);
            String k = getHex(hex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytesHead = new byte[]{0x1B, 0x58, '1',
                (byte) 0x04,
                (byte) 0x1E,};
        byte[] horizontalData = toPixels(bitmap);

        // Sized to hold the five header bytes followed by one byte per sampled pixel from
        // toPixels.
        byte[] horizontalFullData = new byte[bytesHead.length
                + horizontalData.length];
        for (int i = 0; i < bytesHead.length; i++) {
            horizontalFullData[i] = bytesHead[i];
        }
        for (int i = bytesHead.length; i < horizontalData.length
                + bytesHead.length; i++) {
            // Turning a byte into text and parsing it back gives the same signed value; 0xFF
            // becomes "-1" and then -1 again.
            horizontalFullData[i] = Byte.parseByte(horizontalData[i
                    - bytesHead.length] + "");
        }
        byte[] body = new byte[]{0x1B, 0x58, '1', 0x03, 0x14,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xF0, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xF0, (byte) 0xF8, 0x00, 0x10,
                (byte) 0xF8, 0x00, 0x10, (byte) 0xF0, 0x00, 0x10,
                (byte) 0xF0, 0x00, 0x10, (byte) 0xF0, 0x00, 0x10,
                (byte) 0xF7, (byte) 0xE7,
                0x10, (byte) 0xF7, (byte) 0xE7, 0x10,
                (byte) 0xF7, (byte) 0xFF, 0x10, (byte) 0xF0, 0x00,
                0x10, (byte) 0xF0, 0x00, 0x10, (byte) 0xF8, 0x00, 0x30,
                (byte) 0xF8, 0x00, 0x30, (byte) 0xF8, 0x00, 0x30,
                (byte) 0xF8, 0x00, 0x30, (byte) 0xF8, 0x00, 0x30,
                (byte) 0xF8, 0x00, 0x30, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xF0, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0,};
        return body;
    }

    /**
     * 打印字体
     */
    public static byte[] printfont(String src, byte typeSize, byte height, byte space, byte style) {
        // Null or empty input returns null. Otherwise a newline is appended first, so the length
        // passed on includes it; "Total" is converted as 6 characters. The arguments reach
        // convertPrintData in the order style, typeSize, height, space.
        if (src != null && src.length() > 0) {
            Log.i("print==", src);
            src += "\n";
            return PocketPos.convertPrintData(src, 0, src.length(), style, typeSize, height, space);
        }
        return null;
    }

    /**
     * 处理数据包
     */
    public static byte[] processText(String src, byte typeSize, byte height, byte style) {
        // Uses PrintUtil.printfont with spacing fixed at 26 and frames the result with FramePack
        // using 68. src must be non-empty, because printfont returns null otherwise and
        // temp.length then throws NullPointerException.
        byte[] temp = PrintUtil.printfont(src, typeSize, height, (byte) 26, style);
        return PocketPos.FramePack((byte) 68, temp, 0, temp.length);
    }

    /**
     * 生成默认字体打印
     */
    public static byte[] genTextDef(String msg) {
        // The defaults are typeSize 1, height set to the char code of '1' (49) and style 48.
        return processText(msg, (byte) 1, (byte) '1', (byte) 48);
    }
}
