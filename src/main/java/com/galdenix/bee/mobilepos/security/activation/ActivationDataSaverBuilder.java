package com.galdenix.bee.mobilepos.security.activation;

import com.galdenix.bee.mobilepos.zip.ZipCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Builds the saver that writes ActivationData to folder/aktivasi.bpz, the file
 * ChallengeCode.loadActivation reads back.
 */
public class ActivationDataSaverBuilder {
	static final String FILE_TXT = "aktivasi.bpd";
	static final String FILE_ZIP = "aktivasi.bpz";
	// Must stay the same as the password in ChallengeCode.loadActivation.
	static final String ZIP_PASSWORD = "_/Xr135?";

	private ActivationData activationData;
	private String folder;

	public ActivationDataSaverBuilder create() {
		activationData = null;
		folder = null;
		return this;
	}

	public ActivationDataSaverBuilder prepareActivationData(ActivationData activationData) {
		this.activationData = activationData;
		return this;
	}

	public ActivationDataSaverBuilder setFolder(String folder) {
		this.folder = folder;
		return this;
	}

	public ActivationDataSaver build() {
		return new ActivationDataSaver(activationData, folder);
	}

	public static class ActivationDataSaver {
		private final ActivationData activationData;
		private final String folder;

		ActivationDataSaver(ActivationData activationData, String folder) {
			this.activationData = activationData;
			this.folder = folder;
		}

		/**
		 * Writes aktivasi.bpd, packs it into a new password-protected aktivasi.bpz and deletes the
		 * .bpd. Errors are only printed.
		 */
		public void genActivationFile() {
			File txt = new File(folder + File.separator + FILE_TXT);
			File zip = new File(folder + File.separator + FILE_ZIP);
			try {
				new File(folder).mkdirs();
				Writer writer = new OutputStreamWriter(new FileOutputStream(txt), "UTF-8");
				try {
					writer.write(activationData.toFileText());
				} finally {
					writer.close();
				}
				// zip4j adds to an existing archive, so the old one goes first.
				if (zip.exists()) {
					zip.delete();
				}
				ZipCreator.compress(txt.getPath(), zip.getPath(), ZIP_PASSWORD);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				txt.delete();
			}
		}
	}
}
