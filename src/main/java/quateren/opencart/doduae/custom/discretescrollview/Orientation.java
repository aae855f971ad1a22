package quateren.opencart.doduae.custom.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/** The scroll direction of a DiscreteScrollView. */
public enum Orientation {
    HORIZONTAL(RecyclerView.HORIZONTAL), VERTICAL(RecyclerView.VERTICAL);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
