package app.device;

import app.api.ApiClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HealthCheckContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final ApiClient owner;

   public HealthCheckContinuation(ApiClient owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of state, keeping its lower bits, then re-enters checkHealth with itself.
      this.state |= Integer.MIN_VALUE;
      return this.owner.checkHealth(this);
   }
}
