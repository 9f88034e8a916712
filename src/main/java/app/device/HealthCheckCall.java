package app.device;

import I1.t_2;
import I1.y_2;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

/**
 * Probes the backend without a token and returns a status object instead of throwing for ordinary
 * exceptions.
 */
public final class HealthCheckCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;

   public HealthCheckCall(ActivitySupportCodeBinding client, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((HealthCheckCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      return new HealthCheckCall(this.client, completion);
   }

   @Override
   public final Object p(Object result) {
      try {
         ActivitySupportCodeBinding client = this.client;
         Q1.d_2.W(result);
         long startedAt = System.currentTimeMillis();
         Exception failure;
         try {
            I.d_2 builder = new I.d_2();
            builder.p((String)client.baseUrl + "/health");
            builder.j("GET", null);
            I1.v_2 request = builder.a();
            t_2 httpClient = (t_2)client.httpClient;
            y_2 response = new M1.j(httpClient, request, false).e();
            Y1.c_2 status;
            try {
               // Latency runs from before the request until the response arrives; the body is
               // never read.
               long latency = System.currentTimeMillis() - startedAt;
               status = new Y1.c_2();
               int code = response.e;
               // Only 2xx counts as reachable: 204 is, 304 and 500 are not.
               boolean reachable = 200 <= code && code < 300;
               status.l("backend_reachable", reachable);
               status.k(latency, "backend_latency_ms");
               status.k(code, "backend_status");
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  Q1.l_2.l(response, error);
               }
            }

            Q1.l_2.l(response, null);
            return status;
         } catch (Exception error) {
            failure = error;
         }

         Y1.c_2 status = new Y1.c_2();
         status.l("backend_reachable", false);
         String message = failure.getMessage();
         // A failure without a message is recorded as "unknown".
         status.k(message == null ? "unknown" : message, "backend_error");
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
