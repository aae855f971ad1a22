/*
 * Gson adapter for java.sql.Timestamp that delegates to whatever adapter the Gson instance has for
 * java.util.Date, fetched when FACTORY matches the Timestamp raw type. Reading converts the
 * delegate's Date to a Timestamp with the same milliseconds and passes null through. Writing hands
 * the Timestamp straight to the delegate, which accepts it because Timestamp extends
 * java.util.Date.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import jsonstream.TokenReader;
import jsonstream.TokenWriter;

import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      if (type.getRawType() == Timestamp.class) {
        TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(TypeToken.get(Date.class));
        return (TypeAdapter<T>) new SqlTimestampAdapter(dateTypeAdapter);
      }
      return null;
    }
  };

  public final TypeAdapter<Date> dateAdapter;

  public SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override public Timestamp a(TokenReader in) {
    Date date = dateAdapter.a(in);
    return date != null
        ? new Timestamp(date.getTime())
        : null;
  }

  @Override public void b(TokenWriter out, Timestamp value) {
    dateAdapter.b(out, value);
  }
}
