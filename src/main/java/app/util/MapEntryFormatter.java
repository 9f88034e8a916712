package app.util;

import java.util.Map;

import q1.l_2;

/**
 * Formats a map entry as two spaces, the key name, " = " and the value. The key must be a NamedKey
 * or the cast fails.
 */
public final class MapEntryFormatter extends r1.h_2 implements l_2 {
  public static final MapEntryFormatter FORMATTER = new MapEntryFormatter(1);

  public MapEntryFormatter(int arity) {
    super(arity);
  }

  @Override
  public final Object l(Object value) {
    try {
      Map.Entry entry = (Map.Entry) value;
      r1.g_2.e(entry, "entry");
      Object entryValue = entry.getValue();
      String text;
      // Byte arrays are listed element by element as signed numbers, so byte 0xFF prints -1 and an
      // empty array prints "[]".
      if (entryValue instanceof byte[]) {
        byte[] bytes = (byte[]) entryValue;
        r1.g_2.e(bytes, "<this>");
        StringBuilder builder = new StringBuilder();
        builder.append((CharSequence) "[");
        int count = bytes.length;
        int index = 0;

        for (int position = 0; position < count; ++position) {
          Byte current = bytes[position];
          ++index;
          if (index > 1) {
            builder.append((CharSequence) ", ");
          }

          builder.append((CharSequence) String.valueOf(current));
        }

        builder.append((CharSequence) "]");
        text = builder.toString();
        r1.g_2.d(text, "toString(...)");
      } else {
        text = String.valueOf(entry.getValue());
      }

      return "  " + ((NamedKey) entry.getKey()).name + " = " + text;
    } catch (Throwable thrown) {
      throw thrown;
    }
  }
}
