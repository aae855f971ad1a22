package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.DiffUtil;

/**
 * The Widget class represents a widget object with various attributes.
 * This class implements Parcelable to enable the serialization of Widget objects.
 */
public final class Widget implements Parcelable {

    // A DiffUtil.ItemCallback for comparing old and new Widget objects; the instance is not kept.
    static {
        new DiffUtil.ItemCallback<Widget>() {

            @Override
            @SuppressLint("DiffUtilEquals")
            public final boolean areContentsTheSame(Widget oldItem, Widget newItem) {
                // Widget does not override equals, so contents match only for the same instance.
                return oldItem.equals(newItem);
            }

            @Override
            public final boolean areItemsTheSame(Widget oldItem, Widget newItem) {
                return oldItem.widgetId == newItem.widgetId;
            }
        };
    }

    /**
     * The Creator for the Widget class.
     * This object is used for creating instances of Widget from a Parcel.
     */
    public static final Parcelable.Creator<Widget> CREATOR = new Parcelable.Creator<Widget>() {

        @Override
        public final Widget createFromParcel(Parcel parcel) {
            // Reads fields in the exact order writeToParcel writes them.
            return new Widget(parcel);
        }

        @Override
        public final Widget[] newArray(int i) {
            // Returns an array of null slots of the requested size.
            return new Widget[i];
        }
    };
    public String widgetId;
    public int spanCount;
    /**
     * headerId, widgetType, the margins and cornerRadius are final with no setters; only a
     * constructor sets them.
     */
    public final String headerId;
    public String subTitle;
    public int sortIndex;
    public String titleSize;
    public String viewType;
    public String viewNoOfItem;
    public String backgroundColor;
    public final int widgetType;
    public String subTitleSize;
    public String childViewType;
    public String childImageBorderWidth;

    public String titleWeight;
    public String subtitleWeight;
    public String titleTextColor, titleBgColor, subTitletTxtColor;
    public String widgetLink;
    public String widgetLinkTitle;
    public String widgetLinkPosition;
    public String widgetLinkFontColor;
    public String widgetLinkBgColor;
    public String subTitleBgColor;
    public String childData;
    public String childTitleColor;
    public String childTitleBgColor;
    public String childBgColor, childImageBorderColor;
    public final float marginTop;
    public final float marginBottom;
    public final float marginLeft;
    public final float marginRight;
    public final float cornerRadius;

    /**
     * This is the constructor
     * of Widget class with all given parameter assigns all items into Object
     *
     * @param _widgetId           It is widget unique id.
     * @param _span               It is span count.
     * @param _sortOrder          It is sort order as per presented.
     * @param _headerId           It is header id.
     * @param _titleTxtColor      It is title text color
     * @param _titWeight          It is title weight
     * @param _titSize            It is title Size.
     * @param _titleBgColor       It is widget title bg color
     * @param _widgetLinText      It is widget link text.
     * @param _widgetLink         It is widget link.
     * @param _widgetPos          It is widget link position.
     * @param _widgetLinkFontCol  It is widget link font color.
     * @param _widgetLinkBgColor  It is widget link background color.
     * @param _subtitText         It is widget subtitle text.
     * @param _subtitWeig         It is widget subtitle weight.
     * @param _subtitSize         It is widget subtitle size.
     * @param _subtitTxtColor     It is widget subtitle text color.
     * @param _subtitBgColor      It is widget subtitle bgcolor.
     * @param _widgetType         It is widget type.
     * @param _viewType           It is widget view type.
     * @param _viewNoOfItem       It is widget number of Items to be displayed.
     * @param _backgroundColor    It is widget background color.
     * @param _childViewType      It is child view type
     * @param _childData          It is child data to be displayed.
     * @param _childTitColor      It is child title text color
     * @param _childTitleBgColor  It is child title background color
     * @param _childBgColor       It is child background color
     * @param _marginTop          It is margin top.
     * @param _marginBottom       It is margin bottom.
     * @param _marginLeft         It is margin left
     * @param _marginRight        It is margin right.
     * @param cornerRadius        It is corner radius.
     */

