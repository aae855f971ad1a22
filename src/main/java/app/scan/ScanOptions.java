/*
 * Immutable set of four on/off scanning options that can travel in an Intent or Bundle as a
 * Parcelable, with value equality over all four flags. DEFAULT and the no-argument constructor
 * enable camera, name and date and disable cvv.
 */
package app.scan;

import android.os.Parcel;
import android.os.Parcelable;

public final class ScanOptions implements Parcelable {

  public static final ScanOptions DEFAULT = new ScanOptions();
  public static final Creator<ScanOptions> CREATOR = new Creator() {
    public ScanOptions createFromParcel(Parcel in) {
      return new ScanOptions(in);
    }

    public ScanOptions[] newArray(int size) {
      return new ScanOptions[size];
    }
  };
  public final boolean cameraEnabled;
  public final boolean nameEnabled;
  public final boolean dateEnabled;
  public final boolean cvvEnabled;

  public ScanOptions() {
    this.cameraEnabled = true;
    this.nameEnabled = true;
    this.dateEnabled = true;
    this.cvvEnabled = false;
  }

  public ScanOptions(Parcel in) {
    // Reads one byte per flag, any nonzero byte meaning true, in the same order writeToParcel
    // writes them. Changing either order without the other swaps flags.
    this.cameraEnabled = in.readByte() != 0;
    this.nameEnabled = in.readByte() != 0;
    this.dateEnabled = in.readByte() != 0;
    this.cvvEnabled = in.readByte() != 0;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (this.cameraEnabled ? 1 : 0));
    dest.writeByte((byte) (this.nameEnabled ? 1 : 0));
    dest.writeByte((byte) (this.dateEnabled ? 1 : 0));
    dest.writeByte((byte) (this.cvvEnabled ? 1 : 0));
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ScanOptions.class != o.getClass()) {
      return false;
    }
    ScanOptions other = (ScanOptions) o;
    if (this.cameraEnabled != other.cameraEnabled) {
      return false;
    }
    if (this.nameEnabled != other.nameEnabled) {
      return false;
    }
    if (this.dateEnabled != other.dateEnabled) {
      return false;
    }
    return this.cvvEnabled == other.cvvEnabled;
  }

  public int hashCode() {
    // Uses the standard 31-multiplier hash over the flags taken as 0 or 1; the defaults give
    // ((1*31+1)*31+1)*31+0 = 30783.
    return (((((((this.cameraEnabled ? 1 : 0) * 31)
        + (this.nameEnabled ? 1 : 0))
        * 31)
        + (this.dateEnabled ? 1 : 0))
        * 31)
        + (this.cvvEnabled ? 1 : 0));
  }
}
