package app.device;

import I1.t_2;
import I1.y_2;
import I1.z_2;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class FetchIceServersCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final String token;

   public FetchIceServersCall(ActivitySupportCodeBinding client, String token, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.token = token;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((FetchIceServersCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      return new FetchIceServersCall(this.client, this.token, completion);
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      I.d_2 builder = new I.d_2();
      ActivitySupportCodeBinding client = this.client;
      // baseUrl is joined by plain concatenation, so a trailing slash on it gives a double slash
      // in the path.
      builder.p((String)client.baseUrl + "/api/ice");
      builder.j("GET", null);
      String token = this.token;
      // With a null token the request goes out with no Authorization header.
      if (token != null) {
         builder.i("Authorization", "Bearer " + token);
      }

      I1.v_2 request = builder.a();
      t_2 httpClient = (t_2)client.httpClient;
      y_2 response = new M1.j(httpClient, request, false).e();
      String json;
      try {
         z_2 body = response.h;
         // An empty body is treated as an empty JSON object.
         json = body != null ? body.t() : "{}";
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            // Called with the error on failure and with null on success, before the error is
            // rethrown or json is returned.
            Q1.l_2.l(response, error);
         }
      }

      Q1.l_2.l(response, null);
      // Returns the raw body text, not parsed JSON.
      return json;
   }
}
