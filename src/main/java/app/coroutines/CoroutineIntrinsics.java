/*
 * Public entry point for coroutine helpers: intercepted forwards to CoroutineIntercepts, and
 * getCOROUTINE_SUSPENDED returns the suspension marker held by CoroutineIntrinsicsBase.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;

public final class CoroutineIntrinsics extends CoroutineIntrinsicsBase {
    public static final <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        return CoroutineIntercepts.intercepted(continuation);
    }

    public static final Object getCOROUTINE_SUSPENDED() {
        return CoroutineIntrinsicsBase.getCoroutineSuspended();
    }
}
