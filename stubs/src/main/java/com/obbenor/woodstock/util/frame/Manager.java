// Stand-in for the platform's property manager: system properties first, then <file>.properties on the class path.
package com.obbenor.woodstock.util.frame;

import java.io.InputStream;
import java.util.Properties;

public class Manager {

    public static String getProperty(String file, String name) {
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Manager.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(file + ".properties")) {
            if (in == null) {
                return null;
            }
            Properties props = new Properties();
            props.load(in);
            return props.getProperty(name);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static boolean getBooleanProperty(String file, String name, boolean defaultValue) {
        String value = getProperty(file, name);
        if (value == null) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value) || "Y".equals(value);
    }
}
