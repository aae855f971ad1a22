package quateren.opencart.doduae.credentials;

/** The push topics every device subscribes to once it has its FCM token. */
public final class GCMCredentials {
    public static final String[] TOPICS = {"all", "android", "product", "category", "offer"};
}
