// Stand-in for the EltaNex SDK's credentials, which the tree lacks. The SDK's server and its API
// account are not to be had (the account is left empty), and its events stay on the device: the base
// URL names no host, so each request the SDK makes ends in its error listener, and EventResponse
// keeps the events of a failed request waiting in the event store.
package com.eltanex.android.credentials;

public final class ModuleCredentials {
    public static final String ELTANEX_BASE_URL = "";
    public static final String SOAP_USER_NAME = "";
    public static final String SOAP_PASSWORD = "";

    private ModuleCredentials() {
    }
}
