/*
 * Keeps the suspended state of SessionManager.startSession between resumptions: a saved manager
 * and name, the last result and the step label. Resuming records the result, marks the label and
 * calls startSession again with this object.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class StartSessionContinuation extends ContinuationImpl {
    public SessionManager manager;
    public String savedName;
    public Object result;
    public int label;
    public final SessionManager owner;

    public StartSessionContinuation(SessionManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks a resumed call for the state machine
        this.label |= 0x80000000;
        return this.owner.startSession(this);
    }
}
