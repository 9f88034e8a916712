package app.zip;

import W1.B_2;
import W1.j;

import java.io.IOException;

import q1.p_2;

import r1.l_2;
import r1.n_2;

/**
 * Handles one extra field per call, given its header id and data size; fields with any id other
 * than 1 are left unread here.
 */
public final class Zip64ExtraParser extends r1.h_2 implements p_2 {
  public final l_2 hasZip64;
  public final long minimumLength;
  public final n_2 originalSize;
  public final j source;
  public final n_2 size;
  public final n_2 offset;

  public Zip64ExtraParser(l_2 hasZip64, long minimumLength, n_2 originalSize, B_2 source, n_2 size, n_2 offset) {
    super(2);
    this.hasZip64 = hasZip64;
    this.minimumLength = minimumLength;
    this.originalSize = originalSize;
    this.source = source;
    this.size = size;
    this.offset = offset;
  }

  @Override
  public final Object i(Object headerId, Object dataSize) {
    try {
      int id = ((Number) headerId).intValue();
      long length = ((Number) dataSize).longValue();
      // Header id 1 is the zip64 extended information extra field.
      if (id == 1) {
        l_2 seen = this.hasZip64;
        // A second zip64 field in the same entry is rejected instead of overwriting the values
        // read from the first.
        if (seen.b) {
          throw new IOException("bad zip: zip64 extra repeated");
        }

        seen.b = true;
        if (length < this.minimumLength) {
          throw new IOException("bad zip: zip64 extra too short");
        }

        n_2 originalSizeRef = this.originalSize;
        long current = originalSizeRef.b;
        long value;
        // 4294967295 is 0xFFFFFFFF, the 32-bit marker saying the real value is in this field.
        // Reads go original size, then size, then offset, so one skipped read shifts every later
        // value.
        if (current == 4294967295L) {
          value = this.source.k();
        } else {
          value = current;
        }

        originalSizeRef.b = value;
        n_2 ref = this.size;
        long previous = ref.b;
        value = 0L;
        if (previous == 4294967295L) {
          value = this.source.k();
        }

        ref.b = value;
        ref = this.offset;
        previous = ref.b;
        value = 0L;
        if (previous == 4294967295L) {
          value = this.source.k();
        }

        ref.b = value;
      }
      return e1.h_2.a;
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
