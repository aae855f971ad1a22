package quateren.opencart.doduae;

/**
 * The server's price format: a pattern with "%s" where the amount goes, and the number of
 * decimals.
 */
class PriceFormat {
    String pattern;
    int precision;

    public PriceFormat(String pattern, int precision) {
        this.pattern = pattern;
        this.precision = precision;
    }

    public String getPattern() {
        return pattern;
    }

    public int getPrecision() {
        return precision;
    }
}
