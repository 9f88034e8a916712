package app.device;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class CreateSupportCodeCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final String token;

   public CreateSupportCodeCall(ActivitySupportCodeBinding client, String token, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.token = token;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((CreateSupportCodeCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      return new CreateSupportCodeCall(this.client, this.token, completion);
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      Y1.c_2 request = new Y1.c_2();
      // Posts an empty JSON object; the call carries only the token.
      Y1.c_2 response = ActivitySupportCodeBinding.postJson(this.client, "/api/support/code/create", request, this.token);
      String code = response.e("code");
      // A fractional ttl is truncated by intValue.
      Number ttlMinutes = response.h("ttl_minutes");
      // Defaults to ten minutes when the response has no ttl.
      int ttl = ttlMinutes == null ? 10 : ttlMinutes.intValue();
      Integer boxedTtl = ttl;
      // The result holds the code first and the ttl in minutes second.
      return new e1.b_2(code, boxedTtl);
   }
}
