/*
 * Opens a GET request to the given URL string and returns the connected HttpURLConnection wrapped
 * in an HttpResponseReader, whose close disconnects it.
 */
package net.zendezo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpConnector implements AnimatedLayerDrawable {
    public final HttpResponseReader connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpResponseReader(connection);
    }
}
