package stubserver;

import beltavel.apps.promosan.Utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the two servers the app talks to, which can't be had here, on 127.0.0.1:
 * - the promotion server ("server" setting = 127.0.0.1:port): a POST of the form
 *   accion=getInfoChec answers from the promotions file, read on each request, one promotion a
 *   line as key=value pairs separated by '|' (gpo = its group, then the fields the app reads);
 *   cod=-1 gives the promotions of group gpo, another code that promotion. A GET serves the file
 *   of that path from the media folder (what "_DIR_HTTPSAN/..." in imagen names).
 * - the configuration web service ("japainwsurl" setting = http://127.0.0.1:port/ws): SOAP 1.1,
 *   methods ujson (store a configuration under its idjson) and djson (answer the stored one),
 *   everything in and out encoded as Utils.encrypt does. Configurations live as long as the process.
 * Run: StubServers PORT PROMOTIONS_FILE MEDIA_FOLDER
 */
public class StubServers {
    private final HttpServer http;
    private final Path promotions;
    private final Path media;
    private final Map<String, JsonObject> configurations = new ConcurrentHashMap<>();

    public StubServers(int port, Path promotions, Path media) throws IOException {
        this.promotions = promotions;
        this.media = media.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::promotionServer);
        http.createContext("/ws", this::configurationService);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServers servers = new StubServers(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("promotion server: 127.0.0.1:" + servers.port()
                + "  configuration service: http://127.0.0.1:" + servers.port() + "/ws");
    }

    private void promotionServer(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            Path file = media.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(media) && Files.isRegularFile(file)) {
                reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String code = form.getOrDefault("cod", "");
        StringBuilder records = new StringBuilder();
        String message = "";
        if (!"getInfoChec".equals(form.get("accion"))) {
            message = "Accion no soportada: " + form.get("accion");
        } else {
            for (String line : Files.readAllLines(promotions, StandardCharsets.UTF_8)) {
                Map<String, String> promotion = fields(line);
                boolean wanted = code.equals("-1") ? form.getOrDefault("gpo", "").equals(promotion.get("gpo"))
                        : code.equals(promotion.get("codigo"));
                if (wanted) {
                    records.append("<Registro>");
                    promotion.remove("gpo");
                    promotion.forEach((k, v) -> records.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
                    records.append("</Registro>");
                }
            }
            if (records.length() == 0) {
                message = code.equals("-1") ? "No hay promociones del grupo " + form.get("gpo") : "Codigo no encontrado: " + code;
            }
        }
        String xml = "<InfoChec><Registro><resultado>" + (message.isEmpty() ? 0 : 1) + "</resultado><codigo>0</codigo>"
                + "<descripcion></descripcion><mensaje>" + message + "</mensaje>"
                + (message.isEmpty() ? "<xml><Promos>" + records + "</Promos></xml>" : "") + "</Registro></InfoChec>";
        reply(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> fields(String line) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : line.split("\\|")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(kv[0].trim(), kv[1].trim());
            }
        }
        return fields;
    }

    private void configurationService(HttpExchange exchange) throws IOException {
        String method;
        JsonObject answer = new JsonObject();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
                    .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Node call = body.getFirstChild();
            while (call.getNodeType() != Node.ELEMENT_NODE) {
                call = call.getNextSibling();
            }
            method = call.getLocalName();
            JsonObject request = JsonParser.parseString(
                    Utils.unEncrypt(((Element) call).getElementsByTagName("datos").item(0).getTextContent())).getAsJsonObject();
            String id = request.get("idjson").getAsString();
            if (method.equals("ujson")) {
                configurations.put(id, request);
                answer.addProperty("codigo", 0);
                answer.addProperty("mensaje", "Configuracion guardada: " + id);
            } else if (method.equals("djson") && configurations.containsKey(id)) {
                answer.addProperty("codigo", 0);
                answer.addProperty("mensaje", "");
                answer.add("datos", configurations.get(id));
            } else if (method.equals("djson")) {
                answer.addProperty("codigo", 1);
                answer.addProperty("mensaje", "Codigo no encontrado: " + id);
            } else {
                throw new IllegalArgumentException("Metodo desconocido: " + method);
            }
        } catch (Exception e) {
            String fault = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                    + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + e
                    + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            reply(exchange, 500, "text/xml; charset=utf-8", fault.replace("&", "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String xml = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<ns1:" + method + "Response xmlns:ns1=\"urn:pain\"><return>" + Utils.encrypt(answer.toString())
                + "</return></ns1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
        reply(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
