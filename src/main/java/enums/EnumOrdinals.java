package enums;

/** The values of an enum compiled down to ints: its ordinals 1 to count. */
public final class EnumOrdinals {
    public static int[] values(int count) {
        int[] ordinals = new int[count];
        for (int i = 0; i < count; i++) {
            ordinals[i] = i + 1;
        }
        return ordinals;
    }
}
