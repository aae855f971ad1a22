/*
 * Gson adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy". FACTORY
 * returns it only for that exact raw type and null otherwise, so Gson keeps looking for another
 * adapter. Method a reads a value and maps the null token to null; b writes one and writes null
 * for a null date.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.v_2;

import jsonstream.TokenReader;
import jsonstream.TokenWriter;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter<Date> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      return type.getRawType() == java.sql.Date.class
          ? (TypeAdapter<T>) new SqlDateAdapter()
          : null;
    }
  };

  /**
   * SimpleDateFormat keeps mutable state, so parsing and formatting run under the adapter's own
   * lock. Month names follow the default locale.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

  @Override public Date a(TokenReader in) {
    // 9 is the reader's null token
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    String s = in.nextString();
    try {
      synchronized (this) {
        return new Date(dateFormat.parse(s).getTime());
      }
    } catch (ParseException e) {
      // Unparseable text is rethrown as a v_2 carrying the input and the reader's JSON path.
      throw new v_2("Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
    }
  }

  @Override public void b(TokenWriter out, Date value) {
    if (value == null) {
      out.nullValue();
      return;
    }
    String dateFormatAsString;
    synchronized (this) {
      dateFormatAsString = dateFormat.format(value);
    }
    out.value(dateFormatAsString);
  }
}
