package app.model;

/**
 * One choice in an image radio list: the value it stands for (a product id for the product's
 * variants), its label, image URL and stock ("" when unknown).
 */
public final class RadioOption {
    public final String value;
    public final String label;
    public final String imageUrl;
    public final String stock;

    public RadioOption(String value, String label, String imageUrl, String stock) {
        this.value = value;
        this.label = label;
        this.imageUrl = imageUrl;
        this.stock = stock;
    }
}
