/*
 * Stand-in for PrintPic of the zj Bluetooth printer SDK (com.zj.btsdk), a vendor jar that no
 * reachable registry serves. It draws an image file on a white canvas of the given width and turns
 * it into an ESC/POS raster image command (GS v 0), one bit per dot, dark dots set.
 */
package com.zj.btsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class PrintPic {

    private int width;
    private int length;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    public void initCanvas(int w) {
        width = w;
        length = 0;
        bitmap = Bitmap.createBitmap(w, 10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    /** An unreadable file draws nothing. The canvas grows to hold the image. */
    public void drawImage(float x, float y, String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) {
            return;
        }
        int bottom = (int) y + image.getHeight();
        if (bottom > bitmap.getHeight()) {
            Bitmap bigger = Bitmap.createBitmap(width, bottom, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bigger);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = bigger;
        }
        canvas.drawBitmap(image, x, y, paint);
        length = Math.max(length, bottom);
    }

    public byte[] printDraw() {
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(bytesPerRow & 0xFF);
        out.write((bytesPerRow >> 8) & 0xFF);
        out.write(length & 0xFF);
        out.write((length >> 8) & 0xFF);
        for (int y = 0; y < length; y++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int bits = 0;
                for (int i = 0; i < 8; i++) {
                    int x = b * 8 + i;
                    if (x < width) {
                        int p = bitmap.getPixel(x, y);
                        int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                        if (Color.alpha(p) > 127 && gray < 128) {
                            bits |= 0x80 >> i;
                        }
                    }
                }
                out.write(bits);
            }
        }
        return out.toByteArray();
    }
}
