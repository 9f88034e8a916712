/*
 * Holds the outcome of a device registration, the numeric device id and the auth token, with value
 * equality over both fields.
 */
package app.device;

import kotlin.jvm.internal.Intrinsics;

public final class Registration {
   public final long deviceId;
   public final String authToken;

   public Registration(long deviceId, String authToken) {
      this.deviceId = deviceId;
      this.authToken = authToken;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Registration)) {
         return false;
      } else {
         Registration registration = (Registration)other;
         if (this.deviceId != registration.deviceId) {
            return false;
         } else {
            // areEqual compares the tokens safely even when either one is null.
            return Intrinsics.areEqual(this.authToken, registration.authToken);
         }
      }
   }

   public int hashCode() {
      // Calls authToken.hashCode directly, so this needs a non-null token; registrations that are
      // equal have equal hashes because both fields feed in.
      return this.authToken.hashCode() + Long.hashCode(this.deviceId) * 31;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Produces text of the form Registration(deviceId=5, authToken=...), with the token written
      // out as stored.
      builder.append("Registration(deviceId=");
      builder.append(this.deviceId);
      builder.append(", authToken=");
      builder.append(this.authToken);
      builder.append(")");
      return builder.toString();
   }
}
