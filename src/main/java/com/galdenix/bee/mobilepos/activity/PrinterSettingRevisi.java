/*
 * Shows whether a USB printer is attached and lets the user search again or print a test line, all
 * through the shared BeePrinterHandler singleton. When the screen resumes without the "frommain"
 * extra, initializePrinters rebuilds the printer object around this screen's handler and starts a
 * USB search; with the extra, it only shows the current connection. The printer layer reports back
 * through that handler: found devices are connected by checkAndConnectUSBPrinter, and status
 * replies are decoded into toasts by dispatchMessage. The labels are rewritten after each search
 * and each device connected.
 */
package com.galdenix.bee.mobilepos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.ToastHandler;

import java.util.Set;

@SuppressLint("HandlerLeak")
public class PrinterSettingRevisi extends Activity implements View.OnClickListener {

  TextView tvPrinterName, tvPrinterStatus;
  Button btnSearchPrinter, btnPrintTest;
  /**
   * Set in onCreate and cleared in onDestroy; getInstance returns the most recently created screen,
   * or null before any onCreate or after it is destroyed.
   */
  private static PrinterSettingRevisi printerSettingRevisi = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.printersettingrevisi);
    printerSettingRevisi = this;
    initializeViews();
  }

  public static PrinterSettingRevisi getInstance() {
    return printerSettingRevisi;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A missing "frommain" extra reads as false, so that case re-initialises the printer and
    // searches again on every resume. With the extra set to true, the existing connection is left
    // alone and only displayed.
    if (!getIntent().getExtras().getBoolean("frommain", false)) {
      initializePrinters();
    } else {
      if (BeePrinterHandler.getInstance().isPrinterConnected()) {
        setPrinterNameAndStatus("Generic USB Printer<" + BeePrinterHandler.getInstance().getPrinterProductId() + ">", "Connected");
      } else {
        setPrinterNameAndStatus("Tidak ada printer yang terdeteksi", "Not Connected");
      }
    }
  }

  /**
   * Any existing printer is disconnected before a new one is created, so both branches end with a
   * fresh printer tied to this screen's handler. The labels are set from the connection state
   * right after the search call. If devices are later reported through handler message 10,
   * checkAndConnectUSBPrinter overwrites them.
   */
  void initializePrinters() {
    // Initialize a printer object (if it is not initialized)
    if (BeePrinterHandler.getInstance().getPrinter() == null) {
      BeePrinterHandler.getInstance().initializePrinter(this, handler, null);
    } else {
      BeePrinterHandler.getInstance().disconnectPrinter();
      BeePrinterHandler.getInstance().initializePrinter(this, handler, null);
    }
    // The context is set after the printer is created, so it applies to the new instance.
    BeePrinterHandler.getInstance().setContext(this);

    // Search USB printer connected to USB host.
    BeePrinterHandler.getInstance().getPrinter().findUsbPrinters();
    if (BeePrinterHandler.getInstance().isPrinterConnected()) {
      setPrinterNameAndStatus("Generic USB Printer<" + BeePrinterHandler.getInstance().getPrinterProductId() + ">", "Connected");
    } else {
      setPrinterNameAndStatus("Tidak ada printer yang terdeteksi", "Not Connected");
    }
  }

  void initializeViews() {
    tvPrinterName = (TextView) findViewById(R.id.printersetttingrevisi_tvPrinterName);
    tvPrinterStatus = (TextView) findViewById(R.id.printersettingrevisi_tvPrinterStatus);
    btnSearchPrinter = (Button) findViewById(R.id.printersettingrevisi_btnSearchPrinter);
    btnPrintTest = (Button) findViewById(R.id.printersettingrevisi_btnPrintTestPage);

    btnSearchPrinter.setOnClickListener(this);
    btnPrintTest.setOnClickListener(this);
  }

  public void setPrinterNameAndStatus(String printerName, String printerStatus) {
    tvPrinterName.setText(printerName);
    tvPrinterStatus.setText(printerStatus);
  }

  /**
   * Connects each device in the set in iteration order and rewrites the labels on each pass, so
   * the product id shown belongs to the last device connected. The id is passed as a decimal
   * string; a product id of 1234 becomes "1234".
   */
  void checkAndConnectUSBPrinter(Context context, Set<UsbDevice> deviceList) {
    for (UsbDevice device : deviceList) {
      BeePrinterHandler.getInstance().connectPrinter(device, "" + device.getProductId());
      setPrinterNameAndStatus("Generic USB Printer<" + BeePrinterHandler.getInstance().getPrinterProductId() + ">", "Connected");
    }
  }

  /**
   * msg.what selects the kind of event, and for kinds 1 and 3 msg.arg1 selects the sub-event.
   * Codes not listed fall to default and are ignored.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: // state change
          switch (msg.arg1) {
            case 1: // connected
              ToastHandler.showToast(PrinterSettingRevisi.this, "Printer siap digunakan", 0);
              break;
            default:
              break;
          }
          break;
        case 2: // printer status
          // dispatchMessage switches on arg1 again and acts only when it is 2.
          PrinterSettingRevisi.this.dispatchMessage(msg);
          break;
        case 3:
          switch (msg.arg1) {
            case 10: // code page set
              Bundle codeData = msg.getData();
              Toast.makeText(getApplicationContext(), codeData.getString("code_page"), Toast.LENGTH_SHORT).show();
              break;
            case 11: // double byte font set
              handler.obtainMessage(2147483644).sendToTarget();
              Toast.makeText(getApplicationContext(), "Complete to set double byte font.", Toast.LENGTH_SHORT).show();
              break;
            case 19: // NV image defined
              BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
              Toast.makeText(getApplicationContext(), "Complete to define NV image", Toast.LENGTH_LONG).show();
              break;
            case 20: // NV image erased
              BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
              Toast.makeText(getApplicationContext(), "Complete to remove NV image", Toast.LENGTH_LONG).show();
              break;
            case 21: // firmware downloaded
              // After a firmware download the printer is disconnected, and the toast asks the user
              // to reboot it.
              BeePrinterHandler.getInstance().getPrinter().disconnect();
              Toast.makeText(getApplicationContext(), "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT).show();
              break;
            default:
              break;
          }
          break;
        case 8: // print complete
          Toast.makeText(getApplicationContext(), "Complete to print", Toast.LENGTH_SHORT).show();
          break;
        case 9: // bitmap processed
          String strDefine = "Complete to process bitmap.";
          byte[] mono_pixels = msg.getData().getByteArray("mono_pixels");
          // The broadcast carries width in arg1, height in arg2 and the pixel bytes, and is sent
          // only when pixels are present. The toast is shown either way.
          if (mono_pixels != null) { // bitmap data create success.
            Intent intent = new Intent();
            intent.setAction("com.bixolon.anction.COMPLETE_PROCESS_BITMAP");
            intent.putExtra("BitmapWidth", msg.arg1);
            intent.putExtra("BitmapHeight", msg.arg2);
            intent.putExtra("BitmapPixels", mono_pixels);
            sendBroadcast(intent);
          }
          Toast.makeText(getApplicationContext(), strDefine, Toast.LENGTH_SHORT).show();
          break;
        case 10: // USB devices found
          if (msg.obj == null) {
            Toast.makeText(getApplicationContext(), "No connected device", Toast.LENGTH_SHORT).show();
          } else {
            // msg.obj must hold a Set of UsbDevice for this unchecked cast to work. A null obj
            // only produces the toast above.
            checkAndConnectUSBPrinter(PrinterSettingRevisi.this, (Set<UsbDevice>) msg.obj);
          }
          break;
        case 12: // device list empty
          // Nothing is shown for this code when obj is non-null.
          if (msg.obj == null) {
            Toast.makeText(getApplicationContext(), "No connectable device", Toast.LENGTH_SHORT).show();
          }
          break;
        default:
          break;
      }
    }

  };

  /**
   * msg.arg2 is a bit field where 0 means no error. Bit 4 reports the cover, and both bits of 0x60
   * must be set for the paper message. For example, arg2 = 0x64 gives both lines, while 0x20 alone
   * gives neither. A non-zero value that matches no check, such as 1, shows an empty toast.
   */
  private void dispatchMessage(Message msg) {
    StringBuffer errorMessage;
    switch (msg.arg1) {
      case 2: // printer status
        if (msg.arg2 == 0) { // success
          Toast.makeText(getApplicationContext(), "No error", Toast.LENGTH_SHORT).show();
        } else {
          errorMessage = new StringBuffer();
          if ((msg.arg2 & 4) == 4) {
            errorMessage.append("Cover is open.\n");
          }
          if ((msg.arg2 & 0x60) == 0x60) { // paper end
            errorMessage.append("Paper end sensor: paper not present.\n");
          }
          // If an error occurred, displays the error message.
          Toast.makeText(getApplicationContext(), errorMessage.toString(), Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // The static reference is cleared only if it still points to this instance, so a newer screen
    // that registered itself stays reachable through getInstance.
    if (printerSettingRevisi == this) {
      printerSettingRevisi = null;
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // "Search printer" repeats the full initialisation, including the disconnect of the current
      // printer.
      case R.id.printersettingrevisi_btnSearchPrinter:
        initializePrinters();
        break;
      case R.id.printersettingrevisi_btnPrintTestPage:
        BeePrinterHandler.getInstance().printText("Test Print", 5, 1);
        break;
      default:
        break;
    }
  }
}
