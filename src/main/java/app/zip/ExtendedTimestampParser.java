/*
 * Parses the extended timestamp extra field of a zip entry while the entry's extra fields are
 * walked. Each call gets a header id and data size, and only id 21589 is read. For it, a flags
 * byte is read, then up to three little-endian second counts, stored as milliseconds into the
 * modification, access and creation refs shared with the caller. Other ids read nothing, and a
 * field too short for its flags raises IOException.
 */
package app.zip;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okio.BufferedSource;

public final class ExtendedTimestampParser extends Lambda<Object> implements Function2<Object, Object, Object> {
  public final BufferedSource source;
  public final Ref.ObjectRef modifiedTime;
  public final Ref.ObjectRef accessTime;
  public final Ref.ObjectRef createTime;

  public ExtendedTimestampParser(BufferedSource source, Ref.ObjectRef modifiedTime, Ref.ObjectRef accessTime, Ref.ObjectRef createTime) {
    super(2);
    this.source = source;
    this.modifiedTime = modifiedTime;
    this.accessTime = accessTime;
    this.createTime = createTime;
  }

  @Override
  public final Object invoke(Object headerId, Object dataSize) {
    try {
      int id = ((Number) headerId).intValue();
      long length = ((Number) dataSize).longValue();
      // 21589 (0x5455) is the extended timestamp extra field.
      if (id == 21589) {
        // Counts the flags byte; each flagged timestamp then adds 4 bytes.
        long required = 1L;
        if (length < 1L) {
          throw new IOException("bad zip: extended timestamp extra too short");
        }

        BufferedSource source = this.source;
        byte flags = source.readByte();
        boolean hasModifiedTime;
        // Bit 0 marks the modification time, bit 1 the access time and bit 2 the creation time.
        if ((flags & 1) == 1) {
          hasModifiedTime = true;
        } else {
          hasModifiedTime = false;
        }

        boolean hasAccessTime;
        if ((flags & 2) == 2) {
          hasAccessTime = true;
        } else {
          hasAccessTime = false;
        }

        boolean hasCreateTime;
        if ((flags & 4) == 4) {
          hasCreateTime = true;
        } else {
          hasCreateTime = false;
        }

        if (hasModifiedTime) {
          required = 5L;
        }

        long total = required;
        if (hasAccessTime) {
          total = required + 4L;
        }

        // Example: flags 7 needs 1 + 4 + 4 + 4 = 13 bytes, while flags 3 with a data size of 5
        // fails because 9 are needed. Bytes beyond the needed count are not read here.
        if (length >= total + (hasCreateTime ? 4L : 0L)) {
          // Timestamps are stored in seconds; convert to milliseconds.
          if (hasModifiedTime) {
            // readIntLe is signed, so times before 1970 come out negative; multiplying by the long
            // 1000L keeps 2147483647 seconds from overflowing.
            Long millis = source.readIntLe() * 1000L;
            this.modifiedTime.element = millis;
          }

          // Values are read in this fixed order, modification then access then creation, and a
          // time whose flag is clear leaves its ref unchanged.
          if (hasAccessTime) {
            Long millis = source.readIntLe() * 1000L;
            this.accessTime.element = millis;
          }

          if (hasCreateTime) {
            Long millis = source.readIntLe() * 1000L;
            this.createTime.element = millis;
          }

        } else {
          throw new IOException("bad zip: extended timestamp extra too short");
        }
      }
      return Unit.INSTANCE;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
