package app.util;

// Maps enum ordinals to the case numbers of a switch over that enum.
public abstract class EnumOrdinalMap {
   public static final int[] ordinalMap;

   static {
      // Indexed by ordinal, one slot for each of the enum's nine values, and any slot not set
      // stays 0. Ordinal 6 maps to case 3, and ordinals 2 to 5 shift to cases 4 to 7.
      int[] mapping = new int[9];
      try {
         mapping[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[6] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[2] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[3] = 5;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[4] = 6;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[5] = 7;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[7] = 8;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[8] = 9;
      } catch (NoSuchFieldError ignored) {
      }
      ordinalMap = mapping;
   }
}
