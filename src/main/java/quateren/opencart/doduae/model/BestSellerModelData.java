/*
 * Carries the display settings for one section: an int position plus background colour, heading
 * text, heading colour and heading size, all kept as strings without checks.
 */
package quateren.opencart.doduae.model;

public  class BestSellerModelData {

    /**
     * The position goes through its setter, while the four strings are assigned straight to their
     * fields; both routes only store the value.
     */
    public BestSellerModelData(int position,String bg_color, String heading,String heading_color,String heading_size) {
        setPosition(position);
        this.bg_color = bg_color;
        this.heading = heading;
        this.heading_color = heading_color;
        this.heading_size = heading_size;
    }

    private String bg_color;
    private String heading;
    private String heading_color;
    private String heading_size;
    /**
     * Defaults to 0 if never set, but the constructor always sets it.
     */
    private   int position;

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeading_color() {
        return heading_color;
    }

    public void setHeading_color(String heading_color) {
        this.heading_color = heading_color;
    }

    public String getHeading_size() {
        return heading_size;
    }

    public void setHeading_size(String heading_size) {
        this.heading_size = heading_size;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
