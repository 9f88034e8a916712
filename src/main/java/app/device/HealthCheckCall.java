/*
 * Probes the backend's /health endpoint and describes the outcome as a new JsonBody rather than
 * reading the response body. On any response it records whether the status was 2xx, the elapsed
 * milliseconds and the status code. When an Exception is thrown it records backend_reachable as
 * false together with the error message. No token is sent.
 */
package app.device;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import app.api.ApiClient;
import app.json.JsonBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class HealthCheckCall extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ApiClient client;

   public HealthCheckCall(ApiClient client, Continuation completion) {
      super(2, completion);
      this.client = client;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((HealthCheckCall)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new HealthCheckCall(this.client, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         ApiClient client = this.client;
         // This sits outside the inner try, so a failed resumption value skips the Exception
         // fallback and is rethrown through the outer handler.
         ResultKt.throwOnFailure(result);
         // Taken before the request is built, so the latency covers building the request and
         // executing it until execute returns.
         long startedAt = System.currentTimeMillis();
         Exception failure;
         try {
            Request.Builder builder = new Request.Builder();
            builder.url(client.baseUrl + "/health");
            builder.method("GET", null);
            Request request = builder.build();
            Response response = new RealCall(client.httpClient, request, false).execute();
            JsonBody status;
            try {
               long latency = System.currentTimeMillis() - startedAt;
               status = new JsonBody();
               int code = response.code();
               // Only codes 200 to 299 count as reachable: 204 gives true, while 301 or 503 give
               // false with the code still recorded.
               boolean reachable = 200 <= code && code < 300;
               status.put("backend_reachable", reachable);
               status.put("backend_latency_ms", latency);
               status.put("backend_status", code);
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  CloseableKt.closeFinally(response, error);
               }
            }

            CloseableKt.closeFinally(response, null);
            return status;
         } catch (Exception error) {
            failure = error;
         }

         // The fallback has neither backend_latency_ms nor backend_status.
         JsonBody status = new JsonBody();
         status.put("backend_reachable", false);
         String message = failure.getMessage();
         // An exception with no message is reported as "unknown".
         status.put("backend_error", message == null ? "unknown" : message);
         return status;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
