// Stands in for kotlin.coroutines.jvm.internal.SuspendLambda (R8 name k1.g_2).
package k1;

import i1.d_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g_2 extends SuspendLambda implements d_2 {
    public g_2(int arity, d_2 completion) {
        super(arity, completion);
    }

    public abstract Object i(Object receiver, Object completion);

    public abstract d_2 n(d_2 completion, Object value);

    public abstract Object p(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return p(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Continuation create(Object value, Continuation completion) {
        return n(wrap(completion), value);
    }

    // Function2's invoke, which kotlinx calls with its own continuation.
    public Object invoke(Object receiver, Object completion) {
        return i(receiver, wrap((Continuation) completion));
    }

    // The subclasses take their completion as a d_2; kotlinx's continuations are not, so they
    // are handed on through one.
    private static d_2 wrap(Continuation completion) {
        if (completion instanceof d_2) {
            return (d_2) completion;
        }
        return new d_2() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void resumeWith(Object result) {
                completion.resumeWith(result);
            }
        };
    }
}
