/*
 * Resolves the intercepted form of a continuation: a ContinuationImpl is asked for its own
 * intercepted continuation, and any other continuation is returned unchanged through an unchecked
 * cast.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

class CoroutineIntercepts {
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        if (continuation instanceof ContinuationImpl) {
            return (Continuation<T>) ((ContinuationImpl) continuation).intercepted();
        }
        return (Continuation<T>) continuation;
    }
}
