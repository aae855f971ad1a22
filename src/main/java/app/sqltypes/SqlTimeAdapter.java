/*
 * Gson adapter for java.sql.Time using the 12-hour pattern "hh:mm:ss a" with an AM/PM marker;
 * FACTORY matches only the Time raw type. Reading maps the null token to null and parses under a
 * lock on the adapter, because SimpleDateFormat is not thread-safe. Writing formats under the same
 * lock.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.v_2;

import jsonstream.TokenReader;
import jsonstream.TokenWriter;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeAdapter extends TypeAdapter<Time> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      return type.getRawType() == Time.class
          ? (TypeAdapter<T>) new SqlTimeAdapter()
          : null;
    }
  };

  public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

  @Override public Time a(TokenReader in) {
    // 9 is the reader's null token
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    String s = in.nextString();
    try {
      synchronized (this) {
        // The parsed Date carries only time-of-day fields, and its milliseconds become the Time
        // value.
        Date d = timeFormat.parse(s);
        return new Time(d.getTime());
      }
    } catch (ParseException e) {
      // Parse failures surface as a v_2 naming the input and the JSON path.
      throw new v_2("Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(), e);
    }
  }

  @Override public void b(TokenWriter out, Time value) {
    if (value == null) {
      out.nullValue();
      return;
    }
    String timeFormatAsString;
    synchronized (this) {
      timeFormatAsString = timeFormat.format(value);
    }
    out.value(timeFormatAsString);
  }
}
