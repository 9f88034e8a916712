// Stands in for kotlin.coroutines.jvm.internal.ContinuationImpl (R8 name k1.c_2).
package k1;

import i1.d_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl implements d_2 {
    public c_2(d_2 completion) {
        super(completion);
    }

    public abstract Object p(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return p(result);
    }
}
