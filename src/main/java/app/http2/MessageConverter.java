package app.http2;

import java.util.List;

import http.HttpOutputMessage;
import http.MediaType;

import app.http.ClientResponse;

/**
 * canRead and canWrite report whether read or write applies to a class and media type.
 */
public interface MessageConverter<T> {
    T read(Class<? extends T> cls, ClientResponse clientResponse);

    List<MediaType> getSupportedMediaTypes();

    void write(T t, MediaType contentType, HttpOutputMessage outputMessage);

    boolean canRead(Class<?> cls, MediaType mediaType);

    boolean canWrite(Class<?> cls, MediaType mediaType);
}
