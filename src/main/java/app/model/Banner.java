package app.model;

/**
 * This class is a pojo banner class
 *
 */
public final class Banner {

    /**
     * {@code id} stands for Banner data field
     */
    public String title, image, type, id;

    /**
     * This is the constructor of Banner Class
     *
     * @param title It is Banner title
     * @param image It is banner url
     * @param _type It is banner type
     * @param id    It stand for banner id.
     */
    public Banner(String title, String image, String _type, String id) {

        // Every field goes through its setter, so a check added to a setter also applies on
        // construction.
        setTitle(title);
        setImage(image);
        // The _type argument is stored in type; no value is validated.
        setType(_type);
        setId(id);
    }

    /**
     * This is the setter of banner id.
     *
     * @param id stands for banner id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is the setter of Image of Banner pojo class
     *
     * @param image It stands for image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * This is the setter of title of Banner pojo class
     *
     * @param title this stands for Banner title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is the setter of Banner type
     *
     * @param type This stands for banner type
     */
    public void setType(String type) {
        this.type = type;
    }
}
