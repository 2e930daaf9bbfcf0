/*
 * Home screen of the POS app. onCreate builds the six-button layout, wires the clicks and asks for
 * runtime permissions, then runs init. init sets up the app-wide singletons and the image loader,
 * runs a one-time background asset copy, and starts either the SMS and sales-upload scheduling or
 * the BRI upload scheduling. Each onResume refreshes the slide menu, the button states that depend
 * on the cashier and, for a disconnected Bluetooth printer, a diagnosis. Printer events arrive as
 * Messages on PrinterMessageHandler, and the options menu toggles a global admin login stored in
 * the ADMINSETTING_ISLOGGEDIN preference.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.controller.MainController;
import com.galdenix.bee.mobilepos.activity.controller.MainSlideMenuGenerator;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.activity.controller.POSMenusSingleton;
import com.galdenix.bee.mobilepos.activity.listeners.OnGlobalAdminListener;
import com.galdenix.bee.mobilepos.config.PermissionConfig;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;
import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.global.ApplicationSetting;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.global.controller.UploadGCtrl;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.printer.axoallinone.AxoPrinter;
import com.galdenix.bee.mobilepos.printer.bluebamboo.P25Session;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.scheduler.BBRIUploadStarter;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.setting.BSetting;
import com.galdenix.bee.mobilepos.util.BAssetsHelper;
import com.galdenix.bee.mobilepos.util.BBTUtil;
import com.galdenix.bee.mobilepos.util.BFileHandler;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeSMSStarter;
import com.galdenix.bee.mobilepos.util.ConnectionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Set;

public class Main extends BActivity implements View.OnClickListener, OnGlobalAdminListener {
    /**
     * Bound in initializeComponents; every one must be non-null before initializeListeners or
     * setKasir runs.
     */
    CustImgBtnWithText btnKasir, btnAntrian, btnPOS, btnMaster, btnLaporan, btnHelp;
    ImageView ivSetting;
    /**
     * First item of the options menu, kept so onLogin and onLogout can retitle it; it stays null
     * until onCreateOptionsMenu has run.
     */
    MenuItem menuItem;
    /**
     * Created while the activity is constructed, so messages are handled on the thread that built
     * the activity. It is handed to the printer handler in initializePrinters.
     */
    private final Handler handler = new PrinterMessageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById in initializeComponents, and the components
        // must exist before listeners are attached, so these calls keep this order.
        super.onCreate(savedInstanceState);
        initializeContentView();
        initializeComponents();
        initializeListeners();
        checkPermission();
        init();
    }

    private void init(){
        // Database and settings singletons receive this activity as context before the slide menu
        // and the first-run task use them.
        DBManager.getInstance().init(this);
        ApplicationSetting.getInstance().setAppAsBPM();
        getSupportActionBar().setTitle("Bee POS Mobile");
        SingletonContext.setContext(this);
        initUniversalImageLoader();
        ChallengeCode.getInstance().init(this);
        POSMenusSingleton.getInstance().init();
        BSetting.getInstance().init(this);
        AxoPrinter.getInstance().init();
        Prefs.getInstance().init(this);
        MainSlideMenuGenerator.getInstance().generateSlideMenu(this);
        // The flag is written by FirstInitTask once the asset copy has finished.
        if(!((boolean)BeePreferenceManager.getDataFromPreferences(this, "ISFIRSTRUN", false))){
            // The task saves ISFIRSTRUN only after the copy returns. If the process dies mid-copy,
            // the flag stays false and the copy runs again on the next launch.
            new FirstInitTask().execute();
        }
        // Exactly one of the two background schedules is started, chosen by the application mode.
        if(ApplicationSetting.getInstance().isAppAsBPMBRI()){
            initBPMBRI();
        }else{
            initBPM();
        }
    }

    private void checkPermission() {
        // On API 21 and above the four permissions are requested together with request code 1, and
        // only if at least one is not yet granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String[] permissions = { Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!PermissionConfig.getInstance().
                    hasPermission(this, permissions)) {
                ActivityCompat.requestPermissions(this,
                        permissions,
                        1);
            }
        }
    }

    private void initBPM() {

        // Starts SMS handling only when enabled in preferences, then starts the sales upload task.
        startSMS();
        UploadGCtrl.startUploadSalesTask(this);
    }

    private void initBPMBRI() {

        startBRIUpload();
    }

    private void initUniversalImageLoader(){
        // Failed loads and empty URIs both show the noicon drawable. RGB_565 stores 2 bytes per
        // pixel instead of ARGB_8888's 4, and IN_SAMPLE_INT shrinks images only by whole-number
        // factors.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnFail(R.drawable.noicon)
                .showImageForEmptyUri(R.drawable.noicon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Five loader threads with a disk cache of 50 × 1024 × 1024 = 52,428,800 bytes. Keeping
        // only one size of each image in memory limits memory use on small devices.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024) // 50 MB
                .writeDebugLogs()
                .build();
        // Must run before any ImageLoader display call, which is why it is part of init in
        // onCreate.
        ImageLoader.getInstance().init(config);
    }

    private void loadDemo(){
        // Runs on the FirstInitTask background thread, never on the UI thread.
        BAssetsHelper.copyFilesFromAssets(this, "");
    }

    private void createDir() {
        // Called on every onResume, so the data directory is recreated if it was deleted while the
        // app was paused.
        BFileHandler.createDir(BeeConstant.BPM_DATA_PATH);
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_main);
    }

    public void initializeComponents() {
        btnKasir = (CustImgBtnWithText) findViewById(R.id.main_btnKasir);
        btnAntrian = (CustImgBtnWithText) findViewById(R.id.main_btnAntrian);
        btnPOS = (CustImgBtnWithText) findViewById(R.id.main_btnPOS);
        btnMaster = (CustImgBtnWithText) findViewById(R.id.main_btnMaster);
        btnLaporan = (CustImgBtnWithText) findViewById(R.id.main_btnLaporan);
        btnHelp = (CustImgBtnWithText) findViewById(R.id.main_btnHelp);
        btnKasir.initWithText(true, R.drawable.open, R.drawable.open_off, "Kasir");
        btnAntrian.initWithText(true, R.drawable.queue, R.drawable.queue_off, "Antrian");
        btnMaster.initWithText(true, R.drawable.master, R.drawable.master_off, "Master");
        btnLaporan.initWithText(true, R.drawable.laporan, R.drawable.laporan_off, "Laporan");
        btnPOS.initWithText(true, R.drawable.pos, R.drawable.pos_off, "POS");
        btnHelp.initWithText(true, R.drawable.help, R.drawable.help_off, "Help");
        ivSetting = (ImageView) findViewById(R.id.main_setting);
    }

    public void initializeListeners() {
        btnKasir.setOnClickListener(this);
        btnAntrian.setOnClickListener(this);
        btnPOS.setOnClickListener(this);
        btnMaster.setOnClickListener(this);
        btnLaporan.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_btnKasir: {
                startActivity(new Intent(this, BukaTutup.class));
                break;
            }
            case R.id.main_btnAntrian: {
                startActivity(new Intent(this, Queue.class));
                break;
            }
            case R.id.main_btnPOS: {
                // Clears the queue flag so POSMain opens as a direct sale and not from the queue.
                POSController.setIsQueue(false);
                startActivity(new Intent(this, POSMain.class));
                break;
            }
            case R.id.main_btnMaster: {
                startActivity(new Intent(this, Master.class));
                break;
            }
            case R.id.main_btnLaporan: {
                startActivity(new Intent(this, LaporanMenu.class));
                break;
            }
            case R.id.main_btnHelp: {
                // Opens the help page in whatever app handles ACTION_VIEW for the URI.
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://help.example/z/bpm")));
                break;
            }
            case R.id.main_setting:{
                MainSlideMenuGenerator.getInstance().toggleSlidingMenu();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainSlideMenuGenerator.getInstance().reloadMenuAdapter(this);
        P25Session.getInstance().init(this);
        // Re-evaluated on every resume because the cashier state can change in BukaTutup.
        setKasir();
        createDir();

        // The empty-string default makes a missing PRINTER_TYPE fail the "bt" test, so diagnosis
        // runs only for a Bluetooth printer type with Bluetooth on and no printer connected.
        if(BeePreferenceManager.getDataFromPreferences(this, "PRINTER_TYPE", "").equals("bt") && BBTUtil.isBTEnabled() && !PrinterFactory.isConnected())
            ConnectionUtil.PrinterDiagnose(this);
    }

    void setKasir(){
        // When this is true, the button reads "Buka Kasir" and POS and Antrian are disabled;
        // Laporan, Help and Master keep whatever state they already had.
        if (MainController.isKasirBuka()) {
            btnKasir.initWithText(true, R.drawable.open, R.drawable.open_off, "Buka Kasir");
            btnPOS.setEnabled(false);
            btnAntrian.setEnabled(false);
        } else {
            btnKasir.initWithText(true, R.drawable.close, R.drawable.close_off, "Tutup Kasir");
            btnPOS.setEnabled(true);
            btnAntrian.setEnabled(true);
            btnLaporan.setEnabled(true);
            btnHelp.setEnabled(true);
            btnMaster.setEnabled(true);
        }
    }

    private void startSMS() {
        // Guarded by the started check so that launching Main again does not register the SMS
        // alarm and receiver twice.
        if((boolean)BeePreferenceManager.getDataFromPreferences(this,
                "SMSSETTING_ISON",false)&&
                !BeeSMSStarter.getInstance().isSMSHandlerStarted()){
            BeeSMSStarter.getInstance().initializeAlarmComponents(this);
            BeeSMSStarter.getInstance().startSMSReceiver(this);
        }
    }

    private void startBRIUpload() {
        // If the scheduler is not running, any existing receiver is ended before a new one is
        // started.
        if(!BBRIUploadStarter.getInstance().isUploadSchedulerStarted()){
            BBRIUploadStarter.getInstance().initializeAlarmComponents(this);
            BBRIUploadStarter.getInstance().endReceiver();
            BBRIUploadStarter.getInstance().startSMSReceiver(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        menuItem = menu.getItem(0);
        // The title reflects the stored login flag whenever the menu is built; onLogin and
        // onLogout then keep it in sync.
        if ((boolean) BeePreferenceManager.getDataFromPreferences(this, "ADMINSETTING_ISLOGGEDIN", false)) {
            menuItem.setTitle("Logout");
        } else {
            menuItem.setTitle("Login");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        if (id == R.id.menu_default_loginlogout) {
            if (!(boolean) BeePreferenceManager.getDataFromPreferences(this,
                    "ADMINSETTING_ISLOGGEDIN", false)) {
                // Passes this activity as the OnGlobalAdminListener, so a successful login calls
                // back onLogin.
                AdminCheck.loginGlobalAdmin(this, this);
            } else {
                // The menu title changes first, then the flag is cleared in preferences.
                onLogout();
                BeePreferenceManager.saveToPreferences(this,
                        "ADMINSETTING_ISLOGGEDIN", false);
            }
        }
        return true;
    }


    @Override
    public void onLogin() {
        Toast.makeText(this, "Login, OK", Toast.LENGTH_SHORT).show();
        menuItem.setTitle("Logout");
    }

    @Override
    public void onLogout() {
        Toast.makeText(this, "Logout, OK", Toast.LENGTH_SHORT).show();
        menuItem.setTitle("Login");
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of leaving at once; the positive button finishes the
        // activity and the negative one just closes the dialog.
        BeeDialog.showDialogMsg("Informasi",
                "Apakah anda yakin akan keluar?",
                this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Main.this.finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
    }

    void initializePrinters() {
        // Any existing printer is disconnected before reinitialising, so only one printer instance
        // is bound to handler. Any exception is printed and the method returns.
        try {
            if (BeePrinterHandler.getInstance().getPrinter()== null) {
                BeePrinterHandler.getInstance().initializePrinter(this, handler, null);
            } else {
                BeePrinterHandler.getInstance().disconnectPrinter();
                BeePrinterHandler.getInstance().initializePrinter(this, handler, null);
            }
            BeePrinterHandler.getInstance().setContext(this);
            // Starts the USB scan once the printer and its context are set.
            BeePrinterHandler.getInstance().getPrinter().findUsbPrinters();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from handler case 10 with the device set from the message. It tries each device in
     * turn, using its product id as a string key.
     */
    void checkAndConnectUSBPrinter(Context context, Set<UsbDevice> usbDevices) {
        for (UsbDevice usbDevice : usbDevices) {
            BeePrinterHandler.getInstance().connectPrinter(usbDevice, String.valueOf(usbDevice.getProductId()));
        }
    }

    private void dispatchMessage(Message msg) {
        // Only status messages with arg1 == 2 are shown; everything else is ignored.
        if (msg.arg1 != 2) return;

        if (msg.arg2 == 0) {
            Toast.makeText(getApplicationContext(), "No error", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each set bit adds a line. For example, arg2 = 0x64 gives both lines, while arg2 = 0x44
        // gives only the cover line because 0x44 & 0x60 = 0x40.
        StringBuffer buffer = new StringBuffer();
        if ((msg.arg2 & 4) == 4) {
            buffer.append("Cover is open.\n");
        }
        if ((msg.arg2 & 0x60) == 0x60) {
            buffer.append("Paper end sensor: paper not present.\n");
        }

        // If arg2 is non-zero but matches neither mask (for example 0x20), the toast shows an
        // empty text.
        Toast.makeText(getApplicationContext(), buffer.toString(), Toast.LENGTH_SHORT).show();
    }

    class PrinterMessageHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Each case reads its own meaning of arg1, arg2, obj and data. Any exception inside a
            // case is printed and the message dropped.
            try {
                switch (msg.what) {
                    case 1:
                        if (msg.arg1 == 1) {
                            Toast.makeText(Main.this, "Printer siap digunakan", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // qualified so that Handler.dispatchMessage is not called instead
                        Main.this.dispatchMessage(msg);
                        break;
                    case 12:
                        if (msg.obj == null) {
                            Log.i("STATUS", "No connectable device");
                        }
                        break;
                    case 3:
                        switch (msg.arg1) {
                            case 10:
                                Toast.makeText(Main.this, msg.getData().getString("code_page"), Toast.LENGTH_SHORT).show();
                                break;
                            case 11:
                                // Posts a message to this same handler with a what value that
                                // matches no case, so default ignores it.
                                handler.obtainMessage(2147483644).sendToTarget();
                                Toast.makeText(Main.this.getApplicationContext(), "Complete to set double byte font.", Toast.LENGTH_SHORT).show();
                                break;
                            case 19:
                                BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
                                Toast.makeText(Main.this.getApplicationContext(), "Complete to define NV image", Toast.LENGTH_LONG).show();
                                break;
                            case 20: {
                                BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
                                Toast.makeText(Main.this.getApplicationContext(), "Complete to remove NV image", Toast.LENGTH_LONG).show();
                                break;
                            }
                            case 21:
                                Toast.makeText(Main.this.getApplicationContext(), "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case 8:
                        Toast.makeText(Main.this.getApplicationContext(), "Complete to print", Toast.LENGTH_SHORT).show();
                        break;
                    case 9: {
                        // The width and height travel in arg1 and arg2; the broadcast is sent only
                        // when pixel data is present.
                        byte[] pixels = msg.getData().getByteArray("mono_pixels");
                        if (pixels != null) {
                            Intent intent = new Intent();
                            intent.setAction("com.bixolon.anction.COMPLETE_PROCESS_BITMAP");
                            intent.putExtra("BitmapWidth", msg.arg1);
                            intent.putExtra("BitmapHeight", msg.arg2);
                            intent.putExtra("BitmapPixels", pixels);
                            sendBroadcast(intent);
                        }
                        break;
                    }
                    case 10:
                        if (msg.obj == null) {
                            Log.i("STATUS", "No connectable device");
                            break;
                        }
                        // obj is known to be non-null here and is cast unchecked to the set of USB
                        // devices, which the annotation on handleMessage accepts.
                        checkAndConnectUSBPrinter(Main.this, (Set<UsbDevice>) msg.obj);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class FirstInitTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in a field initializer, so the task must be constructed on the UI thread while
         * Main is alive.
         */
        ProgressDialog progressDialog = new ProgressDialog(Main.this);

        public FirstInitTask() {
            progressDialog.setTitle("Initializing");
            progressDialog.setMessage("Initializing Bee POS Mobile for the first time");
            // Neither back nor an outside touch closes the dialog, so the user waits for the copy
            // to finish.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadDemo();
            // Saved only after loadDemo returns, so a failed or interrupted copy is retried on the
            // next start.
            BeePreferenceManager.saveToPreferences(Main.this, "ISFIRSTRUN", true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
        }
    }
}
