/*
 * Starts the app under Robolectric the way a launcher does, then prints the home screen's title
 * and the labels of its six main buttons, marking disabled ones, instead of asserting on them. The
 * launch intent comes from the package manager, so the class that starts is whatever the manifest
 * declares as the launcher, and it is set up with that same intent.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints what its home screen shows:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity in the manifest handles the
        // launcher category, which the assertion reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Idling runs the work the home screen posted during setup, so the printed state includes
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launch.getComponent().getClassName());
        // The cast expects the launcher activity to be an AppCompatActivity; any other type throws
        // here.
        System.out.println("Title: " + ((AppCompatActivity) home).getSupportActionBar().getTitle());
        int[] buttons = {R.id.main_btnKasir, R.id.main_btnAntrian, R.id.main_btnPOS, R.id.main_btnMaster,
                R.id.main_btnLaporan, R.id.main_btnHelp};
        for (int id : buttons) {
            // Each home button is an included layout, so its label is looked up inside that
            // button's own view.
            TextView text = home.findViewById(id).findViewById(R.id.incl_custimgbtn_tvText);
            System.out.println("Button: " + text.getText() + (home.findViewById(id).isEnabled() ? "" : " (disabled)"));
        }
    }
}
