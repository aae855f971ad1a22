/*
 * Parcelable product model with four constructors, each filling a different subset of fields. A
 * field a constructor skips stays null, 0 or false, except the four preset to empty strings.
 * Instances are written by writeToParcel and rebuilt by the Parcel constructor, which walk the
 * same field order. CREATOR is the static entry point that links the platform to that constructor.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

public final class ProductItem implements Parcelable {
    /**
     * The platform looks up this static field to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls for the platform to fill.
     */
    public static final Parcelable.Creator<ProductItem> CREATOR =
            new Parcelable.Creator<ProductItem>() {
                public final ProductItem createFromParcel(Parcel in) {
                    return new ProductItem(in);
                }

                public final ProductItem[] newArray(int size) {
                    return new ProductItem[size];
                }
            };

    /**
     * Set only by the 25-argument constructor and not written to the parcel, so an unparceled copy
     * holds null.
     */
    public SpannableStringBuilder sizeNames;

    public String discountLabel, bottomTag, buttonLabel;
    public String color, saleHoursLeft, specialPrice, discount;
    public String errorWarning;
    public String id, imgUrl, isAvailable;
    public String key, likes, linksPurchasedSeparately;
    public String minQuantity, wishlistButtonLabel;
    public String pOptions, quantity, productMessagesArray;
    public String productId, productName, quantityText;
    public String percentSold, reward;
    public String stepSize, stockLeft, priceColor, model;
    public String sellerName, size, discountColor;
    public String hasOption, tag, totalAmount;
    public String typeId, customTag;
    /**
     * regularPrice is final, so every constructor must assign it exactly once.
     */
    public final String regularPrice;
    public String vendorMarketObj, rating, description;
    public String saleColor, inStock;
    public boolean liked;

    /**
     * Set by the seven-argument constructor and by the parcel; the other constructors leave it 0.
     */
    public long timestamp;
    /**
     * Set by the sixteen-argument constructor and by the parcel; the other constructors leave it
     * 0.
     */
    public int count;

    public ProductItem(String productId, String productName, String imgUrl,
                       String key, String regularPrice, String specialPrice,
                       String model, String pOptions, String quantity,
                       String inStock, String stockLeft, String errorWarning,
                       String totalAmount, String tag, String reward,
                       int count) {
        // These four fields start as empty strings. specialPrice is then overwritten with the
        // argument, which may be null.
        this.specialPrice = "";
        this.sellerName = "";
        this.color = "";
        this.size = "";

        // Some fields go through public setters and others are assigned directly. The class is
        // final, so no subclass can override the setters and both routes store the value
        // unchanged.
        setKey(key);
        this.productId = productId;
        this.productName = productName;
        this.imgUrl = imgUrl;
        this.regularPrice = regularPrice;
        this.model = model;
        this.specialPrice = specialPrice;
        setP_options(pOptions);
        this.quantity = quantity;
        setP_stock_left(stockLeft);
        this.inStock = inStock;
        setError_warning(errorWarning);
        setTotalamount(totalAmount);
        setTag(tag);
        setReward(reward);
        this.count = count;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string per field, a byte for liked, a
     * long for timestamp and an int for count. Adding, removing or reordering a field must change
     * both methods together, or every later read gets the wrong value.
     */
    public ProductItem(Parcel in) {
        // These presets are overwritten by the reads below, so after unparceling the four fields
        // hold whatever was written, which can be null.
        this.specialPrice = "";
        this.sellerName = "";
        this.color = "";
        this.size = "";
        this.typeId = in.readString();
        this.id = in.readString();
        this.productName = in.readString();
        this.imgUrl = in.readString();
        this.regularPrice = in.readString();
        this.buttonLabel = in.readString();
        this.discountLabel = in.readString();
        this.wishlistButtonLabel = in.readString();
        this.rating = in.readString();
        this.description = in.readString();
        this.quantityText = in.readString();
        this.minQuantity = in.readString();
        this.stepSize = in.readString();
        this.specialPrice = in.readString();
        this.discount = in.readString();
        this.model = in.readString();
        this.productId = in.readString();
        this.hasOption = in.readString();
        this.inStock = in.readString();
        this.linksPurchasedSeparately = in.readString();
        this.sellerName = in.readString();
        this.saleHoursLeft = in.readString();
        this.color = in.readString();
        this.size = in.readString();
        this.percentSold = in.readString();
        this.quantity = in.readString();
        this.customTag = in.readString();
        this.discountColor = in.readString();
        this.saleColor = in.readString();
        this.priceColor = in.readString();
        this.likes = in.readString();
        this.liked = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.isAvailable = in.readString();
        this.key = in.readString();
        this.stockLeft = in.readString();
        this.totalAmount = in.readString();
        this.pOptions = in.readString();
        this.errorWarning = in.readString();
        this.tag = in.readString();
        this.reward = in.readString();
        this.count = in.readInt();
        this.bottomTag = in.readString();
        this.productMessagesArray = in.readString();
    }

    /**
     * productName stays null.
     */
    public ProductItem(String productId, String imgUrl, String regularPrice,
                       String discountLabel, long timestamp, String isAvailable,
                       String rating) {
        this.specialPrice = "";
        this.sellerName = "";
        this.color = "";
        this.size = "";
        // Only product id, image, regular price, discount label, timestamp, availability and
        // rating come from arguments. Everything else except the four presets stays null, 0 or
        // false.
        this.productId = productId;
        this.imgUrl = imgUrl;
        this.regularPrice = regularPrice;
        this.discountLabel = discountLabel;
        this.timestamp = timestamp;
        this.isAvailable = isAvailable;
        this.rating = rating;
    }

    /**
     * The Spannable goes to sizeNames.
     */
    public ProductItem(String productName, String imgUrl, String regularPrice, String description,
                       SpannableStringBuilder sizeNames,
                       String rating, String wishlistButtonLabel, String discountLabel, String customTag,
                       String specialPrice, String model, String productId,
                       String hasOption, String inStock, String saleHoursLeft, String percentSold,
                       String quantity, String discountColor, String saleColor, String priceColor,
                       String likes, boolean liked, String bottomTag,
                       String productMessagesArray, String vendorMarketObj) {
        this.specialPrice = "";
        this.sellerName = "";
        this.color = "";
        this.size = "";
        this.productName = productName;
        setImg_url(imgUrl);
        this.regularPrice = regularPrice;
        this.description = description;
        this.rating = rating;
        // buttonLabel, minQuantity, quantityText, stepSize and discount are constants here, not
        // arguments. The other constructors leave them null unless they are read from a parcel.
        this.buttonLabel = "ADD TO CART";
        this.wishlistButtonLabel = wishlistButtonLabel;
        this.discountLabel = discountLabel;
        this.customTag = customTag;
        this.minQuantity = "0";
        this.quantityText = "0";
        this.stepSize = "3";
        this.specialPrice = specialPrice;
        this.discount = "0";
        this.model = model;
        this.productId = productId;
        this.hasOption = hasOption;
        this.inStock = inStock;
        this.saleHoursLeft = saleHoursLeft;
        this.percentSold = percentSold;
        this.quantity = quantity;
        this.discountColor = discountColor;
        this.saleColor = saleColor;
        this.priceColor = priceColor;
        // vendorMarketObj is set only here and by setVendorMarketObj, and is not parceled.
        this.vendorMarketObj = vendorMarketObj;
        setProduct_messages_arry(productMessagesArray);
        this.sizeNames = sizeNames;
        setLikes(likes);
        this.liked = liked;
        setBottomTag(bottomTag);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    public void setBottomTag(String bottomTag) {
        this.bottomTag = bottomTag;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setError_warning(String errorWarning) {
        this.errorWarning = errorWarning;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setLinksPurchasedSeparately(String linksPurchasedSeparately) {
        this.linksPurchasedSeparately = linksPurchasedSeparately;
    }

    public void setP_options(String pOptions) {
        this.pOptions = pOptions;
    }

    public void setP_stock_left(String stockLeft) {
        this.stockLeft = stockLeft;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProduct_messages_arry(String productMessagesArray) {
        this.productMessagesArray = productMessagesArray;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSellerString(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotalamount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVendorMarketObj(String vendorMarketObj) {
        this.vendorMarketObj = vendorMarketObj;
    }

    /**
     * Order and types must mirror the Parcel constructor. sizeNames and vendorMarketObj
     * are left out.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeId);
        dest.writeString(this.id);
        dest.writeString(this.productName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.regularPrice);
        dest.writeString(this.buttonLabel);
        dest.writeString(this.discountLabel);
        dest.writeString(this.wishlistButtonLabel);
        dest.writeString(this.rating);
        dest.writeString(this.description);
        dest.writeString(this.quantityText);
        dest.writeString(this.minQuantity);
        dest.writeString(this.stepSize);
        dest.writeString(this.specialPrice);
        dest.writeString(this.discount);
        dest.writeString(this.model);
        dest.writeString(this.productId);
        dest.writeString(this.hasOption);
        dest.writeString(this.inStock);
        dest.writeString(this.linksPurchasedSeparately);
        dest.writeString(this.sellerName);
        dest.writeString(this.saleHoursLeft);
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeString(this.percentSold);
        dest.writeString(this.quantity);
        dest.writeString(this.customTag);
        dest.writeString(this.discountColor);
        dest.writeString(this.saleColor);
        dest.writeString(this.priceColor);
        dest.writeString(this.likes);
        // liked is written as one byte, 1 or 0. The reader treats any non-zero value as true.
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeLong(this.timestamp);
        dest.writeString(this.isAvailable);
        dest.writeString(this.key);
        dest.writeString(this.stockLeft);
        dest.writeString(this.totalAmount);
        dest.writeString(this.pOptions);
        dest.writeString(this.errorWarning);
        dest.writeString(this.tag);
        dest.writeString(this.reward);
        // count is the only int in the sequence, so moving it on one side alone would shift every
        // later string read.
        dest.writeInt(this.count);
        dest.writeString(this.bottomTag);
        dest.writeString(this.productMessagesArray);
    }
}
