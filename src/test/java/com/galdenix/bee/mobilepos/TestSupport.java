package com.galdenix.bee.mobilepos;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import com.galdenix.bee.mobilepos.activity.controller.KasirSingleton;
import com.galdenix.bee.mobilepos.activity.view.POSMain;
import com.bixolon.printer.BixolonPrinter;
import com.quarovel.device.SDK;
import com.zj.btsdk.BluetoothService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric keeps one class loader for all tests of a JVM, so the program's singletons would carry
 * the previous test's Application and database into the next test. reset() drops them, as a new
 * process would start without them.
 */
public final class TestSupport {

    private static List<Field> fields;

    private TestSupport() {
    }

    public static void reset() throws Exception {
        if (fields == null) {
            fields = new ArrayList<Field>();
            File app = new File(ClassLoader.getSystemResource(
                    BPMOfflineApp.class.getName().replace('.', '/') + ".class").toURI());
            File root = app.getParentFile();
            for (int i = BPMOfflineApp.class.getName().split("\\.").length; i > 1; i--) {
                root = root.getParentFile();
            }
            for (String pkg : new String[]{"com/galdenix", "com/quarovel", "com/zj", "com/bixolon",
                    "com/jeremyfeinstein"}) {
                collect(root, new File(root, pkg));
            }
        }
        for (Field f : fields) {
            f.set(null, null);
        }
        // A new process also starts with a fresh EventBus, POSMain's first-run flag, no shift state
        // and no print-outs.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field firstRun = POSMain.class.getDeclaredField("isFirstRun");
        firstRun.setAccessible(true);
        firstRun.set(null, true);
        KasirSingleton.endController();
        SDK.PRINTED.setLength(0);
        SDK.drawerKicks = 0;
        BluetoothService.PRINTED.setLength(0);
        BixolonPrinter.PRINTED.setLength(0);
    }

    private static void collect(File root, File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(root, file);
            } else if (file.getName().endsWith(".class") && !file.getName().equals("R.class")
                    && !file.getName().startsWith("R$")) {
                String name = root.toURI().relativize(file.toURI()).getPath();
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                        TestSupport.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (f.getType() == c || f.getType() == Context.class)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
        }
    }

    /** Robolectric's ShadowTabHost keeps tabs in a list and shows no tab; these let TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Robolectric's ActivityThread cannot launch the activities a LocalActivityManager embeds (POSMain's
     * tabs); this starts them with Robolectric's controller, one per id, restarted for
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        private final Map<String, ActivityController<?>> started = new HashMap<>();

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws Exception {
            ActivityController<?> c = started.get(id);
            if (c == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                if (c != null) {
                    c.pause().stop().destroy();
                }
                c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                        intent.getComponent().getClassName()), intent).create().start().postCreate(null).resume();
                started.put(id, c);
            }
            return c.get().getWindow();
        }
    }
}
