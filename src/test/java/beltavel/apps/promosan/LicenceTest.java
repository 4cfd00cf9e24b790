/*
 * Tests activation, the licence request by mail and the Security rules behind them. Each test
 * starts a GreenMail SMTP server on a free port and writes its host, port, account and destination
 * address into the app's default preferences. LicRequest sends to that server, and the received
 * messages are read back and parsed. confirm presses the positive button of the newest dialog and
 * lets the looper run; attempts that reach a confirmation dialog need it. Tests with a faulty
 * entry stop at a toast and show no dialog.
 */
package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;


/** Jobs 5 and 6: activation and the licence request by mail, with the licence rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * dynamicPort lets GreenMail pick the port, which is read back through getSmtp().getPort() in
     * setUp.
     */
    private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    private SharedPreferences pref;

    @Before
    public void setUp() {
        smtp.start();
        // This account matches the actfrom and actemailpsw values stored below, so the app's login
        // succeeds.
        smtp.setUser("tienda@promo.test", "tienda@promo.test", "secreto");
        pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE);
        pref.edit().putString("acthost", "127.0.0.1").putString("actport", String.valueOf(smtp.getSmtp().getPort()))
                .putBoolean("acttls", false).putString("actfrom", "tienda@promo.test")
                .putString("actemailpsw", "secreto").putString("actdestemail", "licencias@promo.test").commit();
    }

    @After
    public void tearDown() {
        smtp.stop();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the test checks its results.
        Host.run(100);
    }

    @Test
    public void activationRefusesWrongAndEmptyCodesAndStoresNothing() {
        Activate activate = Robolectric.buildActivity(Activate.class).setup().get();
        // An empty field is refused at once with a toast and no dialog, so it is toast 0.
        activate.OnClickBtnAccept(null);
        assertEquals("Clave incorrecta", Host.toasts().get(0));
        // The value has the length and hex form of a code but is not this device's code, so it is
        // confirmed first and then refused as toast 1.
        activate.editText1.setText("0123456789ABCDEF");
        activate.OnClickBtnAccept(null);
        confirm();
        assertEquals("Clave incorrecta", Host.toasts().get(1));
        assertFalse(pref.contains("actcode"));
        assertFalse(activate.isFinishing());
    }

    @Test
    public void licenceRulesRefuseWhatIsNotThisDevicesCode() {
        Security security = new Security();
        String device = security.generateDeviceId();
        assertFalse(device.isEmpty());
        // The device id and request number are equal across instances because they come only from
        // build fields and the key.
        assertEquals(device, new Security().generateDeviceId());
        assertEquals(security.gentrans(), new Security().gentrans());
        assertFalse(security.valida_clave_ok(device, security.gentrans(), ""));
        assertFalse(security.valida_clave_ok(device, security.gentrans(), null));
        // The request number itself is refused as a code, since a code must be the hash over id,
        // request number and key.
        assertFalse(security.valida_clave_ok(device, security.gentrans(), security.gentrans()));
        assertFalse(security.okgo1(pref));
        // Even the raw device id stored as actcode fails okgo1.
        pref.edit().putString("actcode", device).commit();
        assertFalse(security.okgo1(pref));
        // Mail data encrypted by Security decrypts back through Utils.unEncrypt.
        assertEquals(device, Utils.unEncrypt(security.encripta_dato_email(device)));
    }

    private LicRequest fill(String name, String mail, String phone, String pin) {
        LicRequest request = Robolectric.buildActivity(LicRequest.class).setup().get();
        request.editText1.setText(name);
        request.editText2.setText(mail);
        request.editText3.setText(phone);
        request.editText4.setText(pin);
        return request;
    }

    @Test
    public void licenceRequestIsMailedWithBodyAndAttachment() throws Exception {
        // With an empty PIN, the mail subject carries the contact name.
        LicRequest request = fill("Ana Ruiz", "ana@tienda.test", "5551234567", "");
        assertEquals("* Nombre", request.textView2.getText().toString());
        assertEquals("** PIN", request.textView5.getText().toString());
        request.OnClickBtnSend(null);
        confirm();
        assertTrue(Host.toasts().contains("Correo enviado"));
        assertTrue(request.isFinishing());
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("SOLICITUD ACME LIC PROMOSAN: Ana Ruiz", mail.getSubject());
        assertEquals("licencias@promo.test", mail.getAllRecipients()[0].toString());
        // The raw stream is parsed again as multipart so the body, part 0, and the attachment,
        // part 1, can be read separately.
        MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(mail.getRawInputStream(), mail.getContentType()));
        String body = new String(parts.getBodyPart(0).getInputStream().readAllBytes(), "UTF-8");
        assertTrue(body.contains("nombre_contacto=Ana Ruiz\r\nemail_contacto=ana@tienda.test\r\n"));
        // The body carries this device's request number from gentrans.
        assertTrue(body.contains("id_poslite=" + new Security().gentrans()));
        assertEquals("Datos.txt", parts.getBodyPart(1).getFileName());
        String attachment = new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8");
        // The attachment begins with fixed request fields and then the contact lines, each ending
        // in CRLF.
        assertTrue(attachment.startsWith("solicitud=LIC PROMOSAN\r\ntipo_solicitud=8\r\nversion_datos=2\r\n"
                + "tipo_paquete=4\r\nnombre_contacto=Ana Ruiz\r\nemail_contacto=ana@tienda.test\r\n"));
    }

    @Test
    public void subjectCarriesThePinWhenThereIsOne() throws Exception {
        // A PIN in groups of 2, 6, 9 and 1 digits is accepted; the faulty case below with 5 digits
        // in the second group gives "PIN no válido".
        fill("Ana Ruiz", "ana@tienda.test", "5551234567", "12-123456-123456789-1").OnClickBtnSend(null);
        confirm();
        assertEquals("SOLICITUD ACME LIC PROMOSAN: PIN=12-123456-123456789-1", smtp.getReceivedMessages()[0].getSubject());
    }

    @Test
    public void eachFaultyFieldIsToldAndNothingIsSent() {
        // Each row holds name, mail, phone, PIN and the expected toast, and each row is wrong in
        // one field. A blank mail counts as missing, and an address with no dot after the @ is
        // refused.
        String[][] cases = {
                {"", "ana@tienda.test", "555", "", "Falta el nombre"},
                {"Ana", " ", "555", "", "Falta el correo electrónico"},
                {"Ana", "ana@tienda", "555", "", "Correo electrónico no válido"},
                {"Ana", "ana@tienda.test", "", "", "Falta el teléfono"},
                {"Ana", "ana@tienda.test", "555", "12-12345-123456789-1", "PIN no válido"},
        };
        for (String[] c : cases) {
            // Each row gets a new screen, so one row's entries do not carry over to the next.
            fill(c[0], c[1], c[2], c[3]).OnClickBtnSend(null);
            assertEquals(c[4], Host.lastToast());
        }
        // No row sends a mail.
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void aMailThatCannotGoIsToldAndTheScreenStays() throws Exception {
        // Sending to a port with no listener fails after the confirmation.
        pref.edit().putString("actport", String.valueOf(Host.closedPort())).commit();
        LicRequest request = fill("Ana Ruiz", "ana@tienda.test", "5551234567", "");
        request.OnClickBtnSend(null);
        confirm();
        assertEquals("No se pudo enviar el correo", Host.lastToast());
        assertFalse(request.isFinishing());
    }
}
