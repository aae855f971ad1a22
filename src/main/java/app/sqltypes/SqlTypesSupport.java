/*
 * Probes once, at class load, whether java.sql.Date is on the class path, and publishes the
 * java.sql converters and Gson adapter factories only if it is. When the class is absent, every
 * converter and factory field is null, so callers must check SQL_TYPES_SUPPORTED or test for null
 * before use.
 */
package app.sqltypes;

import com.google.gson.TypeAdapterFactory;

import dates.DateAdapters;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypesSupport {
  public static final boolean SQL_TYPES_SUPPORTED;

  public static DateAdapters.DateConverter SQL_DATE_FACTORY;
  public static DateAdapters.DateConverter SQL_TIMESTAMP_FACTORY;

  public static TypeAdapterFactory DATE_ADAPTER_FACTORY;
  public static TypeAdapterFactory TIME_ADAPTER_FACTORY;
  public static final TypeAdapterFactory TIMESTAMP_ADAPTER_FACTORY;

  static {
    boolean sqlTypesSupported;
    try {
      // Class.forName throws ClassNotFoundException on runtimes without the java.sql classes,
      // which selects the null branch below.
      Class.forName("java.sql.Date");
      sqlTypesSupported = true;
    } catch (ClassNotFoundException e) {
      sqlTypesSupported = false;
    }
    SQL_TYPES_SUPPORTED = sqlTypesSupported;

    if (sqlTypesSupported) {
      // Each converter copies the millisecond value of a java.util.Date into the matching java.sql
      // type.
      SQL_DATE_FACTORY = new DateAdapters.DateConverter(Date.class) {
        @Override public java.util.Date convert(java.util.Date value) {
          return new Date(value.getTime());
        }
      };
      SQL_TIMESTAMP_FACTORY = new DateAdapters.DateConverter(Timestamp.class) {
        @Override public Timestamp convert(java.util.Date value) {
          return new Timestamp(value.getTime());
        }
      };

      DATE_ADAPTER_FACTORY = SqlDateAdapter.FACTORY;
      TIME_ADAPTER_FACTORY = SqlTimeAdapter.FACTORY;
      TIMESTAMP_ADAPTER_FACTORY = SqlTimestampAdapter.FACTORY;
    } else {
      SQL_TIMESTAMP_FACTORY = null;
      SQL_DATE_FACTORY = null;

      TIMESTAMP_ADAPTER_FACTORY = null;
      TIME_ADAPTER_FACTORY = null;
      DATE_ADAPTER_FACTORY = null;
    }
  }
}
