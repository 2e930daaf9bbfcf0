package com.galdenix.bee.mobilepos.posin;

import android.graphics.Bitmap;
import android.util.Log;

import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.quarovel.device.Printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class POSINPrinter {

	private static Printer printer = null;
	
	public static int MAX_CHAR = 48;

	public POSINPrinter() {
		
	}
	
	public static void init(){
		if (printer == null) {
			try {
				printer = Printer.newInstance();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void printText(String text) {
		init();
		if (printer == null) return;
		try {
			// Only IOException is caught here.
			printer.print(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void printIO(String io) {
		init();
		
		BeeUtilities.convertHex(io).getBytes();
		if (printer == null) return;
		try {

			// ISO-8859-1 sends each char of the converted string as one byte.
			printer.print(BeeUtilities.convertHex(io).getBytes("ISO-8859-1"));
		} catch (Exception e) {
			try {
				// Prints exception string to show what went wrong
				printer.print(Log.getStackTraceString(e));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	
	public static void printBitmap(Bitmap bitmap) {
		init();
		if (printer == null) return;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The printer receives PNG-encoded bytes. PNG is lossless, so the quality value 100 has no
		// effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		try {
			printer.print(stream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Feeds the given number of blank lines on the receipt printer
	 * 
	 * @param newLine number of new line(s)
	 */
	public static void lineFeed(int newLine) {
		init();
		// One print call per line. Zero or a negative count prints nothing.
		for (int i = 0; i < newLine; i++) {
			printText("\n");
		}
	}
	
	public static void cut() {
		init();
		if (printer == null) return;
		try {
			printer.cut();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
