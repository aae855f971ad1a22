package app.model;

/**
 * This is data class used in Sliding images
 */
public final class Slide {


    /**
     * This is the constructor of slide data.
     *
     * @param title This is the desc of image or promotional text
     * @param link  This is the link of the image
     * @param image This stands for the image url
     */

    public Slide(String title, String link, String image) {
        // Only title, image, link and the three label fields are kept.
        setTitle(title);
        setImage(image);
        setType("");
        setLink(link);
        // Label fields start as empty strings rather than null.
        setLabelfontcolor("");
        setLabel_status("");
        setLabel_font_size("");
        setImage_border_width("");
        setImg_border_color("");
    }

    /**
     * {@code title,link,image}-Stands for title,link,image data field
     */
    public String title;
    public String link;
    public String image;
    public String labelFontColor, labelFontSize, labelStatus;

    /**
     * This is setter of title
     * which stands for title
     * field in the slide class
     *
     * @param title This stands for desc of image,promotional text
     *              image.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is setter of link
     * data field.
     *
     * @param link This stands for the link of sliding images
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This is the setter of image field
     *
     * @param image This stands for field of image
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel_status(String label_status) {
        this.labelStatus = label_status;
    }

    public void setLabel_font_size(String label_font_size) {
        this.labelFontSize = label_font_size;
    }

    public void setLabelfontcolor(String labelfontColor) {
        this.labelFontColor = labelfontColor;
    }

    /**
     * Stores nothing; the type value is discarded.
     */
    public void setType(String type) {
    }

    /**
     * Stores nothing; the border width is discarded.
     */
    public void setImage_border_width(String image_border_width) {
    }

    /**
     * Stores nothing; the border color is discarded.
     */
    public void setImg_border_color(String img_border_color) {
    }
}
