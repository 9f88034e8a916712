package app.device;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class EndSessionCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final long sessionId;
   public final String token;

   public EndSessionCall(ActivitySupportCodeBinding client, long sessionId, String token, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.sessionId = sessionId;
      this.token = token;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((EndSessionCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      // Copies the session id and token into a new call bound to the given completion.
      long sessionId = this.sessionId;
      String token = this.token;
      EndSessionCall call = new EndSessionCall(this.client, sessionId, token, completion);
      return call;
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      // Example: session 7 posts to "/api/support/session/7/end".
      String path = "/api/support/session/" + this.sessionId + "/end";
      // The body is an empty JSON object; only the path and token identify the session.
      Y1.c_2 body = new Y1.c_2();
      String token = this.token;
      return ActivitySupportCodeBinding.postJson(this.client, path, body, token);
   }
}
