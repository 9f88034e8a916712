/*
 * Parses the zip64 extended information extra field of a zip entry while the entry's extra fields
 * are walked. The size, original size and offset refs hold values shared with the caller. For id
 * 1, each of those equal to 4294967295 is replaced by a 64-bit little-endian value, read in the
 * fixed order original size, size, offset. hasZip64 keeps its value across calls, so a second id-1
 * field raises IOException.
 */
package app.zip;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okio.BufferedSource;

public final class Zip64ExtraParser extends Lambda<Object> implements Function2<Object, Object, Object> {
  public final Ref.BooleanRef hasZip64;
  public final long minimumLength;
  public final Ref.LongRef originalSize;
  public final BufferedSource source;
  public final Ref.LongRef size;
  public final Ref.LongRef offset;

  public Zip64ExtraParser(Ref.BooleanRef hasZip64, long minimumLength, Ref.LongRef originalSize, BufferedSource source, Ref.LongRef size, Ref.LongRef offset) {
    super(2);
    this.hasZip64 = hasZip64;
    this.minimumLength = minimumLength;
    this.originalSize = originalSize;
    this.source = source;
    this.size = size;
    this.offset = offset;
  }

  @Override
  public final Object invoke(Object headerId, Object dataSize) {
    try {
      int id = ((Number) headerId).intValue();
      long length = ((Number) dataSize).longValue();
      // Header id 1 is the zip64 extended information extra field.
      if (id == 1) {
        Ref.BooleanRef seen = this.hasZip64;
        if (seen.element) {
          throw new IOException("bad zip: zip64 extra repeated");
        }

        // Set before the length check, so a field that is too short still counts as seen.
        seen.element = true;
        // minimumLength comes from the caller, and a shorter field is rejected before anything is
        // read.
        if (length < this.minimumLength) {
          throw new IOException("bad zip: zip64 extra too short");
        }

        Ref.LongRef originalSizeRef = this.originalSize;
        long current = originalSizeRef.element;
        long value;
        // 4294967295 is 0xFFFFFFFF, the largest unsigned 32-bit value, which marks a value stored
        // in this field.
        if (current == 4294967295L) {
          value = this.source.readLongLe();
        } else {
          value = current;
        }

        originalSizeRef.element = value;
        Ref.LongRef ref = this.size;
        long previous = ref.element;
        value = 0L;
        if (previous == 4294967295L) {
          value = this.source.readLongLe();
        }

        ref.element = value;
        ref = this.offset;
        previous = ref.element;
        value = 0L;
        // Example: with original size and offset both at the marker, two longs are read, the first
        // into originalSize and the second into offset.
        if (previous == 4294967295L) {
          value = this.source.readLongLe();
        }

        ref.element = value;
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