    public Widget(String _widgetId, int _span, int _sortOrder, String _headerId, String _titleTxtColor, String _titWeight, String _titSize, String _titleBgColor, String _widgetLinText, String _widgetLink, String _widgetPos, String _widgetLinkFontCol, String _widgetLinkBgColor, String _subtitText, String _subtitWeig, String _subtitSize, String _subtitTxtColor, String _subtitBgColor, int _widgetType, String _viewType, String _viewNoOfItem, String _backgroundColor, String _childViewType, String _childData, String _childTitColor, String _childTitleBgColor, String _childBgColor, float _marginTop, float _marginBottom, float _marginLeft, float _marginRight, float cornerRadius) {
        // Many String parameters sit side by side, so a swapped pair still compiles. The parcel
        // layout follows writeToParcel, not this signature.
        spanCount = _span;
        sortIndex = _sortOrder;
        widgetId = _widgetId;
        titleWeight = _titWeight;
        titleSize = _titSize;
        widgetLinkPosition = _widgetPos;
        widgetLink = _widgetLink;
        widgetLinkTitle = _widgetLinText;
        widgetLinkBgColor = _widgetLinkBgColor;
        widgetLinkFontColor = _widgetLinkFontCol;
        subtitleWeight = _subtitWeig;
        subTitleSize = _subtitSize;
        widgetType = _widgetType;
        viewType = _viewType;
        viewNoOfItem = _viewNoOfItem;
        backgroundColor = _backgroundColor;
        headerId = _headerId;
        titleTextColor = _titleTxtColor;
        titleBgColor = _titleBgColor;
        subTitle = _subtitText;
        subTitletTxtColor = _subtitTxtColor;
        subTitleBgColor = _subtitBgColor;
        childData = _childData;
        childTitleColor = _childTitColor;
        childTitleBgColor = _childTitleBgColor;
        childBgColor = _childBgColor;
        marginTop = _marginTop;
        marginBottom = _marginBottom;
        marginLeft = _marginLeft;
        marginRight = _marginRight;
        childViewType = _childViewType;
        // Border color and width are fixed to "" and "0" here; change them with their setters
        // after construction.
        childImageBorderColor = "";
        childImageBorderWidth = "0";
        this.cornerRadius = cornerRadius;
    }

    /**
     * This is the constructor
     * of Widget class with Parcel as param,
     * it is used for parcelable to pass data into changing activity
     *
     * @param src It is the parcel to read from
     */
    public Widget(Parcel src) {
        // Must mirror writeToParcel field by field: 34 values, 3 ints, 26 strings and 5 floats.
        // Adding, removing or reordering one shifts every later read.
        spanCount = src.readInt();
        sortIndex = src.readInt();
        widgetId = src.readString();
        widgetType = src.readInt();
        viewType = src.readString();
        viewNoOfItem = src.readString();
        backgroundColor = src.readString();
        headerId = src.readString();
        titleSize = src.readString();
        titleWeight = src.readString();
        titleTextColor = src.readString();
        titleBgColor = src.readString();
        widgetLinkTitle = src.readString();
        widgetLink = src.readString();
        widgetLinkPosition = src.readString();
        widgetLinkFontColor = src.readString();
        widgetLinkBgColor = src.readString();
        subTitle = src.readString();
        subTitleSize = src.readString();
        subtitleWeight = src.readString();
        subTitleBgColor = src.readString();
        subTitletTxtColor = src.readString();
        childData = src.readString();
        childViewType = src.readString();
        childTitleBgColor = src.readString();
        childTitleColor = src.readString();
        childBgColor = src.readString();
        // The five floats come after childBgColor and before the two border strings, matching the
        // write side.
        marginTop = src.readFloat();
        marginBottom = src.readFloat();
        marginLeft = src.readFloat();
        marginRight = src.readFloat();
        cornerRadius = src.readFloat();
        childImageBorderColor = src.readString();
        childImageBorderWidth = src.readString();
    }

    public void setTitleTextColor(String color) {
        titleTextColor = color;
    }

