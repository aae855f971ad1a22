package app.model;

/**
 * A choosable reason (order cancel, account deletion, order feedback): id, name (label and title),
 * an icon URL ("" for none) and whether it asks for a comment. feedback holds the comment typed
 * for it, "" until then.
 */
public final class CancelReason {
    public final String id;
    public final String label;
    public final String title;
    public final String imageUrl;
    public final String isComment;
    public final String key;
    public String feedback = "";

    public CancelReason(String id, String label, String imageUrl, String isComment) {
        this.id = id;
        this.label = label;
        this.title = label;
        this.imageUrl = imageUrl;
        this.isComment = isComment;
        this.key = isComment;
    }
}
