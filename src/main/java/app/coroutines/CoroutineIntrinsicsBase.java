/*
 * Supplies the Kotlin COROUTINE_SUSPENDED marker, which suspending code returns to signal that it
 * suspended.
 */
package app.coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

class CoroutineIntrinsicsBase extends CoroutineIntercepts {
    public static final Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
