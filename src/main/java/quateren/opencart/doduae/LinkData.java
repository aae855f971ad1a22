/*
 * Mutable holder for one link entry: two integer ids, a title, a numeric price and its display
 * text, all set by the constructor and changeable through setters.
 */
package quateren.opencart.doduae;

class LinkData {
    int id;
    int linkDataId;
    String linkTitle;
    /**
     * Boxed Double, so it can be null and getPrice returns it as stored; unboxing a null into a
     * double would throw NullPointerException.
     */
    Double price;
    /**
     * Display text kept apart from price; nothing here derives one from the other, so the two can
     * disagree.
     */
    String formatedPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLinkDataId() {
        return linkDataId;
    }

    public void setLinkDataId(int linkDataId) {
        this.linkDataId = linkDataId;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getFormatedPrice() {
        return formatedPrice;
    }

    public void setFormatedPrice(String formatedPrice) {
        this.formatedPrice = formatedPrice;
    }

    public LinkData(int id, int linkDataId, String linkTitle, Double price, String formatedPrice) {
        this.id = id;
        this.linkDataId = linkDataId;
        this.linkTitle = linkTitle;
        this.price = price;
        this.formatedPrice = formatedPrice;
    }
}
