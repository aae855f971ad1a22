/*
 * Plain holder for a link's href, display text and subtitle; the constructor sets them through the
 * setters.
 */
package app.ui;

public final class LinkItem {
    public String href;
    public String subtitle;
    public String text;

    public LinkItem(String href, String text, String subtitle) {
        setHref(href);
        setText(text);
        setSubtitle(subtitle);
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }
}
