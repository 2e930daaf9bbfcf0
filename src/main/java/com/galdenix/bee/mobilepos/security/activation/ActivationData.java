package com.galdenix.bee.mobilepos.security.activation;

import android.text.TextUtils;

import com.galdenix.bee.mobilepos.security.ChallengeCode;

/**
 * What the activation file keeps: the challenge code shown at activation (cc), the device id it
 * was made from (bc) and where that id came from (bcGen: ChallengeCode.CCFROM_*). One "key=value"
 * line each, written by ActivationDataSaverBuilder and read back by splitActivationData.
 */
public class ActivationData {
	static final String KEY_CC = "cc";
	static final String KEY_BC = "bc";
	static final String KEY_BCGEN = "bcgen";

	private String cc;
	private String bc;
	private String bcGen;

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBc() {
		return bc;
	}

	public void setBc(String bc) {
		this.bc = bc;
	}

	public String getBcGen() {
		return bcGen;
	}

	public void setBcGen(String bcGen) {
		this.bcGen = bcGen;
	}

	/**
	 * True once cc, bc and bcGen are all present.
	 */
	public boolean isUsable() {
		return !TextUtils.isEmpty(cc) && !TextUtils.isEmpty(bc) && !TextUtils.isEmpty(bcGen);
	}

	/**
	 * The text for the activation file.
	 */
	String toFileText() {
		return KEY_CC + "=" + cc + "\n" + KEY_BC + "=" + bc + "\n" + KEY_BCGEN + "=" + bcGen + "\n";
	}

	/**
	 * Reads the text of the activation file into this object and tells owner where its id came
	 * from. Lines without "=" and unknown keys are skipped; a file missing a value leaves the
	 * data unusable.
	 */
	public void splitActivationData(ChallengeCode owner, String data) {
		cc = null;
		bc = null;
		bcGen = null;
		for (String line : data.split("\\r?\\n")) {
			int sep = line.indexOf('=');
			if (sep < 0) {
				continue;
			}
			String key = line.substring(0, sep).trim();
			String value = line.substring(sep + 1).trim();
			if (KEY_CC.equals(key)) {
				cc = value;
			} else if (KEY_BC.equals(key)) {
				bc = value;
			} else if (KEY_BCGEN.equals(key)) {
				bcGen = value;
			}
		}
		if (isUsable()) {
			owner.setCcFrom(bcGen);
		}
	}
}
