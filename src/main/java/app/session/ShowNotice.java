package app.session;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the consent prompt with a fixed message.
 */
public final class ShowNotice extends SuspendLambda implements Function2<Object, Object, Object> {
    public ShowNotice(int arity, Continuation completion) {
        super(arity, completion);
    }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((ShowNotice) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation) {
            // The copy always gets arity 2, whatever arity this instance was built with.
            return new ShowNotice(2, continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            SessionManager instance = SessionManager.INSTANCE;
            SessionManager.promptConsent("Επαναφορά δικτύου", false);
            return Unit.INSTANCE;
        }
}
