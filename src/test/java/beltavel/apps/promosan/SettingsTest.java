/*
 * Tests, under Robolectric, the Preferencias screen that sits behind its password dialog.
 * openSettings starts the activity, writes the password into the dialog's EditText views,
 * confirms, and returns the PreferenceFragment placed in android.R.id.content. Each test then
 * checks one thing: whether the techmain group is enabled, the screens it leads to, which keys are
 * present, the stored defaults, or the effect of a changed value on MainPromoSan. Stored values
 * are read from the package's default SharedPreferences file.
 */
package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.EditText;

import beltavel.apps.beans.PrefsObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 4: the technician password, then the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the settings and answers the password dialog. */
    static PreferenceFragment openSettings(String password) {
        Preferencias settings = Robolectric.buildActivity(Preferencias.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The password field is not looked up by id; each EditText among the views that Host.views
        // returns gets the password.
        for (View view : Host.views(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof EditText) {
                ((EditText) view).setText(password);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(200);
        // The fragment is found by the content container id, where the test expects the activity
        // to place it.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void rightPasswordEnablesTechnicianSettingsWhichReachActivationAndLicenceRequest() {
        PreferenceFragment fragment = openSettings("TECHNICIAN_PASSWORD");
        PreferenceGroup techmain = (PreferenceGroup) fragment.findPreference("techmain");
        assertTrue(techmain.isEnabled());
        List<String> targets = new ArrayList<>();
        // Only preferences that carry an intent are collected, in group order, so the assertion
        // checks both which screens are reached and that Activate comes before LicRequest.
        for (int i = 0; i < techmain.getPreferenceCount(); i++) {
            if (techmain.getPreference(i).getIntent() != null) {
                targets.add(techmain.getPreference(i).getIntent().getComponent().getClassName());
            }
        }
        assertEquals(List.of(Activate.class.getName(), LicRequest.class.getName()), targets);
    }

    @Test
    public void wrongOrEmptyPasswordDisablesTechnicianSettings() {
        // Both a different word and an empty answer leave techmain disabled.
        assertFalse(openSettings("technician").findPreference("techmain").isEnabled());
        assertFalse(openSettings("").findPreference("techmain").isEnabled());
    }

    @Test
    public void everySettingTheCodeReadsIsThereWithTheCodesDefaults() {
        PreferenceFragment fragment = openSettings("TECHNICIAN_PASSWORD");
        // Every declared field name of PrefsObj must be a preference key, except the six listed; a
        // new PrefsObj field fails this test until it gets a preference or joins the list.
        for (Field field : PrefsObj.class.getDeclaredFields()) {
            String key = field.getName();
            if (!List.of("idjson", "specialprefix", "appid", "appcommand", "maintcol", "invertscreen").contains(key)) {
                assertNotNull(key, fragment.findPreference(key));
            }
        }
        // The test expects these defaults to be stored after the screen has only been opened, with
        // no value set by hand.
        SharedPreferences pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE);
        assertEquals("promo-server.example:6002", pref.getString("server", null));
        assertEquals("10", pref.getString("promotime", null));
        assertTrue(pref.getBoolean("autoexec", false));
        assertFalse(pref.getBoolean("voice", true));
    }

    @Test
    public void aChangedSettingIsUsedByTheStartScreen() {
        PreferenceFragment fragment = openSettings("TECHNICIAN_PASSWORD");
        Preference orientation = fragment.findPreference("orientation");
        ((EditTextPreference) orientation).setText("VERTICAL");
        MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }
}
