package app.model;

/** One entry of a size guide picker: a size origin or a size class, by id; shown by name. */
public final class SizeUnit {
    public final String id;
    public final String name;

    public SizeUnit(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
