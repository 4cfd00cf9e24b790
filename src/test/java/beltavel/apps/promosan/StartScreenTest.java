/*
 * Tests, under Robolectric, MainPromoSan's start screen: the countdown in textView5, the licence
 * check it leads to, the hidden gestures on textView1 and textView3, the options menu, the exit
 * dialog and the start after boot. Every test builds the activity through start(). setUp takes the
 * default SharedPreferences first, so a test can change a setting before the activity reads it.
 * Toasts are read by index from Host.toasts, so each index counts every toast raised earlier in
 * the same test.
 */
package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 3: the start screen, its hidden controls and the start on boot. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The package's default preferences file, which the activity reads when it starts.
     */
    private SharedPreferences pref;

    @Before
    public void setUp() {
        pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE);
    }

    private MainPromoSan start() {
        // setup runs create, start and resume, so the countdown and the image-folder toast have
        // already begun when this returns.
        return Robolectric.buildActivity(MainPromoSan.class).setup().get();
    }

    @Test
    public void startScreenCountsDownAndStopsAtTheLicenceCheck() {
        MainPromoSan main = start();
        assertEquals("PromoSan", main.textView1.getText().toString());
        assertEquals("Versión: 2.000.000.013.019", main.textView2.getText().toString());
        assertEquals(View.VISIBLE, main.textView5.getVisibility());
        assertEquals("5", main.textView5.getText().toString());
        // The first start creates the image folder; the second start() below finds it and shows a
        // different toast, at index 2 because the licence toast came in between.
        assertEquals("Carpeta de imágenes creada", Host.toasts().get(0));
        // Once the countdown from 5 ends, the licence check runs; with no activation it shows its
        // toast, hides the counter and starts no activity.
        Host.run(5500);
        assertEquals("Dispositivo no activado", Host.toasts().get(1));
        assertEquals(View.GONE, main.textView5.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        start();
        assertEquals("La carpeta de imágenes ya existe", Host.toasts().get(2));
    }

    @Test
    public void noCountdownWithAutoinitOffAndPortraitWhenVertical() {
        // commit writes at once, before start() reads the settings: autoinit false skips the
        // countdown, and VERTICAL gives portrait.
        pref.edit().putBoolean("autoinit", false).putString("orientation", "VERTICAL").commit();
        MainPromoSan main = start();
        assertEquals(View.GONE, main.textView5.getVisibility());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        Host.run(6000);
        // Only the folder toast appears, so no licence check ran without the countdown.
        assertEquals(1, Host.toasts().size());
    }

    @Test
    public void longPressOnTitleOpensSettings() {
        MainPromoSan main = start();
        main.textView1.performLongClick();
        assertEquals(Preferencias.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourQuickClicksOpenTheContextMenuAndSlowOnesDoNot() {
        // The countdown is turned off, so only the clicks act during the waits.
        pref.edit().putBoolean("autoinit", false).commit();
        MainPromoSan main = start();
        // Four clicks 700 apart open nothing, while four clicks 300 apart open a dialog, so the
        // timing rule lies between these two spacings.
        for (int i = 0; i < 4; i++) {
            main.textView3.performClick();
            Host.run(700);
        }
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 4; i++) {
            main.textView3.performClick();
            Host.run(300);
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuOpensAboutAndSettingsAndRestartsTheCountdown() {
        MainPromoSan main = start();
        // Opening About stops the countdown; coming back from settings with RESULT_OK starts it
        // again from 5.
        shadowOf(main).clickMenuItem(R.id.about);
        assertEquals(View.GONE, main.textView5.getVisibility());
        assertEquals(AcercaDe.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Preferencias.class.getName(), settings.getComponent().getClassName());
        // receiveResult delivers the result to the activity as if Preferencias had finished.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.textView5.getVisibility());
        assertEquals("5", main.textView5.getText().toString());
    }

    @Test
    public void startPromotionsRunsTheLicenceCheck() {
        MainPromoSan main = start();
        // initprom runs the licence check at once, so its toast is already second, and no activity
        // is started later.
        shadowOf(main).clickMenuItem(R.id.initprom);
        assertEquals("Dispositivo no activado", Host.toasts().get(1));
        Host.run(6000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exitAndBackAskFirst() {
        MainPromoSan main = start();
        // Back and the menu's exit both go through a confirmation dialog: the negative answer
        // keeps the activity, and the positive answer finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(100);
        assertFalse(main.isFinishing());
        shadowOf(main).clickMenuItem(R.id.exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bootStartsTheStartScreenUnlessAutoexecIsOff() {
        // The boot broadcast reaches the app's receiver, which starts MainPromoSan with
        // FLAG_ACTIVITY_NEW_TASK, as Android requires when starting an activity from outside one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPromoSan.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With autoexec false, the same broadcast starts nothing.
        pref.edit().putBoolean("autoexec", false).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
