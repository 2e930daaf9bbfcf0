/*
 * Reacts to USB broadcasts for a device that has a printer-class interface. When the action is a
 * detach and the device's product id matches the printer held by BeePrinterHandler, it disconnects
 * that printer if one is connected. It also resets the status on the printer settings screen when
 * that screen has an instance and shows a short toast. Other actions and non-printer devices cause
 * no change.
 */
package com.galdenix.bee.mobilepos.broadcastlistener;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.activity.PrinterSettingRevisi;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.ToastHandler;

/**
 * 
 *  Broadcast receiver untuk event printer USB tercabut secara tiba-tiba.
 *
 */
public class USBPrinterHandlerReceiver extends BroadcastReceiver {

	UsbDevice usbDevice;
	UsbManager usbManager;
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void onReceive(Context context, Intent intent) {
	
		UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		// Interfaces of other classes are skipped.
		for (int i = 0; i < device.getInterfaceCount(); i++) {
		  
			UsbInterface iface = device.getInterface(i);
			if (iface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) {
			  
				continue;
			}
			
			// The break below stops the loop after the first printer-class interface, so a device
			// is handled at most once per broadcast.
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
				
				// The product id is compared as a decimal string with the id that
				// BeePrinterHandler stores.
				if (String.valueOf(device.getProductId()).equals(BeePrinterHandler.getInstance().getPrinterProductId())) {
					
					// Nothing happens unless a printer connection is currently held.
					if (BeePrinterHandler.getInstance().getPrinter() != null) {
						
						BeePrinterHandler.getInstance().disconnectPrinter();
						
						if (PrinterSettingRevisi.getInstance() != null) {
							
							PrinterSettingRevisi.getInstance().setPrinterNameAndStatus("Tidak ada printer yang terdeteksi", "Not Connected");
						}
						
						ToastHandler.showToast(context, "Koneksi dengan printer putus", Toast.LENGTH_SHORT);
					}
				}
			}
		  
			break;
		}
	}
}
