package app.device;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class LogUploadCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final Y1.a_2 logs;
   public final String token;

   public LogUploadCall(ActivitySupportCodeBinding client, Y1.a_2 logs, String token, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.logs = logs;
      this.token = token;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((LogUploadCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      // The copy shares the same logs object rather than a duplicate.
      Y1.a_2 logs = this.logs;
      String token = this.token;
      LogUploadCall call = new LogUploadCall(this.client, logs, token, completion);
      return call;
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      Y1.c_2 body = new Y1.c_2();
      // The logs are wrapped under a single "logs" key instead of being posted as the body itself.
      body.k(this.logs, "logs");
      return ActivitySupportCodeBinding.postJson(this.client, "/api/devices/logs", body, this.token);
   }
}
