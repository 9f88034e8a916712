/*
 * Uploads a batch of log entries to the devices logs endpoint with the given token, and returns
 * postJson's result. invokeSuspend wraps the JSONArray in a new JsonBody under the "logs" key.
 * invoke copies the call through create for the given continuation, then runs invokeSuspend on the
 * copy.
 */
package app.device;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

public final class LogUploadCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final JSONArray logs;
   public final String token;

   public LogUploadCall(ApiClient client, JSONArray logs, String token, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.logs = logs;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((LogUploadCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // create passes the same array reference to the copy, not a duplicate.
      JSONArray logs = this.logs;
      String token = this.token;
      LogUploadCall call = new LogUploadCall(this.client, logs, token, completion);
      return call;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      JsonBody body = new JsonBody();
      body.put("logs", this.logs);
      return ApiClient.postJson(this.client, "/api/devices/logs", body, this.token);
   }
}
