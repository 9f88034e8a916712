/*
 * Fetches the ICE server configuration from the backend as raw JSON text. invokeSuspend builds a
 * GET request to baseUrl plus "/api/ice" and adds a bearer Authorization header when a token is
 * present. It runs the request synchronously on the client's OkHttp client and returns the body
 * string. The response is closed on both the success path and the failure path.
 */
package app.device;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import app.api.ApiClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class FetchIceServersCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;
   public final String token;

   public FetchIceServersCall(ApiClient client, String token, Continuation completion) {
      super(2, completion);
      this.client = client;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((FetchIceServersCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new FetchIceServersCall(this.client, this.token, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      Request.Builder builder = new Request.Builder();
      ApiClient client = this.client;
      // baseUrl is joined without any separator handling, so a trailing slash there would give
      // "//api/ice".
      builder.url(client.baseUrl + "/api/ice");
      builder.method("GET", null);
      String token = this.token;
      if (token != null) {
         // With a null token the request is sent without an Authorization header.
         builder.header("Authorization", "Bearer " + token);
      }

      Request request = builder.build();
      // execute blocks the current thread; an error thrown here escapes before the try, when there
      // is no response yet to close.
      Response response = new RealCall(client.httpClient, request, false).execute();
      String json;
      try {
         ResponseBody body = response.body();
         // An empty body is treated as an empty JSON object.
         json = body != null ? body.string() : "{}";
      } catch (Throwable error) {
         try {
            throw sneakyThrow(error);
         } finally {
            // closeFinally closes the response and, if closing also fails, attaches that failure
            // as suppressed to the original error, which then propagates.
            CloseableKt.closeFinally(response, error);
         }
      }

      CloseableKt.closeFinally(response, null);
      // The status code is not examined, so the body text is returned whatever code came back.
      return json;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
