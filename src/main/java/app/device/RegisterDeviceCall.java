package app.device;

import app.api.ActivitySupportCodeBinding;

import q1.p_2;

public final class RegisterDeviceCall extends k1.g_2 implements p_2 {
   public final ActivitySupportCodeBinding client;
   public final Y1.c_2 request;

   public RegisterDeviceCall(ActivitySupportCodeBinding client, Y1.c_2 request, i1.d_2 completion) {
      super(2, completion);
      this.client = client;
      this.request = request;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      return ((RegisterDeviceCall)n((i1.d_2)continuation, scope)).p(e1.h_2.a);
   }

   @Override
   public final i1.d_2 n(i1.d_2 completion, Object value) {
      return new RegisterDeviceCall(this.client, this.request, completion);
   }

   @Override
   public final Object p(Object result) {
      Q1.d_2.W(result);
      // Sent with no token, since the auth token comes back in this response.
      Y1.c_2 response = ActivitySupportCodeBinding.postJson(this.client, "/api/devices/register", this.request, null);
      Object rawId = response.a("device_id");
      long deviceId;
      // device_id may arrive as a number or as numeric text such as "123". A missing, null or
      // non-numeric value is reported through Y1.c_2.v.
      if (rawId instanceof Number) {
         deviceId = ((Number)rawId).longValue();
      } else {
         try {
            deviceId = Long.parseLong(rawId.toString());
         } catch (Exception error) {
            throw Y1.c_2.v("device_id", "long", rawId, error);
         }
      }

      String authToken = response.e("auth_token");
      return new Registration(deviceId, authToken);
   }
}
