/*
 * Process-wide holder of which of three application modes is active, kept as one of three string
 * constants. Callers fetch the shared instance, switch the mode with a setter and query it with
 * the matching is-method; the mode starts as APP_AS_BPMBRI.
 */
package com.galdenix.bee.mobilepos.global;

/**
 * Singleton yang menyimpan identitas aplikasi, apakah aplikasi POSNDroid, BPM atau BPM BRI
 */

public class ApplicationSetting {

    public static final String APP_AS_BPM = "APP_AS_BRI";
    public static final String APP_AS_BPMBRI = "APP_AS_BPMBRI";
    public static final String APP_AS_POSNDROID = "APP_AS_POSNDROID";
    private String APP_AS = APP_AS_BPMBRI;

    private static ApplicationSetting singleton;

    public static ApplicationSetting getInstance() {
        if (singleton == null) {
            singleton = new ApplicationSetting();
        }

        return singleton;
    }

    public void setAppAsBPMBRI() {
        this.APP_AS = APP_AS_BPMBRI;
    }

    public void setAppAsBPM() {
        this.APP_AS = APP_AS_BPM;
    }

    public void setAppAsPosndroid() {
        this.APP_AS = APP_AS_POSNDROID;
    }

    public boolean isAppAsBPM() {
        // Reference comparison with == works here because APP_AS is only ever assigned one of
        // these same constant objects.
        return this.APP_AS == APP_AS_BPM;
    }

    public boolean isAppAsBPMBRI() {
        return this.APP_AS == APP_AS_BPMBRI;
    }

    public boolean isAppAsPosndroid() {
        return this.APP_AS == APP_AS_POSNDROID;
    }

}
