package holders;

/** Hands a fragment to the adapters and callbacks it creates; kind tells the creators' uses apart. */
public final class FragmentHolder {
    public final int kind;
    public final Object fragment;

    public FragmentHolder(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
