/*
 * Ends a support session by posting to that session's end path with the given token, and returns
 * postJson's result. invoke rebuilds the call through create for the given continuation, then runs
 * invokeSuspend once on the copy.
 */
package app.device;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EndSessionCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final long sessionId;
   public final String token;

   public EndSessionCall(ApiClient client, long sessionId, String token, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.sessionId = sessionId;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((EndSessionCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      long sessionId = this.sessionId;
      String token = this.token;
      EndSessionCall call = new EndSessionCall(this.client, sessionId, token, completion);
      return call;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // For sessionId 7 the path is "/api/support/session/7/end"; a negative id is written with
      // its minus sign.
      String path = "/api/support/session/" + this.sessionId + "/end";
      // No fields are put into this body; the path alone names the session.
      JsonBody body = new JsonBody();
      String token = this.token;
      return ApiClient.postJson(this.client, path, body, token);
   }
}
