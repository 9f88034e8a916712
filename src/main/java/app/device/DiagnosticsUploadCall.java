/*
 * Uploads a caller-built diagnostics JsonBody to the devices diagnostics endpoint under the given
 * token and returns postJson's result. invokeSuspend adds nothing to the body, and both create and
 * the constructor pass the same reference along. invoke copies the call through create for the
 * supplied continuation before running it.
 */
package app.device;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DiagnosticsUploadCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final JsonBody body;
   public final String token;

   public DiagnosticsUploadCall(ApiClient client, JsonBody body, String token, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.body = body;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DiagnosticsUploadCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The copy shares the same body object, so changes made to it before invokeSuspend runs show up in the
      // upload.
      JsonBody body = this.body;
      String token = this.token;
      DiagnosticsUploadCall call = new DiagnosticsUploadCall(this.client, body, token, completion);
      return call;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption value is rethrown before the upload starts.
      ResultKt.throwOnFailure(result);
      JsonBody body = this.body;
      String token = this.token;
      // The response is handed back as postJson returns it, so reading its fields is left to the
      // caller.
      return ApiClient.postJson(this.client, "/api/devices/diagnostics", body, token);
   }
}
