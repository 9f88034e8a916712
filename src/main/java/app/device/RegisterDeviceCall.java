/*
 * Registers the device with the backend and returns its id and auth token as a Registration.
 * invokeSuspend posts the caller's request body with a null token. It then reads device_id,
 * accepting either a number or numeric text, and the required auth_token string. invoke copies the
 * call through create for the given continuation before running it.
 */
package app.device;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RegisterDeviceCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final JsonBody request;

   public RegisterDeviceCall(ApiClient client, JsonBody request, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.request = request;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RegisterDeviceCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RegisterDeviceCall(this.client, this.request, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      JsonBody response = ApiClient.postJson(this.client, "/api/devices/register", this.request, null);
      Object rawId = response.opt("device_id");
      long deviceId;
      // device_id may arrive as a number or as numeric text such as "123". A missing, null or
      // non-numeric value is reported through JsonBody.v.
      if (rawId instanceof Number) {
         // longValue truncates a fractional number, so 12.9 becomes 12.
         deviceId = ((Number)rawId).longValue();
      } else {
         try {
            // If rawId is null, toString throws NullPointerException, which is caught here and
            // wrapped by typeMismatch, just like the NumberFormatException from text such as
            // "12.5".
            deviceId = Long.parseLong(rawId.toString());
         } catch (Exception error) {
            throw JsonBody.typeMismatch("device_id", "long", rawId, error);
         }
      }

      String authToken = response.getString("auth_token");
      // Both values are read before the Registration is built, so a missing auth_token throws and
      // no result is returned.
      return new Registration(deviceId, authToken);
   }
}
