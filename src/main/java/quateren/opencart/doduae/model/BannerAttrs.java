/*
 * A plain holder of nine string attributes for one image item with a label and border styling. The
 * constructor fills every field through its setter, and each value can later be read or replaced
 * through a getter and setter pair. Nothing is validated, parsed or defaulted, so null input stays
 * null.
 */
package quateren.opencart.doduae.model;

public class BannerAttrs {

    /**
     * The argument order differs from the field order below. Title, type, id and image come first,
     * then label status, label font colour, label font size, border width and border colour, so
     * positional calls must follow this signature.
     */
    public BannerAttrs(String title, String type, String id,String image,String label_status,String labelfontcolor,String label_font_size,String image_border_width,String img_border_color) {
        setTitle(title);
        setImage(image);
        setType(type);
        setId(id);
        setLabelfontcolor(labelfontcolor);
        setLabel_status(label_status);
        setLabel_font_size(label_font_size);
        setImage_border_width(image_border_width);
        setImg_border_color(img_border_color);
    }

    private String image;
    private String type;
    private String title;
    private  String id;
    private  String label_status;
    private  String labelfontcolor;
    /**
     * Font size and border width are kept as text exactly as received. Any conversion to numbers
     * is left to callers, so values such as "12" or an empty string pass through unchanged.
     */
    private  String label_font_size;
    private  String image_border_width;
    private  String img_border_color;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel_status() {
        return label_status;
    }

    public void setLabel_status(String label_status) {
        this.label_status = label_status;
    }

    public String getLabelfontcolor() {
        return labelfontcolor;
    }

    public void setLabelfontcolor(String labelfontcolor) {
        this.labelfontcolor = labelfontcolor;
    }

    public String getLabel_font_size() {
        return label_font_size;
    }

    public void setLabel_font_size(String label_font_size) {
        this.label_font_size = label_font_size;
    }

    public String getImage_border_width() {
        return image_border_width;
    }

    public void setImage_border_width(String image_border_width) {
        this.image_border_width = image_border_width;
    }

    public String getImg_border_color() {
        return img_border_color;
    }

    public void setImg_border_color(String img_border_color) {
        this.img_border_color = img_border_color;
    }
}
