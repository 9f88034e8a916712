package app.device;

import app.api.ActivitySupportCodeBinding;

public final class SuspendContinuation extends k1.c_2 {
   public Object result;
   public int state;
   public final ActivitySupportCodeBinding owner;

   public SuspendContinuation(ActivitySupportCodeBinding owner, i1.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object p(Object result) {
      this.result = result;
      // Sets the top bit of state, keeping its lower bits, then re-enters awaitCall with itself.
      this.state |= Integer.MIN_VALUE;
      return this.owner.awaitCall(this);
   }
}
