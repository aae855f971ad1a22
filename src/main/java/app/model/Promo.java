package app.model;

/**
 * This is a pojo class for promo fields
 *
 */
public final class Promo {

    /**
     * {@code title,description,link,tag,image} stands for data fields of
     * promo pojo class
     */

    public String title, description, link, tag, image;

    /**
     * This is the constructor of promo class
     *
     * @param title       It stands for the title of image,offers text.
     * @param description It is description of image and promotions
     * @param link        This is the link of the promo.
     * @param tag         This represents the tag of the promo.
     * @param image       This is the URL of image.
     */
    public Promo(String title, String description, String link, String tag, String image) {
        // Fields are assigned directly, so logic added to a setter does not run for new instances.
        this.title = title;
        this.description = description;
        this.link = link;
        this.tag = tag;
        // All fields are public, so the setters are not the only way values change; null is stored
        // as given.
        this.image = image;
    }

    /**
     * This is the setter of title field
     *
     * @param title It stands for the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is the setter of description
     * field
     *
     * @param description It stands for the item description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This is the setter of link
     *
     * @param link It is the link of the promo
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This is the setter of tag
     *
     * @param tag It stands for the tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * This is the setter of image field
     *
     * @param image It stands for the image url.
     */
    public void setImage(String image) {
        this.image = image;
    }
}
