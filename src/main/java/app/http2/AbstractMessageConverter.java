/*
 * Base for converters that turn a value of type T into an HTTP request body and turn a
 * ClientResponse back into T. It keeps the media types given at construction. canRead and canWrite
 * combine the subclass's supports(Class) with a media-type check against that list. write fills in
 * the Content-Type and Content-Length headers, passes the body to writeInternal and flushes it.
 * Subclasses supply readInternal, supports and writeInternal, and may override getContentLength
 * and getDefaultContentType.
 */
package app.http2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import http.HttpHeaders;
import http.HttpOutputMessage;
import http.MediaType;

import app.http.ClientResponse;

public abstract class AbstractMessageConverter<T> implements MessageConverter<T> {
    public List<MediaType> supportedMediaTypes = Collections.emptyList();

    /**
     * At least one media type is required, otherwise IllegalArgumentException is thrown. The types
     * are copied into a new ArrayList, so later changes to the caller's array are not seen.
     */
    public AbstractMessageConverter(MediaType... mediaTypes) {
        Collection collection = Arrays.asList(mediaTypes);
        if (collection != null && !collection.isEmpty()) {
            this.supportedMediaTypes = new ArrayList(collection);
            return;
        }
        throw new IllegalArgumentException("'supportedMediaTypes' must not be empty");
    }

    @Override
    public final void write(T t, MediaType contentType, HttpOutputMessage outputMessage) {
        MediaType mediaType;
        try {
            HttpHeaders headers = outputMessage.getHeaders();
            if (headers.getContentType() == null) {
                if (contentType == null || contentType.isWildcardType() || contentType.isWildcardSubtype()) {
                    mediaType = getDefaultContentType(t);
                } else {
                    mediaType = contentType;
                }
                if (mediaType != null) {
                    headers.setContentType(mediaType);
                }
            }
            // The length is computed with the content type now in the headers, so a charset set
            // there affects the byte count. Content-Length is added only when the headers report
            // -1 and getContentLength returns non-null.
            if (headers.getContentLength() == -1) {
                Long contentLength = getContentLength(t, headers.getContentType());
                if (contentLength != null) {
                    headers.set("Content-Length", Long.toString(contentLength.longValue()));
                }
            }
            writeInternal(t, outputMessage);
            outputMessage.getBody().flush();
        } catch (Throwable th) {
            // sneakyThrow is declared to return RuntimeException only so this throw statement
            // compiles. It throws the original throwable itself, including checked IOExceptions.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final T read(Class<? extends T> cls, ClientResponse clientResponse) {
        return readInternal(cls, clientResponse);
    }

    @Override
    public final List<MediaType> getSupportedMediaTypes() {
        return Collections.unmodifiableList(this.supportedMediaTypes);
    }

    @Override
    public boolean canWrite(Class<?> cls, MediaType mediaType) {
        return supports(cls) && supportsMediaType(mediaType);
    }

    @Override
    public boolean canRead(Class<?> cls, MediaType mediaType) {
        return supports(cls) && supportsMediaTypeForRead(mediaType);
    }

    public final boolean supportsMediaType(MediaType mediaType) {
        // A null media type counts as writable. Otherwise at least one supported type must include
        // the given one.
        if (mediaType == null) {
            return true;
        }
        Iterator<MediaType> it = getSupportedMediaTypes().iterator();
        while (it.hasNext()) {
            if (it.next().includes(mediaType)) {
                return true;
            }
        }
        return false;
    }

    public final boolean supportsMediaTypeForRead(MediaType mediaType) {
        // For reading, null and MediaType.ALL are accepted outright. Other types need a compatible
        // supported type.
        if (mediaType != null && !MediaType.ALL.equals(mediaType)) {
            Iterator<MediaType> it = getSupportedMediaTypes().iterator();
            while (it.hasNext()) {
                if (it.next().isCompatibleWith(mediaType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * With no known length, write leaves Content-Length unset.
     */
    public Long getContentLength(T t, MediaType mediaType) {
        return null;
    }

    /**
     * Returns the first type passed to the constructor, or null when the list is empty. In that
     * case write sets no Content-Type.
     */
    public MediaType getDefaultContentType(T t) {
        List<MediaType> supportedMediaTypes = getSupportedMediaTypes();
        if (!supportedMediaTypes.isEmpty()) {
            return supportedMediaTypes.get(0);
        }
        return null;
    }

    public abstract T readInternal(Class<? extends T> cls, ClientResponse clientResponse);

    public abstract boolean supports(Class<?> cls);

    public abstract void writeInternal(T t, HttpOutputMessage outputMessage) throws IOException;

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
