package app.session;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import Q1.d_2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the consent prompt with a fixed message.
 */
public final class ShowNotice extends SuspendLambda implements Function2 {
    public ShowNotice(int arity, Continuation completion) {
        super(arity, completion);
    }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((ShowNotice) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Continuation continuation, Object obj) {
            // The copy always gets arity 2, whatever arity this instance was built with.
            return new ShowNotice(2, continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            d_2.W(obj);
            SessionManager instance = SessionManager.INSTANCE;
            SessionManager.promptConsent("Επαναφορά δικτύου", false);
            return Unit.INSTANCE;
        }
}
