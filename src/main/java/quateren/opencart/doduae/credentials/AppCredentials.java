package quateren.opencart.doduae.credentials;

/** The app server's SOAP namespace and the API user that apiLogin signs in with. */
public final class AppCredentials {
    public static final String NAMESPACE = "urn:appserver";
    public static final String SOAP_USER_NAME = "mobile_app";
    public static final String SOAP_PASSWORD = "mobile_app_key";
}
