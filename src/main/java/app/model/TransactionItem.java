package app.model;

/**
 * One row of the reward points or wallet list: what happened, its colour (hex without '#'), the
 * description, the date and the amount.
 */
public final class TransactionItem {
    public final String transaction, bgColor, description, dateAdded, amount;

    public TransactionItem(String transaction, String bgColor, String description, String dateAdded, String amount) {
        this.transaction = transaction;
        this.bgColor = bgColor;
        this.description = description;
        this.dateAdded = dateAdded;
        this.amount = amount;
    }
}
