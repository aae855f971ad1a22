/*
 * Converts Java Strings to and from HTTP bodies. It advertises text/plain in ISO-8859-1 plus the
 * all-types wildcard. It encodes and decodes with ISO-8859-1 unless the message's Content-Type
 * names a charset. On write it can add an Accept-Charset header listing every charset the JVM
 * reports. getContentLength and writeInternal pick the charset the same way, so the declared
 * length matches the bytes written.
 */
package app.http2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import http.HttpHeaders;
import http.HttpOutputMessage;
import http.MediaType;

import app.http.AbstractResponse;
import app.http.ClientResponse;

public final class StringHttpMessageConverter extends AbstractMessageConverter {
    /**
     * Snapshot of Charset.availableCharsets at construction, in that sorted map's order by name.
     */
    public final List<Charset> availableCharsets;
    public final Charset charset;
    /**
     * Starts as true. While set, every write adds the Accept-Charset header.
     */
    public boolean writeAcceptCharset;

    public StringHttpMessageConverter() {
        super(new MediaType("text", "plain", Charset.forName("ISO-8859-1")), MediaType.ALL);
        this.writeAcceptCharset = true;
        Charset charsetForName = Charset.forName("ISO-8859-1");
        ArrayList arrayList = new ArrayList(Charset.availableCharsets().values());
        this.charset = charsetForName;
        this.availableCharsets = arrayList;
    }

    /**
     * Counts encoded bytes, not characters. For example, "é" gives 1 in ISO-8859-1 but 2 in UTF-8.
     * An UnsupportedEncodingException is rethrown as the unchecked InternalError.
     */
    @Override
    public final Long getContentLength(Object object, MediaType mediaType) {
        String str = (String) object;
        Charset charset = this.charset;
        if (mediaType != null && mediaType.getCharset() != null) {
            charset = mediaType.getCharset();
        }
        try {
            return (long) str.getBytes(charset.displayName()).length;
        } catch (UnsupportedEncodingException e) {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * The clientResponse must be an AbstractResponse, or the cast throws ClassCastException. The
     * reader decodes with the response's charset, falling back to ISO-8859-1, and is passed to
     * a_2.d, whose result is returned.
     */
    @Override
    public final Object readInternal(Class cls, ClientResponse clientResponse) {
        MediaType contentType = clientResponse.getHeaders().getContentType();
        Charset charset = this.charset;
        if (contentType != null && contentType.getCharset() != null) {
            charset = contentType.getCharset();
        }
        return android.support.v4.media.a_2.d(new InputStreamReader(((AbstractResponse) clientResponse).getBody(), charset));
    }

    @Override
    public final void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException {
        String str = (String) object;
        if (this.writeAcceptCharset) {
            HttpHeaders headers = outputMessage.getHeaders();
            StringBuilder sb = new StringBuilder();
            Iterator<Charset> it = this.availableCharsets.iterator();
            while (it.hasNext()) {
                // Lowercasing with Locale.ENGLISH keeps names such as "iso-8859-1, utf-8"
                // independent of the device locale, for example Turkish casing rules.
                sb.append(it.next().name().toLowerCase(Locale.ENGLISH));
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            headers.set("Accept-Charset", sb.toString());
        }
        // Same charset rule as getContentLength, so the Content-Length set earlier in write
        // matches these bytes.
        Charset charset = this.charset;
        MediaType contentType = outputMessage.getHeaders().getContentType();
        if (contentType != null && contentType.getCharset() != null) {
            charset = contentType.getCharset();
        }
        Writer outputStreamWriter = new OutputStreamWriter(outputMessage.getBody(), charset);
        try {
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
        } finally {
            // Errors from close are ignored so they cannot replace an exception thrown by write or
            // flush.
            try {
                outputStreamWriter.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final boolean supports(Class cls) {
        // Only the String class itself is handled.
        return String.class.equals(cls);
    }
}
