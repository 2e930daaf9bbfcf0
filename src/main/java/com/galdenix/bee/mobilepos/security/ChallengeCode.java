/*
 * Derives a device challenge code by picking an identifier and turning part of its MD5 hash into
 * three five-character groups joined by dashes. If the activation data unpacked from a file under
 * the app data path is usable, the identifier comes from there. Otherwise it comes from getIMEI,
 * which reads Settings.Secure.ANDROID_ID, then the Wi-Fi MAC address, then Build.SERIAL, in that
 * order, and ccFrom records which source was used. init must run on the shared instance before
 * getCode, because it sets both the context and actAttrib.
 */
package com.galdenix.bee.mobilepos.security;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.security.activation.ActivationData;
import com.galdenix.bee.mobilepos.util.BFileUtil;
import com.galdenix.bee.mobilepos.zip.ZipCreator;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class ChallengeCode {
	public static final String CCFROM_MAC = "Mac Address";
	public static final String CCFROM_IMEI = "IMEI";
	public static final String CCFROM_ANDID = "Android ID";

	private static ChallengeCode singleton;
	private String MyID;
	private String Code;
	private String ccFrom;
	private Context context;

	ActivationData actAttrib;

	public void init(Context context) {
		this.context = context;
		MyID = "";
		Code = "";
		ccFrom = "";
		actAttrib = new ActivationData();
		loadActivation();
	}

	private void loadActivation() {
		try {
			String srcZip = BeeConstant.BPM_DATA_PATH + File.separator + "aktivasi.bpz";
			String dstZip = BeeConstant.BPM_DATA_PATH;
			String srcTxt = BeeConstant.BPM_DATA_PATH + File.separator + "aktivasi.bpd";
			File txt = null;
			try {
				// unextract file
				ZipCreator.extractAll(srcZip, dstZip, "_/Xr135?");

				txt = new File(srcTxt);
				String outputData = BFileUtil.readTxtFile(txt);

				// getInstance() passes the shared singleton, which is this object only when init
				// was called on that instance.
				actAttrib.splitActivationData(getInstance(), outputData);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The extracted text file is deleted even when parsing fails; if extraction threw
				// before txt was set, the failed delete on null is caught and printed.
				try {
					txt.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ChallengeCode getInstance() {
		if (singleton == null) {
			singleton = new ChallengeCode();
		}
		return singleton;
	};

	public String getCcFrom() {
		return ccFrom;
	}

	public void setCcFrom(String ccFrom) {
		this.ccFrom = ccFrom;
	}

	public String getId() {
		return MyID;
	}

	/**
	 * Each call picks the identifier again and recomputes the code, so the result follows the
	 * current sources.
	 */
	public String getCode() throws NoSuchAlgorithmException, IOException {
		Parse();
		return getChallengeCode();
	}

	private void GenerateID() throws IOException {
		// Each later source is tried only when the one before it yields null; if every source is
		// null, MyID becomes null and ccFrom keeps its previous value.
		if (actAttrib.isUsable()) {
			ccFrom = actAttrib.getBcGen();
			MyID = actAttrib.getBc();
		}

		else if (getIMEI() != null) {
			ccFrom = CCFROM_IMEI;
			MyID = getIMEI();
		}

		else if (getMacAddress() != null) {
			ccFrom = CCFROM_MAC;
			MyID = getMacAddress();
		}

		else if (getSerial() != null) {
			ccFrom = CCFROM_ANDID;
			MyID = getSerial();
		} else {
			MyID = null;
		}
	}

	private void Parse() throws NoSuchAlgorithmException, IOException {
		GenerateID();
		// Characters 8–12, 13–17 and 18–22 of the hash are joined by dashes into a 17-character
		// code; the hash of the same input is computed three times.
		Code = Hash.getMD5_Hash(MyID).substring(8, 13) + "-" + Hash.getMD5_Hash(MyID).substring(13, 18) + "-"
				+ Hash.getMD5_Hash(MyID).substring(18, 23);
	}

	private String getChallengeCode() {
		return Code;
	}

	public String getIMEI() {
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		return android_id;
	}

	public String getMacAddress() {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macAddress;
		// When Wi-Fi is off, it is switched on only to read the address and then switched off
		// again.
		if (wifiMan.isWifiEnabled()) {
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
		} else {
			wifiMan.setWifiEnabled(true);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
			wifiMan.setWifiEnabled(false);
		}
		return macAddress;
	}

	public String getSerial() {
		return Build.SERIAL;
	}
}
