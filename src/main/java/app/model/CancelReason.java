package app.model;

/** One choice of a reason list (order cancel, account deletion, order feedback). */
public final class CancelReason {
    public final String id, title, icon;
    /** "1" when choosing this reason asks for a comment. */
    public final String isComment;

    public CancelReason(String id, String title, String icon, String isComment) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.isComment = isComment;
    }
}
