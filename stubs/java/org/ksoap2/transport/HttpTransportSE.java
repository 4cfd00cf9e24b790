package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ksoap2-android's HttpTransportSE: POSTs the envelope as text/xml with a SOAPAction
 * header and hands the answer to the envelope; an HTTP error becomes an IOException.
 */
public class HttpTransportSE {
    private final String url;
    /**
     * Setting debug has no effect in this stub, whereas in ksoap2 it makes the transport keep the
     * exchanged XML in its requestDump and responseDump fields.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toXml());
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        connection.disconnect();
        try {
            envelope.parse(answer);
        } catch (IOException e) {
            if (status < 400 || e.getMessage().startsWith("SOAP Fault")) {
                throw e;
            }
        }
        if (status >= 400) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }
}
