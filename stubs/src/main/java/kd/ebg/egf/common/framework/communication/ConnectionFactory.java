/*
 * Stand-in for the host's HTTP connection to the bank: POSTs the message in UTF-8, with the
 * headers set on it, to the address in the system property bank.url and returns the reply.
 */
package kd.ebg.egf.common.framework.communication;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionFactory {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public String send(String message) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("bank.url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
