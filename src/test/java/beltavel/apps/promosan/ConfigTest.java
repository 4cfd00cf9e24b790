/*
 * Tests configuration upload and download against StubServers, with the service address stored
 * under "japainwsurl" before each test. A long click on the about screen's image starts an upload,
 * which is checked through its toast and QR dialog. Typing a code and pressing Enter starts a
 * download, which is checked through toasts, the screen finishing and the preferences written.
 * typeCode waits until the toast count grows, so a download test sees at least one new toast per
 * attempt. The last two tests cover a service that never answers and a missing network.
 */
package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.StubServers;

/** Jobs 7 and 8: configuration download and upload through the configuration web service. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private StubServers servers;
    private SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        Path dir = Files.createTempDirectory("promos");
        // Port 0 is passed to StubServers, and servers.port() supplies the port in use. The empty
        // promos.txt and its folder are also given to StubServers.
        servers = new StubServers(0, Files.createFile(dir.resolve("promos.txt")), dir);
        // This is the name Android gives a package's default preferences, so values written here
        // are the ones the app reads.
        pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE);
        pref.edit().putString("japainwsurl", "http://127.0.0.1:" + servers.port() + "/ws").commit();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private static AcercaDe typeCode(String code) {
        AcercaDe about = Robolectric.buildActivity(AcercaDe.class).setup().get();
        EditText field = about.findViewById(R.id.et_QrIdCode);
        field.setText(code);
        // The count is taken before Enter so the wait ends only on a toast from this attempt.
        int shown = Host.toasts().size();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The result of until is ignored here; callers check lastToast, which throws if no toast
        // ever came.
        Host.until(() -> Host.toasts().size() > shown, 10000);
        return about;
    }

    @Test
    public void uploadedSettingsShowTheirQrCodeAndDownloadOnAnotherInstall() throws Exception {
        pref.edit().putString("promotime", "15").putString("orientation", "VERTICAL")
                .putBoolean("show2prices", true).commit();
        AcercaDe about = Robolectric.buildActivity(AcercaDe.class).setup().get();
        // The long click uploads the preferences written just above.
        about.imageView1.performLongClick();
        assertTrue(Host.until(() -> !Host.toasts().isEmpty(), 10000));
        assertTrue(Host.lastToast().startsWith("Configuracion guardada: PROMOSAN_"));
        // The configuration id is the toast text after the prefix, beginning with "PROMOSAN_".
        String id = Host.lastToast().substring("Configuracion guardada: ".length());
        AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Código de configuración", shadowOf(qr).getTitle().toString());
        // The dialog's view is an ImageView holding the QR bitmap, which is expected to be 700
        // pixels wide.
        Bitmap code = ((BitmapDrawable) ((ImageView) shadowOf(qr).getView()).getDrawable()).getBitmap();
        assertEquals(700, code.getWidth());
        // All 700×700 pixels are read so ZXing can decode the QR code back into the id.
        int[] pixels = new int[700 * 700];
        code.getPixels(pixels, 0, 700, 0, 0, 700, 700);
        assertEquals(id, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(700, 700, pixels)))).getText());

        String url = pref.getString("japainwsurl", "");
        // Clearing everything but the service address makes the download start from empty
        // settings, as on another install.
        pref.edit().clear().putString("japainwsurl", url).commit();
        AcercaDe other = typeCode(id);
        assertEquals("Configuración aplicada", Host.lastToast());
        assertTrue(other.isFinishing());
        assertEquals("15", pref.getString("promotime", ""));
        assertEquals("VERTICAL", pref.getString("orientation", ""));
        assertTrue(pref.getBoolean("show2prices", false));
        // The downloaded settings carry no idjson or appcommand keys.
        assertFalse(pref.contains("idjson"));
        assertFalse(pref.contains("appcommand"));
    }

    @Test
    public void anUnknownCodeIsToldAndNothingIsWritten() {
        // This code has the shape of an upload id, but the stub never stored it.
        AcercaDe about = typeCode("PROMOSAN_19990101_000000");
        assertEquals("Codigo no encontrado: PROMOSAN_19990101_000000", Host.lastToast());
        assertFalse(about.isFinishing());
        assertFalse(pref.contains("promotime"));
    }

    @Test
    public void aSilentServiceLeavesTheScreenFreeWithTheWaitDialog() throws Exception {
        // A bound ServerSocket takes the connection but never answers, so the request hangs until
        // the socket closes.
        try (ServerSocket silent = new ServerSocket(0)) {
            pref.edit().putString("japainwsurl", "http://127.0.0.1:" + silent.getLocalPort() + "/ws").commit();
            AcercaDe about = Robolectric.buildActivity(AcercaDe.class).setup().get();
            EditText field = about.findViewById(R.id.et_QrIdCode);
            field.setText("PROMOSAN_19990101_000000");
            long start = System.currentTimeMillis();
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            about.imageView1.performLongClick();
            // Both the Enter and the long click return within 5 s while the service hangs, so the
            // waiting is off the main thread.
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        }
        // Closing the socket at the end of the try block ends the hung request; the wait dialog
        // must then close within 10 s.
        assertTrue(Host.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    @Test
    public void withoutNetworkTheDownloadIsNotTried() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app count as offline, and the toast shows the download
        // is refused before any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        typeCode("PROMOSAN_19990101_000000");
        assertEquals("Internet no está disponible", Host.lastToast());
    }
}
