/*
 * Wraps one HttpURLConnection and forwards each setter and stream call to it unchanged, with no
 * state of its own. As with HttpURLConnection, the request settings have to come before
 * getOutputStream or getResponseCode, which connect.
 */
package com.safedk.android.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * The HTTP connection SafeDK sends its reports through.
 */
public class HttpRequest {
    private final HttpURLConnection connection;

    public HttpRequest(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void setUseCaches(boolean useCaches) {
        connection.setUseCaches(useCaches);
    }

    public void setRequestMethod(String method) throws ProtocolException {
        // Throws ProtocolException for a method the connection does not accept.
        connection.setRequestMethod(method);
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }
}
