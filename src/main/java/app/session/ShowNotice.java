/*
 * Runs SessionManager.promptConsent with a fixed Greek message and false as the second argument,
 * from a coroutine body; invoke builds a fresh instance through create and calls invokeSuspend.
 */
package app.session;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class ShowNotice extends SuspendLambda implements Function2<Object, Object, Object> {
    public ShowNotice(int arity, Continuation completion) {
        super(arity, completion);
    }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((ShowNotice) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new ShowNotice(2, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            // The text is a literal rather than a resource, so it shows the same wording whatever
            // the device language.
            SessionManager.promptConsent("Επαναφορά δικτύου", false);
            return Unit.INSTANCE;
        }
}
