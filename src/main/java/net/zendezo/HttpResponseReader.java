/*
 * Wraps an open HttpURLConnection so a caller can test the response for failure and then release
 * it. readErrorBody turns a non-2xx response into a message holding the URL, the status code and
 * the error body. close disconnects, so the class works with try-with-resources.
 */
package net.zendezo;

import app.util.WarnOnceLogger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpResponseReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpResponseReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns null for a 2xx response, otherwise a description of the failure including the error body.
     */
    public final String readErrorBody() {
        HttpURLConnection connection = this.connection;
        try {
            // Integer division groups status codes: 204/100 is 2, so the result is null; 404/100
            // is 4, so an error message is built.
            if (connection.getResponseCode() / 100 == 2) {
                return null;
            }
        } catch (IOException ignored) {}

        try {
            StringBuilder errorMessage = new StringBuilder()
                    .append("Unable to fetch ").append(connection.getURL())
                    .append(". Failed with ").append(connection.getResponseCode()).append("\n");

            InputStream errorStream = connection.getErrorStream();
            // With no error stream, the message holds only the URL and status line.
            if (errorStream == null) {
                return errorMessage.toString();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            try {
                StringBuilder body = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
                errorMessage.append(body.toString());
            } finally {
                // Errors from closing the reader are swallowed so they cannot replace the message
                // already built.
                try {
                    reader.close();
                } catch (Exception ignored) {}
            }

            return errorMessage.toString();
        } catch (IOException e) {
            WarnOnceLogger.warnOnceWithThrowable("get error failed ", e);
            // The exception is logged through WarnOnceLogger, and its message is returned in place
            // of a built one.
            return e.getMessage();
        }
    }

    @Override
    // java.io.Closeable
    // java.lang.AutoCloseable
    public final void close() {
        HttpURLConnection connection = this.connection;
        // Call readErrorBody before close, since it reads from this connection.
        connection.disconnect();
    }
}
