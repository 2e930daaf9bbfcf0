/*
 * Shows the device's activation state, challenge code, hardware identifiers, screen metrics, build
 * strings and app version, and offers a database export and a database import. onCreate inflates
 * the layout, binds the views, then fills them once through loadData. Tapping vDBExtractor seven
 * times exports the database. The import button opens a file chooser whose result comes back in
 * onActivityResult. That method asks for confirmation, copies the chosen content into the cache
 * directory through copyToCache and passes that path to BeeUtilities.importDB.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.security.AktivasiConfig;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class Information extends BActivity implements View.OnClickListener {
    TextView tvAndroidId, tvChalCode, tvImei, tvMacAddress, tvStatusAktivasi,
            tvScreenDensity, tvScreenResolution, tvVersion, tvManufacturer, tvBrand,
            tvFingerprint, tvModel;
    View vDBExtractor;
    /**
     * Counts taps on vDBExtractor since the last export; extractDB sets it back to 0 after the
     * seventh tap.
     */
    int vDBExtractorClick = 0;
    Button btnImport;
    /**
     * Request code for the file chooser; onActivityResult never compares against it, so any OK
     * result is treated as a picked database.
     */
    int PICKFILE_RESULT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeContentView();
        initializeComponents();
        loadData();
        setTitle("Informasi");
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_information);
    }

    public void initializeComponents() {
        tvStatusAktivasi = (TextView) findViewById(R.id.information_tvStatusAktivasi);
        tvChalCode = (TextView) findViewById(R.id.information_tvChalCode);
        tvImei = (TextView) findViewById(R.id.information_tvImei);
        tvMacAddress = (TextView) findViewById(R.id.information_tvMacAddress);
        tvAndroidId = (TextView) findViewById(R.id.information_tvAndroidId);
        tvScreenDensity = (TextView) findViewById(R.id.information_tvScreenDensity);
        tvScreenResolution = (TextView) findViewById(R.id.information_tvScreenResolution);
        tvManufacturer = (TextView) findViewById(R.id.information_tvManufacturer);
        tvBrand = (TextView) findViewById(R.id.information_tvBrand);
        tvFingerprint = (TextView) findViewById(R.id.information_tvFingerprint);
        tvModel = (TextView) findViewById(R.id.information_tvModel);
        tvVersion = (TextView) findViewById(R.id.information_tvVersion);
        vDBExtractor = findViewById(R.id.information_vDBExtractor);
        vDBExtractor.setOnClickListener(this);
        btnImport = (Button) findViewById(R.id.information_btnImport);
        btnImport.setOnClickListener(this);
    }

    private void loadData() {
        // Activation flag, challenge code and device values are read once here; the views are
        // filled on creation only and not refreshed later.
        if (AktivasiConfig.getInstance(this).isRegistered())
            tvStatusAktivasi.setText(R.string.teraktivasi);
        else
            tvStatusAktivasi.setText(R.string.belum_teraktivasi);

        ChallengeCode cc = ChallengeCode.getInstance();

        // If getCode fails with any of the three checked exceptions, the view shows "-" instead of
        // a code.
        String strChallengeCode = "";
        try {
            strChallengeCode = cc.getCode();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            strChallengeCode = "-";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            strChallengeCode = "-";
        } catch (IOException e) {
            e.printStackTrace();
            strChallengeCode = "-";
        }
        tvChalCode.setText(strChallengeCode);
        tvImei.setText(cc.getIMEI());
        tvMacAddress.setText(cc.getMacAddress());
        tvAndroidId.setText(cc.getSerial());
        tvScreenDensity.setText(getDensity());
        tvScreenResolution.setText(getScrResolution());
        tvVersion.setText("Ver 3.0.7");
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        // Build values are written only when non-empty, so a blank field keeps whatever text the
        // layout gives it.
        if (!TextUtils.isEmpty(manufacturer)) {
            tvManufacturer.setText(manufacturer);
        }
        if (!TextUtils.isEmpty(brand)) {
            tvBrand.setText(brand);
        }
        if (!TextUtils.isEmpty(fingerprint)) {
            tvFingerprint.setText(fingerprint);
        }
        if (!TextUtils.isEmpty(model)) {
            tvModel.setText(model);
        }
    }

    /**
     * Matches densityDpi only against the six exact standard buckets, so a display reporting a
     * value between buckets gets "Density unknown" rather than the nearest name.
     */
    private String getDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String info = "";
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                info = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                info = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                info = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                info = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                info = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                info = "xxxhdpi";
                break;
            default:
                info = "Density unknown";
        }
        return info;
    }

    /**
     * Width comes first, e.g. widthPixels 720 and heightPixels 1280 give "720 x 1280".
     */
    private String getScrResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return String.format("%d x %d", width, height);
    }

    @Override
    public void onClick(View v) {
        if (vDBExtractor == v) {
            extractDB();
        }
        if (btnImport == v) {
            importDb();
        }
    }

    /**
     * Toasts start on the fourth tap. Taps 4, 5 and 6 report 3, 2 and 1 steps left, and the
     * seventh tap exports without a toast. It then resets the counter, so the next export needs
     * seven more taps.
     */
    private void extractDB() {
        vDBExtractorClick++;
        int remaining = 7 - vDBExtractorClick;
        if (vDBExtractorClick > 3) {
            if (remaining != 0) {
                Toast.makeText(this, "Kurang " + remaining + " langkah untuk mengeksport database!", Toast.LENGTH_SHORT).show();
            }
        }
        if (vDBExtractorClick == 7) {
            BeeUtilities.exportDB(this);
            vDBExtractorClick = 0;
        }
    }

    private void importDb() {
        // The chooser asks for content of MIME type "application/db"; the picked item arrives in
        // onActivityResult.
        Intent fileintent = new Intent(Intent.ACTION_GET_CONTENT);
        fileintent.setType("application/db");
        startActivityForResult(Intent.createChooser(fileintent, "Choose a file"), PICKFILE_RESULT_CODE);
        BeeUtilities.exportDB(this);
    }

    /**
     * Copies the picked content in 8 KB chunks, until read returns -1, into a fixed file named
     * import.db in the cache directory, overwriting any earlier copy. Both streams are closed in
     * finally blocks even when a read or write fails. A null stream from the resolver becomes an
     * IOException, so the caller reports it like any other copy failure.
     */
    private String copyToCache(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        File out = new File(getCacheDir(), "import.db");
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled picks return without showing the confirmation dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        BeeDialog.showDialogMsg("Informasi", "Yakin akan mengganti database dengan yang anda pilih?", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Any exception from reading the URI, copying or importing is shown as an error
                // dialog instead of ending the activity; importDB is skipped when the copy fails.
                try {
                    Uri uri = data.getData();
                    String FilePath = copyToCache(uri);
                    BeeUtilities.importDB(Information.this, FilePath);
                } catch (Exception e) {
                    BeeDialog.showErrorDialog(e.getMessage(), Information.this);
                }
            }
        }, new DialogInterface.OnClickListener() {
            // Declining only closes the dialog; nothing is copied or imported.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Nothing
            }
        });
    }
}
