/*
 * Main is the home screen of the point-of-sale app, with large buttons that open the cashier,
 * queue, POS, master data, report and help screens and a left sliding settings menu. onCreate
 * builds the buttons, then the menu view, then attaches that view to the SlidingMenu, so the order
 * of those three calls matters. Each onResume calls setViews, which asks DBPossesProt whether the
 * newest session is still open and relabels the cashier button and enables or disables POS and
 * queue to match. In debuggable builds the app database is also copied to external storage at
 * start.
 */
package com.galdenix.bee.mobilepos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.adapter.MainSlideMenuAdapter;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.modelnew.DBPossesProt;
import com.galdenix.bee.mobilepos.test.importdata.ImportData;
import com.galdenix.bee.mobilepos.util.BeeSMSStarter;
import com.galdenix.bee.mobilepos.util.ToastHandler;
import com.galdenix.bee.mobilepos.view.custom.CustImgBtnWithText;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class Main extends Activity implements View.OnClickListener {

	/**
	 * Set to the latest created instance in onCreate and read through getInstance; it stays null
	 * until the first onCreate.
	 */
	private static Main main;
	
	private SlidingMenu slidingMenu;
	View viewSlideMenu;
	CustImgBtnWithText custBtnBukaTutup,custBtnQueue,custBtnPos,
						custBtnMaster,custBtnLaporan,custBtnHelp,custBtnPrinterSetting;
	ImageView setting;
	/**
	 * No code here reads or writes this map.
	 */
	HashMap<String, Integer> hashMenuItem=new HashMap<String, Integer>();
	MainSlideMenuAdapter slideMenuAdapter;
	ListView lvMenuItem;
	
	public final String HELP_URL="http://bpm-help.example/z/bpm";
	/**
	 * title menu
	 * icon res
	 * classes
	 * masing2 urutannya harus sama karena berhubungan langsung ketika listview di clicked
	 */
	String[] slideMenuTitle={"Printer Setting","Nota Setting","Profile Setting","SMS Setting","Reset Setting","Ganti Password","Aktivasi Program","Test Import"};
	/**
	 * Its index must match both slideMenuTitle and slideMenuClasses; the last entry uses a
	 * transparent color so "Test Import" shows no icon.
	 */
	Integer[] slideMenuIconRes={R.drawable.printericon_on,R.drawable.nota_icon,R.drawable.profile_icon,R.drawable.sms,R.drawable.reset,
								R.drawable.pswd,R.drawable.key,android.R.color.transparent};
	/**
	 * The slide menu click handler uses the list position directly as the index here, so position
	 * 3 opens SMSSetting.
	 */
	Class<?>[] slideMenuClasses={PrinterSettingRevisi.class,NotaSetting.class,ProfileSetting.class,
							SMSSetting.class,ResetTransaksi.class,ChangePswd.class,Aktivasi.class,ImportData.class};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainnew);
		
		main=this;
		
		// This runs before any view is built, so it depends only on the stored preference and not
		// on this screen's layout.
		startSMS();
		initializeViews();
		// This must run before initializeAnimations, because that method hands viewSlideMenu to
		// the SlidingMenu and would pass null otherwise.
		initializeSecondaryLayout();
		initializeAnimations();
		
		// FLAG_DEBUGGABLE is only set for debuggable builds, so the export runs there and nowhere
		// else.
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0){
			exportDB();
		}
	}
	
	private void exportDB(){
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source=null;
        FileChannel destination=null;
        // The path is relative to the data directory, so with a data directory of /data the source
        // is /data/data/<package>/databases/bee_mobile_pos.db.
        String currentDBPath = "/data/com.galdenix.bee.mobilepos/databases/bee_mobile_pos.db";
        String backupDBPath = "bee_mobile_pos.db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // The copy starts at position 0 and uses the source size, so the backup is a full copy
            // of the database file at this moment.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            // The toast appears only if the copy and both closes succeed; any IOException is only
            // printed, and the user sees nothing.
            Toast.makeText(this, "DB Exported!", Toast.LENGTH_LONG).show();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            // Channels may already be closed by the try block; calling close again on a closed
            // FileChannel has no effect, so this only matters after a failure.
            try {
                if(source!=null) source.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
            try {
                if(destination!=null) destination.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Returns null if no Main has been created yet, and keeps returning the last one after it is
	 * destroyed.
	 */
	public static Main getInstance(){
		return main;
	}
	
	void startSMS(){
		// The preference defaults to false, so the SMS handler stays off until SMS settings turn
		// it on.
		boolean isStart=(Boolean)BeeConfig.getInstance().getDataFromPreferences("smssetting_ison", false);
		
		if(isStart){
			//restart sms
			if(!BeeSMSStarter.getInstance().isSMSHandlerStarted()){
				BeeSMSStarter.getInstance().initializeAlarmComponents(this);
				BeeSMSStarter.getInstance().startSMSReceiver(this);
			}
		}
	}
	
	void initializeViews(){
		custBtnBukaTutup=(CustImgBtnWithText) findViewById(R.id.mainnew_custbtnBukaTutup);
		custBtnBukaTutup.initialize(true, R.drawable.open, R.drawable.open, "Buka Kasir");
		
		custBtnQueue=(CustImgBtnWithText) findViewById(R.id.mainnew_custbtnQueue);
		custBtnQueue.initialize(true, R.drawable.queue, R.drawable.queue_off, "Antrian");
		
		custBtnMaster=(CustImgBtnWithText) findViewById(R.id.mainnew_custbtnMaster);
		custBtnMaster.initialize(true, R.drawable.master, R.drawable.master_off, "Master");
		
		custBtnLaporan=(CustImgBtnWithText) findViewById(R.id.mainnew_custbtnLaporan);
		custBtnLaporan.initialize(true, R.drawable.laporan, R.drawable.laporan_off, "Laporan");
		
		custBtnHelp=(CustImgBtnWithText) findViewById(R.id.mainnew_custbtnHelp);
		custBtnHelp.initialize(true, R.drawable.help, R.drawable.help_off, "Help");
		
		custBtnPos=(CustImgBtnWithText) findViewById(R.id.mainnew_custbtnPos);
		// The POS and queue buttons start enabled here; setViews in onResume sets their real state
		// from the session table.
		custBtnPos.initialize(true, R.drawable.pos, R.drawable.pos_off, "POS");
		
		custBtnBukaTutup.setOnClickListener(this);
		custBtnQueue.setOnClickListener(this);
		custBtnPos.setOnClickListener(this);
		custBtnMaster.setOnClickListener(this);
		custBtnLaporan.setOnClickListener(this);
		custBtnHelp.setOnClickListener(this);
		
		setting=(ImageView) findViewById(R.id.main_setting);
		setting.setOnClickListener(this);
	}
	
	void initializeSecondaryLayout(){
		slideMenuAdapter=new MainSlideMenuAdapter(Main.this, slideMenuTitle, slideMenuIconRes);
		
		// The view is inflated without a parent, because the SlidingMenu holds it as the menu
		// panel.
		viewSlideMenu=getLayoutInflater().inflate(R.layout.main_slidemenu, null, false);
		lvMenuItem=(ListView) viewSlideMenu.findViewById(R.id.main_slidemenu_lvMenu);
		lvMenuItem.setAdapter(slideMenuAdapter);
		lvMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//tidak ada printernya pada android 2
				if(position==0){
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1){
						// The "frommain" extra is added for every slide menu entry, so the target
						// screen can tell it was opened from here.
						startActivity(new Intent(Main.this, slideMenuClasses[position]).putExtra("frommain", true));
					}else{
						ToastHandler.showToast(Main.this, "Penggunaan USB printer tidak tersupport oleh versi android device ini", Toast.LENGTH_SHORT);
					}
				}else{
					startActivity(new Intent(Main.this, slideMenuClasses[position]).putExtra("frommain", true));
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initializeAnimations() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// The menu panel takes one third of the screen width; a 1080 pixel wide display gives a
		// 360 pixel menu.
		slidingMenu.setBehindWidth(width / 3);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(viewSlideMenu);
	}
	
	void setViews(){
		// isKasirBuka leaves a DBPossesProt cursor open, and the close below relies on that cursor
		// being the one it set.
		if(!isKasirBuka()){
			custBtnBukaTutup.initialize(true, R.drawable.open, R.drawable.open, "Buka Kasir");
			custBtnPos.setEnabled(false);
			custBtnQueue.setEnabled(false);
		}else{
			custBtnBukaTutup.initialize(true, R.drawable.close, R.drawable.close, "Tutup Kasir");
			custBtnPos.setEnabled(true);
			custBtnQueue.setEnabled(true);
		}
		
		if(!DBPossesProt.getInstance().getCursor().isClosed()){
			DBPossesProt.getInstance().getCursor().close();
		}
	}
	
	boolean isKasirBuka(){
		DBPossesProt.getInstance().setCursor(null,"possesid DESC");
		
		if(DBPossesProt.getInstance().getCursor().getCount()!=0){
			// The cursor is ordered by possesid descending; a null endtime in the record read
			// means the session has not ended, so the cashier is open. An empty table means
			// closed.
			return DBPossesProt.getInstance().getRecordAsString("endtime")!=null ? false : true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_setting:
				slidingMenu.toggle();
				break;
			case R.id.mainnew_custbtnBukaTutup:
				startActivity(new Intent(this,BukaTutup.class));	
				break;
			case R.id.mainnew_custbtnQueue:
				startActivity(new Intent(this, QueueRevisi.class));
				break;
			case R.id.mainnew_custbtnPos:
				startActivity(new Intent(this, PosWithController.class));
				break;
			case R.id.mainnew_custbtnMaster:
				startActivity(new Intent(this, Master.class));
				break;
			case R.id.mainnew_custbtnLaporan:
				startActivity(new Intent(this, LaporanMenu.class));
				break;
			case R.id.mainnew_custbtnHelp:
				// The help page opens through ACTION_VIEW, so whatever app handles that URI,
				// usually a browser, shows it.
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(HELP_URL)));
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open slide menu and only leaves the screen when the menu is already
		// hidden.
		if(slidingMenu.isMenuShowing()){
			slidingMenu.toggle();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the slide menu, and returning true consumes it so no
		// options menu opens.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			  slidingMenu.toggle();
			  return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				slidingMenu.toggle();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
