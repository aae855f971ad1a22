/*
 * Sends a buffered request over an HttpURLConnection. execute copies every header value, sets a
 * fixed streaming length when output is enabled, connects, and writes the body. It then wraps the
 * same connection in a response.
 */
package app.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.httpcore.HttpHeaders;

public final class HttpUrlConnectionRequest extends BufferingRequest {
    public final HttpURLConnection connection;

    public HttpUrlConnectionRequest(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    @Override
    public final ClientResponse execute(HttpHeaders httpHeaders, byte[] body) throws IOException {
        // A header with several values is added once per value, and addRequestProperty does not
        // overwrite earlier ones.
        for (Map.Entry entry : httpHeaders.entrySet()) {
            String str = (String) entry.getKey();
            Iterator it = ((List) entry.getValue()).iterator();
            while (it.hasNext()) {
                this.connection.addRequestProperty(str, (String) it.next());
            }
        }
        if (this.connection.getDoOutput()) {
            // Fixed-length mode must be set before connect. It uses body.length, which matches the
            // Content-Length filled in by send unless a caller set a different one.
            this.connection.setFixedLengthStreamingMode(body.length);
        }
        this.connection.connect();
        if (this.connection.getDoOutput()) {
            android.support.v4.media.a_2.c(this.connection.getOutputStream(), body);
        }
        return new HttpUrlConnectionResponse(this.connection);
    }
}
