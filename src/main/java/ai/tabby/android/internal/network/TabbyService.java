/*
 * Retrofit API: createSession suspends while it POSTs the checkout payload, with an Authorization
 * header, to a caller-supplied URL.
 */
package ai.tabby.android.internal.network;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TabbyService {
   @POST
   Object createSession(@Header("Authorization") String authorization, @Body CheckoutPayloadDto payload, @Url String url, Continuation<? super CheckoutSessionDto> continuation);
}
