/*
 * Tests the promotions screen, the price check and update notices. setUp writes a media folder and
 * promos.txt served by StubServers, points the preferences at the stub's HTTP port and a free UDP
 * port, and builds MainPromoSan before each test. start opens Promotions and waits for a
 * GridLayout in linearLayout1. grid, texts and shown read what is on screen, media names a stored
 * media file, and listed reads the static promoDataList. Downloads and notices finish on
 * background threads, so every check waits with Host.until.
 */
package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import beltavel.apps.beans.PromoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;

/** Jobs 9 to 11: the promotions screen, the price check and the update notice. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    /**
     * These bytes are written as pan.gif so promotion 1002 has an image to fetch from the stub.
     */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0,
            0, 0, 0, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
    private StubServers servers;
    private Path promos;
    private SharedPreferences pref;
    private int udpPort;

    @Before
    public void setUp() throws Exception {
        Path dir = Files.createTempDirectory("promos");
        // The app's own PNG is served as leche.png for promotion 1001.
        Files.copy(Paths.get("src/main/res/drawable/japlogo2.png"), dir.resolve("leche.png"));
        Files.write(dir.resolve("pan.gif"), GIF);
        // These bytes are served as abc123.mp4, the video named by promotion 1003's youtu.be link.
        Files.write(dir.resolve("abc123.mp4"), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        promos = dir.resolve("promos.txt");
        servers = new StubServers(0, promos, dir);
        writePromos("Leche entera");
        // The youtube stream base is set to the stub server, which holds abc123.mp4.
        System.setProperty("youtube.stream.base", "http://127.0.0.1:" + servers.port() + "/");
        // Opening and closing a socket on port 0 yields a free UDP port for serversocketport,
        // where notice sends.
        try (DatagramSocket free = new DatagramSocket(0)) {
            udpPort = free.getLocalPort();
        }
        pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE);
        // Among these values, the grid gets 3 columns, the OFERTAS prefix and "Solo hoy" suffix,
        // and both prices on each cell; autoinit is false.
        pref.edit().putString("server", "127.0.0.1:" + servers.port()).putString("serversocketport", String.valueOf(udpPort))
                .putString("promotime", "1").putString("promocolumns", "3")
                .putString("promoprefixdesc", "OFERTAS").putString("promosufixdesc", "Solo hoy")
                .putBoolean("show2prices", true).putString("promopriceb", "1").putBoolean("autoinit", false).commit();
        // The main screen's start-up runs once before each test opens Promotions.
        Robolectric.buildActivity(MainPromoSan.class).setup();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private void writePromos(String milk) throws Exception {
        int port = servers.port();
        // Fields are key=value pairs separated by "|". The four group-1 lines take their media
        // from the media folder, a stub URL, a youtu.be link and an empty image. The fifth line
        // belongs to group 2. The milk line holds the price numbers the price-check tests trace:
        // precio1 25.5, precio2 22, apartirde_2 6 and preciorup_2 132.
        Files.writeString(promos, String.join("\n",
                "gpo=1|codigo=1001|descripcion=" + milk + "|suf_desc=1 L|precio1=25.5|precio2=22|apartirde_2=6"
                        + "|preciorup_1=25.5|preciorup_2=132|imagen=_DIR_HTTPSAN/leche.png|pref_preciob=Antes|mens_oferta=Leche a 25.50",
                "gpo=1|codigo=1002|descripcion=Pan dulce|precio1=8|imagen=http://localhost:" + port + "/pan.gif",
                "gpo=1|codigo=1003|descripcion=Cafe|precio1=99.9|imagen=https://youtu.be/abc123",
                "gpo=1|codigo=1004|pref_desc=AVISO|descripcion=Cerramos a las 21:00|imagen=",
                "gpo=2|codigo=2001|descripcion=Otro grupo|precio1=1"), StandardCharsets.UTF_8);
    }

    private static Promotions start() {
        Promotions promotions = Robolectric.buildActivity(Promotions.class).setup().get();
        // Waits up to 10 s of real time, since the grid only appears after the promotions are
        // loaded.
        assertTrue(Host.until(() -> grid(promotions) != null, 10000));
        return promotions;
    }

    private static GridLayout grid(Promotions promotions) {
        for (int i = 0; i < promotions.linearLayout1.getChildCount(); i++) {
            if (promotions.linearLayout1.getChildAt(i) instanceof GridLayout) {
                return (GridLayout) promotions.linearLayout1.getChildAt(i);
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View v : Host.views(view, new ArrayList<>())) {
            // EditText extends TextView, so input fields are excluded so that only shown text is
            // counted.
            if (v instanceof TextView && !(v instanceof EditText)) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static <T extends View> T shown(Promotions promotions, Class<T> type) {
        for (View view : Host.views(grid(promotions), new ArrayList<>())) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static File media(String name) {
        return new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN, name);
    }

    @Test
    public void promotionsShowInTheGridWithTheirMediaAndMoveOn() {
        Promotions promotions = start();
        assertEquals("OFERTAS", ((TextView) promotions.linearLayout1.getChildAt(0)).getText().toString());
        assertEquals("Solo hoy", ((TextView) promotions.linearLayout1.getChildAt(2)).getText().toString());
        GridLayout grid = grid(promotions);
        assertEquals(3, grid.getColumnCount());
        assertEquals(3, grid.getChildCount());
        // The milk cell joins descripcion and suf_desc as "Leche entera 1 L", shows precio1 25.5
        // as " $25.50", and shows pref_preciob with precio2 22 as "Antes $22.00".
        assertEquals(List.of("Leche entera 1 L", " $25.50", "Antes $22.00"), texts(grid.getChildAt(0)));
        assertEquals(List.of("Pan dulce", " $8.00"), texts(grid.getChildAt(1)));
        // The display moves on when any of the three cells empties.
        assertTrue(Host.until(() -> texts(grid(promotions).getChildAt(0)).isEmpty()
                || texts(grid(promotions).getChildAt(1)).isEmpty() || texts(grid(promotions).getChildAt(2)).isEmpty(), 10000));
        // Each media file is stored under its promotion code with the source's extension:
        // 1001.png, 1002.gif and 1003.mp4.
        assertTrue(Host.until(() -> media("1001.png").exists() && media("1002.gif").exists() && media("1003.mp4").exists(), 20000));
        assertTrue(Host.until(() -> shown(promotions, VideoView.class) != null, 10000));
        // Stopping each playing video lets the display move on until an image is shown.
        assertTrue(Host.until(() -> {
            VideoView playing = shown(promotions, VideoView.class);
            if (playing != null) {
                playing.stopPlayback();
            }
            return shown(promotions, ImageView.class) != null;
        }, 10000));

        // Back asks for confirmation, and the positive button finishes the screen.
        promotions.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(promotions.isFinishing());
    }

    private static AlertDialog check(Promotions promotions, String code) {
        promotions.editText1.setText(code);
        promotions.editText1.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void priceCheckShowsTheDialogSpeaksTheOfferAndCloses() {
        pref.edit().putBoolean("voice", true).commit();
        Promotions promotions = start();
        // The screen starts a voice-data check for a result; answering PASS lets it speak.
        shadowOf(promotions).receiveResult(shadowOf(promotions).getNextStartedActivityForResult().intent,
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        AlertDialog dialog = check(promotions, "1001");
        assertEquals(List.of("Producto", "Leche entera", "$25.50"), texts(shadowOf(dialog).getView()));
        assertEquals("Leche a 25.50", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(dialog.isShowing());
        // The dialog closes on its own within 4.5 s of looper time.
        Host.run(4500);
        assertFalse(dialog.isShowing());

        check(promotions, "9999");
        assertEquals("Codigo no encontrado: 9999", Host.lastToast());
    }

    @Test
    public void priceCheckFormatsComputeRetailWholesaleAndExtendedPrices() {
        // With the default precioaf23 and preciobf23, format 2 shows the milk's wholesale row from
        // 0.00 pieces at the retail $25.50, with $0.00 extended.
        pref.edit().putBoolean("pvshowcode", true).putString("formatlist", "2").commit();
        Promotions promotions = start();
        assertEquals(List.of("Producto", "1001\nLeche entera", "Menudeo", "$25.50", "Mayoreo Desde 0.00 Piezas",
                "Precio Unitario", "$25.50", "Precio Extendido", "$0.00"), texts(shadowOf(check(promotions, "1001")).getView()));
        // With precioaf23 "0" and preciobf23 "1", the wholesale row shows apartirde_2 6 as "6.00"
        // and precio2 22 as "$22.00".
        pref.edit().putString("precioaf23", "0").putString("preciobf23", "1").putString("formatlist", "1").commit();
        assertEquals(List.of("Producto", "1001\nLeche entera", "Menudeo", "$25.50", "Mayoreo Desde 6.00 Piezas", "$22.00"),
                texts(shadowOf(check(promotions, "1001")).getView()));
        // Format 2 with the same settings shows preciorup_2 132 as the extended price, "$132.00".
        pref.edit().putString("formatlist", "2").commit();
        assertEquals(List.of("Producto", "1001\nLeche entera", "Menudeo", "$25.50", "Mayoreo Desde 6.00 Piezas",
                "Precio Unitario", "$22.00", "Precio Extendido", "$132.00"), texts(shadowOf(check(promotions, "1001")).getView()));
        pref.edit().putString("formatlist", "3").commit();
        List<String> floating = texts(shadowOf(check(promotions, "1001")).getView());
        // Format 3 lays the rows out as columns 10, 24 and 28 wide with fitStringXCols, joined by
        // single spaces: first from 0.00 at $25.50 and $25.50, then from 6.00 at $22.00 and
        // $132.00.
        assertEquals("   Desde     Precio Unitario     Precio Extendido", floating.get(2));
        assertEquals(promotions.fitStringXCols("0.00", 10, 1) + " " + promotions.fitStringXCols("$25.50", 24, 1) + " "
                + promotions.fitStringXCols("$25.50", 28, 1), floating.get(3));
        assertEquals(promotions.fitStringXCols("6.00", 10, 1) + " " + promotions.fitStringXCols("$22.00", 24, 1) + " "
                + promotions.fitStringXCols("$132.00", 28, 1), floating.get(4));
    }

    @Test
    public void cellShowsTheCodeBeforeThePrefixWhenAsked() throws Exception {
        pref.edit().putBoolean("showcode", true).commit();
        // A single line replaces the whole promotions file for this test.
        Files.writeString(promos, "gpo=1|codigo=1001|pref_desc=OFERTA|descripcion=Leche|precio1=25.5", StandardCharsets.UTF_8);
        // The code comes first, then a line break, then the prefix and the description.
        assertEquals("1001\nOFERTA Leche", texts(grid(start()).getChildAt(0)).get(0));
    }

    @SuppressWarnings("unchecked")
    private static PromoObj listed(String code) {
        // Reads the screen's static list by reflection; the method returns null when no promotion
        // has the code.
        for (PromoObj promo : (List<PromoObj>) ReflectionHelpers.getStaticField(Promotions.class, "promoDataList")) {
            if (promo.getCodigo().equals(code)) {
                return promo;
            }
        }
        return null;
    }

    private String notice(String text) throws Exception {
        try (DatagramSocket socket = new DatagramSocket()) {
            // The 5 s timeout makes a missing answer fail with SocketTimeoutException instead of
            // hanging the test.
            socket.setSoTimeout(5000);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), udpPort));
            DatagramPacket answer = new DatagramPacket(new byte[100], 100);
            socket.receive(answer);
            return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void updateNoticeReloadsThePromotionOfThisGroupAndDropsAnother() throws Exception {
        ActivityController<Promotions> screen = Robolectric.buildActivity(Promotions.class).setup();
        assertTrue(Host.until(() -> grid(screen.get()) != null, 10000));
        assertTrue(Host.until(() -> media("1001.png").exists() && media("1002.gif").exists(), 20000));
        writePromos("Leche light");
        // The notice names code 1001 and groups "1,2". Group 1 is the screen's group, so 1001 is
        // reloaded from the rewritten file.
        assertEquals("ok", notice("codigo=1001|gpotips=1,2"));
        assertTrue(Host.until(() -> listed("1001") != null && listed("1001").getDescripcion().equals("Leche light"), 10000));
        assertTrue(Host.until(() -> media("1001.png").exists(), 10000));

        // Group 3 does not include the screen's group, so 1002 leaves the list and its stored GIF
        // is deleted.
        assertEquals("ok", notice("codigo=1002|gpotips=3"));
        assertTrue(Host.until(() -> listed("1002") == null, 10000));
        assertFalse(media("1002.gif").exists());

        // After the screen is destroyed, binding a new socket to the same port throws unless the
        // screen's listener has released it.
        screen.pause().stop().destroy();
        new DatagramSocket(udpPort).close();
    }
}
