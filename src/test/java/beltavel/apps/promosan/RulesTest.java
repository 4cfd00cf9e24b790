/*
 * Tests, under Robolectric, the form posts and reply parsing of rutinas_comunicacion, together
 * with helper rules of Promotions and Utils. A local HttpServer decodes each posted form and
 * echoes it back inside the descripcion of a first Registro, so a test can check the exact fields
 * and their order. A second Registro with resultado 9 lets the assertions show which Registro is
 * read. rutinas_comunicacion keeps its results in static fields (descripcion, codigo, resultado,
 * mensaje, res_xml), so each assertion reads the state left by the call just before it.
 */
package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Job 12, the form posts of rutinas_comunicacion, and the rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** A server that answers each form post with the form it got, as one <Registro>. */
    private static HttpServer echo() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is URL-decoded before it is echoed, so values arrive as they were sent; the
            // & separators are then swapped for | because a bare & is not valid inside the XML
            // reply.
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            // Example: posting accion=Registrar&id=caja1&nombre=Ana comes back as descripcion
            // accion=Registrar|id=caja1|nombre=Ana, with codigo 7 and extra x in the first
            // Registro.
            byte[] reply = ("<R><Registro><resultado>0</resultado><codigo>7</codigo><descripcion>" + form.replace("&", "|")
                    + "</descripcion><mensaje>ok</mensaje><extra>x</extra></Registro><Registro><resultado>9</resultado></Registro></R>")
                    .getBytes(StandardCharsets.UTF_8);
            // The length given is the exact byte count of the reply; closing the body stream in
            // the try completes the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void formPostsSendTheirFormAndReadTheFirstRegistro() throws Exception {
        HttpServer server = echo();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // id is static, and the two-argument postRegistrar sends it as the id field, as the
        // expected descripcion shows.
        rutinas_comunicacion.id = "caja1";
        assertTrue(rutinas_comunicacion.postRegistrar(url, "Ana"));
        assertEquals("accion=Registrar|id=caja1|nombre=Ana", rutinas_comunicacion.descripcion);
        assertEquals("7", rutinas_comunicacion.codigo);
        // regresa_valor reads from the same parsed Registro, so tags beyond the fixed fields can
        // still be read after a post.
        assertEquals("x", rutinas_comunicacion.regresa_valor("extra"));
        assertTrue(rutinas_comunicacion.postConsultaPrecios(url, "1001"));
        assertTrue(rutinas_comunicacion.descripcion.contains("1001"));
        assertTrue(rutinas_comunicacion.postInfoArt(url, "T1", "1002"));
        assertTrue(rutinas_comunicacion.descripcion.contains("1002"));
        // The four-argument form takes the action and id as arguments and adds version=1, so caja2
        // replaces the static id here.
        assertTrue(rutinas_comunicacion.postRegistrar(url, "Registrar", "caja2", "Luis"));
        assertEquals("accion=Registrar|version=1|id=caja2|nombre=Luis", rutinas_comunicacion.descripcion);
        // The expected form maps the arguments to imagen=1, cod=-1, gpo=3, tienda=T9 and
        // id=promosan; the boolean adds no field of its own.
        assertTrue(rutinas_comunicacion.postInfoChec(url, "1", "-1", "3", true, "T9", "promosan"));
        assertEquals("accion=getInfoChec|version=1|id=promosan|cod=-1|imagen=1|gpo=3|tienda=T9", rutinas_comunicacion.descripcion);
        server.stop(0);
    }

    @Test
    public void anUnreachableServerGivesTheErrorEnvelope() throws Exception {
        String url = "http://127.0.0.1:" + Host.closedPort();
        // The two posts report a failed connection differently: postRegistrar sets resultado 4,
        // while postInfoChec sets -1 together with the no-communication message.
        assertFalse(rutinas_comunicacion.postRegistrar(url, "Ana"));
        assertEquals("4", rutinas_comunicacion.resultado);
        assertFalse(rutinas_comunicacion.postInfoChec(url, "1", "-1", "1", true, "1", "promosan"));
        assertEquals("-1", rutinas_comunicacion.resultado);
        assertEquals("No hay comunicación con el servidor", rutinas_comunicacion.mensaje);
    }

    @Test
    public void replyParsingTakesResultadoZeroAsDoneAndKeepsTheXml() {
        // Only a resultado of exactly 0 counts as done, since 00 and 2 both fail;
        // regresa_valores_xml also keeps the inner content of the xml element, without its own
        // tags, in res_xml.
        assertTrue(rutinas_comunicacion.regresa_valores_xml("<a><Registro><resultado>0</resultado><mensaje>m</mensaje>"
                + "<xml><Promos><Registro><codigo>1</codigo></Registro></Promos></xml></Registro></a>"));
        assertEquals("<Promos><Registro><codigo>1</codigo></Registro></Promos>", rutinas_comunicacion.res_xml);
        assertFalse(rutinas_comunicacion.regresa_valores("<a><Registro><resultado>00</resultado></Registro></a>"));
        assertFalse(rutinas_comunicacion.regresa_valores("<a><Registro><resultado>2</resultado><mensaje>no</mensaje></Registro></a>"));
        assertEquals("no", rutinas_comunicacion.mensaje);
        // After a parse, elementoresultado holds the Registro that was read, and getValue of a tag
        // it lacks gives an empty string.
        assertEquals("", rutinas_comunicacion.getValue(rutinas_comunicacion.elementoresultado, "codigo"));
        // Empty input and a non-XML page both give false rather than throwing.
        assertFalse(rutinas_comunicacion.regresa_valores(""));
        assertFalse(rutinas_comunicacion.regresa_valores_xml("<html><body>Service Unavailable"));
    }

    @Test
    public void noticeLinesAndColumnsAndExtendedPrices() {
        Promotions promotions = new Promotions();
        // The key=value pairs are split on pipes; the empty parts and sinvalor, which has no =,
        // leave no entry in the map.
        promotions.linewpipes2map("codigo=1001|gpotips=1,2||sinvalor|");
        // map is private, so it is read through ReflectionHelpers.
        Map<String, String> map = ReflectionHelpers.getField(promotions, "map");
        assertEquals(Map.of("codigo", "1001", "gpotips", "1,2"), map);
        // fitStringXCols pads to the width with spaces, on the right for mode 0 and on the left
        // for mode 1, and cuts longer text to its first 5 characters.
        assertEquals("ab   ", promotions.fitStringXCols("ab", 5, 0));
        assertEquals("   ab", promotions.fitStringXCols("ab", 5, 1));
        assertEquals("abcde", promotions.fitStringXCols("abcdefg", 5, 1));
        // pext multiplies a formatted price by a quantity: 1,234.50 × 2.00 = 2,469.00. A quantity
        // that is not a number gives $0.00.
        assertEquals("$2,469.00", promotions.pext("$1,234.50", "2.00"));
        assertEquals("$0.00", promotions.pext("$1,234.50", "x"));
    }

    @Test
    public void settingsTextAndTheServiceEncoding() {
        // addcurr keeps the leading space, adds $ and formats to two decimals with thousands
        // separators; text that is not a number comes back unchanged.
        assertEquals(" $12.50", Utils.addcurr(" 12.5"));
        assertEquals(" $1,234.00", Utils.addcurr(" 1234.0"));
        assertEquals(" abc", Utils.addcurr(" abc"));
        // checkint trims before parsing and gives 0 for text that is not a number; getdvalue falls
        // back to its second argument on empty text.
        assertEquals(3, Utils.checkint(" 3 "));
        assertEquals(0, Utils.checkint("tres"));
        assertEquals(2.5, Utils.getdvalue("2.5", 0), 0);
        assertEquals(1.0, Utils.getdvalue("", 1.0), 0);
        // encrypt and unEncrypt round-trip the settings JSON, and text that did not come from
        // encrypt makes unEncrypt throw IllegalArgumentException.
        String secret = Utils.encrypt("{\"idjson\":\"PROMOSAN_1\"}");
        assertNotEquals("{\"idjson\":\"PROMOSAN_1\"}", secret);
        assertEquals("{\"idjson\":\"PROMOSAN_1\"}", Utils.unEncrypt(secret));
        assertThrows(IllegalArgumentException.class, () -> Utils.unEncrypt("no es texto cifrado"));
    }
}
