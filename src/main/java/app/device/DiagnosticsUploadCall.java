package app.device;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class DiagnosticsUploadCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final Y1.c_2 body;
   public final String token;

   public DiagnosticsUploadCall(ActivitySupportCodeBinding client, Y1.c_2 body, String token, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.body = body;
      this.token = token;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((DiagnosticsUploadCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      // The copy shares the same body object, so changes made to it before p runs show up in the
      // upload.
      Y1.c_2 body = this.body;
      String token = this.token;
      DiagnosticsUploadCall call = new DiagnosticsUploadCall(this.client, body, token, completion);
      return call;
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      Y1.c_2 body = this.body;
      String token = this.token;
      // The body is posted as given, with no wrapping key, unlike the log upload.
      return ActivitySupportCodeBinding.postJson(this.client, "/api/devices/diagnostics", body, token);
   }
}
