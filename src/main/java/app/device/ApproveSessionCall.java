package app.device;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class ApproveSessionCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final long sessionId;
   public final boolean screenShare;
   public final boolean remoteControl;
   public final String userToken;

   public ApproveSessionCall(ActivitySupportCodeBinding client, long sessionId, boolean screenShare, String userToken, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.sessionId = sessionId;
      this.screenShare = screenShare;
      // Always false: n rebuilds the call through this constructor, so no other value is ever
      // carried over.
      this.remoteControl = false;
      this.userToken = userToken;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      // Builds a fresh copy bound to the given continuation and runs its body once.
      return ((ApproveSessionCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      long sessionId = this.sessionId;
      boolean screenShare = this.screenShare;
      String userToken = this.userToken;
      ApproveSessionCall call = new ApproveSessionCall(this.client, sessionId, screenShare, userToken, completion);
      return call;
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      // Example: session 42 posts to "/api/support/session/42/approve" with screen_share and
      // remote_control in the body.
      String path = "/api/support/session/" + this.sessionId + "/approve";
      Y1.c_2 body = new Y1.c_2();
      body.l("screen_share", this.screenShare);
      body.l("remote_control", this.remoteControl);
      String token = this.userToken;
      return ActivitySupportCodeBinding.postJson(this.client, path, body, token);
   }
}
