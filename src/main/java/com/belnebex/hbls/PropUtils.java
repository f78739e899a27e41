package com.belnebex.hbls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The hidden properties file (PathUtils.getPropertiesPath()) that mirrors the account, payment
 * and counter prefs, so that they outlive a reinstall.
 */
public class PropUtils {

    // null when the file is missing or can't be read
    public static Properties loadProperties(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
            return props;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // the app's own file; empty when there is none yet
    public static Properties loadDefaultProperties() {
        Properties props = loadProperties(PathUtils.getPropertiesPath());
        return props == null ? new Properties() : props;
    }

    public static boolean saveProperties(Properties props, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readProp(String key) {
        return loadDefaultProperties().getProperty(key);
    }

    public static void writeProp(String key, String value) {
        Properties props = loadDefaultProperties();
        props.setProperty(key, value);
        saveProperties(props, PathUtils.getPropertiesPath());
    }

    public static void writeProps(Map<String, String> values) {
        Properties props = loadDefaultProperties();
        props.putAll(values);
        saveProperties(props, PathUtils.getPropertiesPath());
    }
}
