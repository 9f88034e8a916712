package app.device;

import app.api.ActivitySupportCodeBinding;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final ActivitySupportCodeBinding owner;

   public SuspendContinuation(ActivitySupportCodeBinding owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of state, keeping its lower bits, then re-enters awaitCall with itself.
      this.state |= Integer.MIN_VALUE;
      return this.owner.awaitCall(this);
   }
}
