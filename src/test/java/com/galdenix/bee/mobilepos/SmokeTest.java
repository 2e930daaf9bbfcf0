package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;

import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void mainStarts() {
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        assertNotNull(DBManager.getInstance().getHelper());
    }

    @Test
    public void mainStartsAgain() {
        assertNull(DBManager.getInstance().getHelper());
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        assertNotNull(DBManager.getInstance().getHelper());
    }
}
