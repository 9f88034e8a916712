/*
 * Asks the backend for a new support code under the given token and returns the code with its
 * lifetime. invokeSuspend posts an empty JsonBody to the create path, reads the required code
 * string and the optional ttl_minutes number, and packs them into a Pair. invoke copies the call
 * through create for the supplied continuation, then runs it.
 */
package app.device;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CreateSupportCodeCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final String token;

   public CreateSupportCodeCall(ApiClient client, String token, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((CreateSupportCodeCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CreateSupportCodeCall(this.client, this.token, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      JsonBody request = new JsonBody();
      // No fields are put into the request, so only the token identifies the caller.
      JsonBody response = ApiClient.postJson(this.client, "/api/support/code/create", request, this.token);
      String code = response.getString("code");
      // intValue truncates a fractional ttl, so 12.7 becomes 12.
      Number ttlMinutes = response.optNumber("ttl_minutes");
      // Defaults to ten minutes when the response has no ttl.
      int ttl = ttlMinutes == null ? 10 : ttlMinutes.intValue();
      Integer boxedTtl = ttl;
      // The result is Pair(code, minutes); a response without ttl_minutes gives 10 as the second
      // value.
      return new Pair(code, boxedTtl);
   }
}
