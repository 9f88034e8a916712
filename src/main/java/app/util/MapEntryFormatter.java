/*
 * Formats one map entry as an indented "name = value" line, for an entry whose key is a NamedKey.
 * A byte array value is spelled out element by element, and any other value goes through
 * String.valueOf. FORMATTER is a shared instance of this one-argument function.
 */
package app.util;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapEntryFormatter extends Lambda<Object> implements Function1<Object, Object> {
  public static final MapEntryFormatter FORMATTER = new MapEntryFormatter(1);

  public MapEntryFormatter(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object value) {
    try {
      Map.Entry entry = (Map.Entry) value;
      Intrinsics.checkNotNullParameter(entry, "entry");
      Object entryValue = entry.getValue();
      String text;
      // String.valueOf on an array gives only its type and identity hash, so the bytes are listed
      // instead: {1, -2} becomes "[1, -2]", shown signed.
      if (entryValue instanceof byte[]) {
        byte[] bytes = (byte[]) entryValue;
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int count = bytes.length;
        int index = 0;

        for (int position = 0; position < count; ++position) {
          Byte current = bytes[position];
          ++index;
          // index is 1 at the first element, so the separator goes before every element except the
          // first.
          if (index > 1) {
            builder.append(", ");
          }

          builder.append(String.valueOf(current));
        }

        builder.append("]");
        text = builder.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
      } else {
        text = String.valueOf(entry.getValue());
      }

      // A key that is not a NamedKey throws ClassCastException. For example, key "mode" with value
      // 3 gives "  mode = 3".
      return "  " + ((NamedKey) entry.getKey()).name + " = " + text;
    } catch (Throwable thrown) {
      throw thrown;
    }
  }
}
