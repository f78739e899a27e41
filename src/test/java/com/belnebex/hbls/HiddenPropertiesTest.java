/*
 * Tests how RedPacketManager.syncDataPropAndPrefs keeps the app's shared preferences and its
 * properties file in step in both directions. It also checks that loadHiddenProperties rejects a
 * hidden file from the other app directory when no password in that file matches. Each test starts
 * from empty preferences, because Robolectric gives every test a new application.
 */
package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class HiddenPropertiesTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is the preferences file name that the app itself uses, so the values written here
        // are the ones the manager reads.
        prefs = APP.getInstance().getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void prefsAreCopiedToAnEmptyPropertiesFile() {
        prefs.edit().putString("device_id", "M_1_2_20260101").putInt("password_first", 7).putFloat("payment_total", 23f).commit();
        RedPacketManager.getInstance().syncDataPropAndPrefs();
        assertEquals("M_1_2_20260101", PropUtils.readProp("device_id"));
        assertEquals("7", PropUtils.readProp("password_first"));
        // A whole float is written without a fraction: 23f comes back as "23", not "23.0".
        assertEquals("23", PropUtils.readProp("payment_total"));
    }

    @Test
    public void thePropertiesFileRefillsEmptyPrefs() {
        Properties props = new Properties();
        props.setProperty("device_id", "M_1_2_20260101");
        props.setProperty("password_second", "9");
        props.setProperty("hb_amount_all_nc", "12");
        PropUtils.saveProperties(props, PathUtils.getPropertiesPath());
        RedPacketManager.getInstance().syncDataPropAndPrefs();
        assertEquals("M_1_2_20260101", prefs.getString("device_id", null));
        // Properties hold only strings, so the sync must parse "9" and "12" back into the int
        // preferences.
        assertEquals(9, prefs.getInt("password_second", 0));
        assertEquals(12, prefs.getInt("hb_amount_all_nc", 0));
    }

    @Test
    public void aFileWithoutAMatchingPasswordScoresNothing() {
        Properties props = new Properties();
        // The device id carries today's date, so the only thing the file lacks is a matching
        // password; password_first is 1.
        props.setProperty("device_id", "M_1_2_" + RedPacketManager.dateFormat.format(new java.util.Date()));
        props.setProperty("password_first", "1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String base = Environment.getExternalStorageDirectory().getPath();
        APP app = APP.getInstance();
        // The file is written under external storage at the path built from the ddqhb hide-dir and
        // properties-name resources, which is why the storage state is set to mounted first.
        PropUtils.saveProperties(props, base + app.getString(R.string.ddqhb_hide_dir) + app.getString(R.string.ddqhb_properties));
        assertFalse(RedPacketManager.loadHiddenProperties(true, app));
        // A rejected file must also leave nothing behind in the app's own properties.
        assertEquals(null, PropUtils.readProp("device_id"));
    }
}
