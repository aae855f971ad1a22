/*
 * A response backed by an HttpURLConnection. Headers are read once, on first use, and cached. When
 * the connection throws while reading the status code or reason, statusFromException supplies a
 * status. The body comes from the error stream when there is one, otherwise from the input stream.
 * close disconnects the connection.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.httpcore.HttpHeaders;
import app.httpcore.HttpStatus;

public final class HttpUrlConnectionResponse extends AbstractResponse {
    public final HttpURLConnection connection;
    public HttpHeaders headers;

    public HttpUrlConnectionResponse(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    // Maps the messages HttpURLConnection throws for 401/407 responses back to their status codes.
    public static int statusFromException(IOException exception) {
        // The exact message strings are compared; any other IOException is rethrown undeclared.
        if ("Received authentication challenge is null".equals(exception.getMessage()) || "No authentication challenges found".equals(exception.getMessage())) {
            return 401;
        }
        if ("Received HTTP_PROXY_AUTH (407) code while not using proxy".equals(exception.getMessage())) {
            return 407;
        }
        throw sneakyThrow(exception);
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }

    @Override
    public final HttpHeaders getHeaders() {
        // The header map is built on the first call only, and later calls return the cached
        // instance.
        if (this.headers == null) {
            HttpHeaders httpHeaders = new HttpHeaders();
            this.headers = httpHeaders;
            HttpURLConnection httpURLConnection = this.connection;
            // Index 0 is checked on its own, so a failing check there does not stop the loop. The
            // loop from index 1 ends at the first key that fails the check.
            String headerFieldKey = httpURLConnection.getHeaderFieldKey(0);
            if (android.support.v4.media.a_2.e(headerFieldKey)) {
                httpHeaders.add(headerFieldKey, httpURLConnection.getHeaderField(0));
            }
            int index = 1;
            while (true) {
                String headerFieldKey2 = httpURLConnection.getHeaderFieldKey(index);
                if (!android.support.v4.media.a_2.e(headerFieldKey2)) {
                    break;
                }
                httpHeaders.add(headerFieldKey2, httpURLConnection.getHeaderField(index));
                index++;
            }
        }
        return this.headers;
    }

    @Override
    public final HttpStatus getStatus() {
        return HttpStatus.valueOf(getStatusCode());
    }

    @Override
    public final String getReason() {
        try {
            return this.connection.getResponseMessage();
        } catch (IOException e) {
            // For example, the 401 challenge message yields the reason phrase of HttpStatus 401.
            return HttpStatus.valueOf(statusFromException(e)).reasonPhrase;
        }
    }

    @Override
    public final InputStream openStream() throws IOException {
        HttpURLConnection httpURLConnection = this.connection;
        // The error stream is non-null only for an error response with a body, so that body is
        // read from it; otherwise the regular input stream is used.
        InputStream errorStream = httpURLConnection.getErrorStream();
        return errorStream == null ? httpURLConnection.getInputStream() : errorStream;
    }

    public final int getStatusCode() {
        try {
            return this.connection.getResponseCode();
        } catch (IOException e) {
            return statusFromException(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
