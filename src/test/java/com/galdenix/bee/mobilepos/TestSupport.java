package com.galdenix.bee.mobilepos;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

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
}
