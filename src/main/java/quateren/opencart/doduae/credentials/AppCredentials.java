package quateren.opencart.doduae.credentials;

/** The app server's SOAP namespace and the API user that apiLogin signs in with. */
public final class AppCredentials {
    public static final String NAMESPACE = "urn:appserver";
    public static final String SOAP_USER_NAME = "mobile_app";
    public static final String SOAP_PASSWORD = "mobile_app_key";
    /** The store server ApiRequestTask falls back to while the configureView URL setting is empty, and its other scheme. */
    public static final String URL = "https://server.example/m78692/appserver.php";
    public static final String OPTIONAL_URL = "http://server.example/m78692/appserver.php";
}
