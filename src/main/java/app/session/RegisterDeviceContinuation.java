/*
 * Holds the suspended state of SessionManager.registerDevice between resumptions: the saved
 * locals, the last result and the step label. Each resume stores the result, marks the label, and
 * calls registerDevice again with this object.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class RegisterDeviceContinuation extends ContinuationImpl {
    public Object savedObject;
    public String savedName;
    public Object result;
    public int label;
    public final SessionManager owner;

    public RegisterDeviceContinuation(SessionManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks a resumed call for the state machine
        this.label |= 0x80000000;
        return this.owner.registerDevice(this);
    }
}
