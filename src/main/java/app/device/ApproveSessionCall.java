/*
 * Approves a support session on the backend, as a two-argument coroutine body. invoke builds a
 * fresh copy through create, bound to the continuation it is handed, and runs invokeSuspend on
 * that copy. invokeSuspend posts the screen_share and remote_control flags with the user token to
 * the session's approve path and returns what postJson returns. postJson is called directly,
 * without a continuation, so the request finishes inside one invokeSuspend step.
 */
package app.device;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ApproveSessionCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final long sessionId;
   public final boolean screenShare;
   public final boolean remoteControl;
   public final String userToken;

   public ApproveSessionCall(ApiClient client, long sessionId, boolean screenShare, String userToken, Continuation completion) {
      // Arity 2 matches Function2, and completion is the continuation that receives this call's
      // outcome.
      super(2, completion);
      this.client = client;
      this.sessionId = sessionId;
      this.screenShare = screenShare;
      // Always false: create rebuilds the call through this constructor, so no other value is ever
      // carried over.
      this.remoteControl = false;
      this.userToken = userToken;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ApproveSessionCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      long sessionId = this.sessionId;
      boolean screenShare = this.screenShare;
      String userToken = this.userToken;
      ApproveSessionCall call = new ApproveSessionCall(this.client, sessionId, screenShare, userToken, completion);
      return call;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption value is rethrown here, before any request is built.
      ResultKt.throwOnFailure(result);
      // With sessionId 42 the path is "/api/support/session/42/approve".
      String path = "/api/support/session/" + this.sessionId + "/approve";
      JsonBody body = new JsonBody();
      body.put("screen_share", this.screenShare);
      body.put("remote_control", this.remoteControl);
      String token = this.userToken;
      return ApiClient.postJson(this.client, path, body, token);
   }
}
