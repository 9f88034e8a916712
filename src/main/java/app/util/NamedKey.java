/*
 * Wraps a name string as a map key whose equality, hash and text form all come from that name
 * alone.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class NamedKey {
   public final String name;

   public NamedKey(String name) {
      this.name = name;
   }

   public boolean equals(Object other) {
      boolean same;
      if (other instanceof NamedKey) {
         same = Intrinsics.areEqual(this.name, ((NamedKey)other).name);
      } else {
         same = false;
      }

      return same;
   }

   public int hashCode() {
      return this.name.hashCode();
   }

   public String toString() {
      // Returns the bare name, with no class prefix.
      return this.name;
   }
}