    public void setTitleBgColor(String bgColor) {
        titleBgColor = bgColor;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitle_weight(String titleWeight) {
        this.titleWeight = titleWeight;
    }

    public void setWidget_link(String widgetLink) {
        this.widgetLink = widgetLink;
    }

    public void setSubTitleSize(String subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    public void setSubtitleWeight(String subTitleWeight) {
        this.subtitleWeight = subTitleWeight;
    }

    public void setWidgetLinkBgColor(String widgetLinkBgColor) {
        this.widgetLinkBgColor = widgetLinkBgColor;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * There is no title field; the value is discarded.
     */
    public void setTitle(String title) {

    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * This is setter of subtitle text color
     *
     * @param color It stands for color
     */
    public void setSubTitletTxtColor(String color) {
        this.subTitletTxtColor = color;
    }

    public void setSubTitleBgColor(String subTitleBgColor) {
        this.subTitleBgColor = subTitleBgColor;
    }

    public void setWidgetLinkTitle(String title) {
        this.widgetLinkTitle = title;
    }

    public void setChildData(String childData) {
        this.childData = childData;
    }

    public void setChildTitleColor(String color) {
        this.childTitleColor = color;
    }

    public void setChildTitleBgColor(String color) {
        this.childTitleBgColor = color;
    }

    public void setChildBgColor(String color) {
        this.childBgColor = color;
    }

    public void setChildViewType(String viewType) {
        this.childViewType = viewType;
    }

    public void setViewNoOfItem(String _viewNoOfItem) {
        this.viewNoOfItem = _viewNoOfItem;
    }

    public void setChildImageBorderColor(String childImageBorderColor) {
        this.childImageBorderColor = childImageBorderColor;
    }

    public void setChildImageBorderWidth(String childImageBorderWidth) {
        this.childImageBorderWidth = childImageBorderWidth;
    }

    public void setWidgetLinkPosition(String position) {
        this.widgetLinkPosition = position;
    }

    public void setWidgetLinkFontColor(String fontColor) {
        this.widgetLinkFontColor = fontColor;
    }

    public void setBackgroundColor(String bgColor) {
        this.backgroundColor = bgColor;
    }

    public void setWidgetID(String widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * This is the describeContents method for parcelable
     *
     * @return 0 returns value
     */
    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * This is the method for parcelable
     * for writing data to parcel.
     *
     * @param dest  It stands for destination of parcelable
     * @param flags It stands for flags to set.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order is the read order in Widget(Parcel); keep both in step. flags is not used.
        dest.writeInt(spanCount);
        dest.writeInt(sortIndex);
        // Null strings are written and read back as null.
        dest.writeString(widgetId);
        dest.writeInt(widgetType);
        dest.writeString(viewType);
        dest.writeString(viewNoOfItem);
        dest.writeString(backgroundColor);
        dest.writeString(headerId);
        dest.writeString(titleSize);
        dest.writeString(titleWeight);
        dest.writeString(titleTextColor);
        dest.writeString(titleBgColor);
        dest.writeString(widgetLinkTitle);
        dest.writeString(widgetLink);
        dest.writeString(widgetLinkPosition);
        dest.writeString(widgetLinkFontColor);
        dest.writeString(widgetLinkBgColor);
        dest.writeString(subTitle);
        dest.writeString(subTitleSize);
        dest.writeString(subtitleWeight);
        dest.writeString(subTitleBgColor);
        dest.writeString(subTitletTxtColor);
        dest.writeString(childData);
        dest.writeString(childViewType);
        dest.writeString(childTitleBgColor);
        dest.writeString(childTitleColor);
        dest.writeString(childBgColor);
        dest.writeFloat(marginTop);
        dest.writeFloat(marginBottom);
        dest.writeFloat(marginLeft);
        dest.writeFloat(marginRight);
        dest.writeFloat(cornerRadius);
        // Border fields go last; a new field must go in the same place on both sides.
        dest.writeString(childImageBorderColor);
        dest.writeString(childImageBorderWidth);
    }
}
