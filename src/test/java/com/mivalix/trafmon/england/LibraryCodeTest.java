/*
 * Exercises helper code under app.* and v3 directly from plain JUnit, without Robolectric. One
 * test walks each package in turn: the sparse maps' sorted storage, array copying from
 * collections, the coroutine intrinsics, Kotlin class mapping and annotation retention. The
 * private helpers below build the odd inputs the checks need: a collection whose size disagrees
 * with its iterator, bare continuations, and an interceptor that hands back a fixed continuation.
 */
package com.mivalix.trafmon.england;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import app.annotations.Description;
import app.annotations.Encoded;
import app.annotations.Label;
import app.collections.CollectionToArrayKt;
import app.coroutines.CoroutineIntrinsics;
import app.sparse.IntKeySparseMap;
import app.sparse.LongKeySparseMap;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Reflection;

import org.junit.Test;

/** Library code the app does not call still builds and works. */
public class LibraryCodeTest {

    @Test
    public void libraryCodeWorks() throws Exception {
        // app.sparse: sorted inserts, growth past the first capacity, deletes and reuse of keys
        IntKeySparseMap<String> ints = new IntKeySparseMap<>(2);
        // Seven unsorted keys into a map made with capacity 2 force it to grow and to insert in
        // key order, which the toString below shows.
        for (int key : new int[] {30, 10, 70, 20, 60, 50, 40}) {
            ints.put(key, "v" + key);
        }
        // After delete, get returns null and the two-argument get returns the given default; 25
        // then lands in sorted place between 10 and 30.
        ints.delete(20);
        assertNull(ints.get(20));
        assertEquals("none", ints.get(20, "none"));
        ints.put(25, "v25");
        assertEquals("{10=v10, 25=v25, 30=v30, 40=v40, 50=v50, 60=v60, 70=v70}", ints.toString());
        // Keys go in from 12e12 down to 1e12, each ahead of all stored keys, starting from
        // capacity 0.
        LongKeySparseMap<String> longs = new LongKeySparseMap<>(0);
        for (long key = 12; key > 0; key--) {
            longs.put(key * 1_000_000_000_000L, "v" + key);
        }
        // removeAt(0) drops the smallest key, 1e12, and delete drops the largest, 12e12, leaving
        // 2e12 to 11e12: ten entries, with v11 at index 9.
        longs.removeAt(0);
        longs.delete(12_000_000_000_000L);
        assertEquals(10, longs.size());
        assertEquals(2_000_000_000_000L, longs.keyAt(0));
        assertEquals("v11", longs.valueAt(9));
        // An absent key gives the complement of its insertion point: 13e12 would go after all ten
        // keys, so index 10, returned as ~10 (-11).
        assertEquals(~10, longs.indexOfKey(13_000_000_000_000L));

        // app.collections: arrays follow what the iterator yields, whatever size() said
        assertArrayEquals(new Object[] {1, 2, 3}, toArrayOf(Arrays.asList(1, 2, 3), 2));
        // A size of 5 with only two items yields a two-element array, not one padded to 5.
        assertArrayEquals(new Object[] {1, 2}, toArrayOf(Arrays.asList(1, 2), 5));
        assertEquals(0, CollectionToArrayKt.toArray(Collections.emptyList()).length);
        // Mirrors Collection.toArray(T[]): an array large enough is filled and returned itself,
        // the slot after the last item is set to null, and later slots keep their values.
        Object[] into = {"a", "b", "c", "d"};
        assertSame(into, CollectionToArrayKt.toArrayInto(Arrays.asList(1, 2), into));
        assertArrayEquals(new Object[] {1, 2, null, "d"}, into);

        // app.coroutines: the suspension marker, and interception through the context's interceptor
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineIntrinsics.getCOROUTINE_SUSPENDED());
        // With no interceptor in the context, intercepted returns the continuation itself.
        Continuation<Object> plain = completion(EmptyCoroutineContext.INSTANCE);
        assertSame(plain, CoroutineIntrinsics.intercepted(plain));
        Continuation<Object> wrapped = completion(EmptyCoroutineContext.INSTANCE);
        // The coroutine is only created, never resumed, so its body doesn't run; it takes the
        // completion's context, where Interceptor sits.
        Continuation<?> started = IntrinsicsKt.createCoroutineUnintercepted(c -> "done",
                completion(new Interceptor(wrapped)));
        // Getting back the exact wrapped continuation proves intercepted went through the
        // context's interceptor.
        assertSame(wrapped, CoroutineIntrinsics.intercepted(started));

        // v3.JvmClassMapping: primitive classes map to their wrappers, others to themselves
        assertEquals(Integer.class, v3.JvmClassMapping.getJavaObjectType(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(String.class, v3.JvmClassMapping.getJavaObjectType(v3.JvmClassMapping.getKotlinClass(String.class)));

        // app.annotations: kept at run time, on the declared targets, with their defaults
        Method method = getClass().getDeclaredMethod("annotated", String.class);
        assertEquals("label", method.getAnnotation(Label.class).value());
        // Description is used bare on annotated, so this value is its declared default.
        assertEquals("", method.getAnnotation(Description.class).value());
        // The first annotation on the first parameter; encoded() isn't set on it, so false is its
        // default.
        Encoded encoded = (Encoded) method.getParameterAnnotations()[0][0];
        assertEquals("utf-8", encoded.value());
        assertFalse(encoded.encoded());

        // app.database is exercised by app.database.SqliteDatabaseTest
    }

    /**
     * Only a target for the reflection checks above; never called.
     */
    @Label("label")
    @Description
    private void annotated(@Encoded("utf-8") String text) {
    }

    /** toArray of a collection whose size() says {@code claimed} while it yields {@code items}. */
    private static Object[] toArrayOf(java.util.List<Integer> items, int claimed) {
        // An anonymous collection whose size() returns the claimed count while its iterator yields
        // the real items, so toArray's sizing can be tested.
        return CollectionToArrayKt.toArray(new AbstractCollection<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return items.iterator();
            }

            @Override
            public int size() {
                return claimed;
            }
        });
    }

    /**
     * A bare continuation that carries the given context and ignores any result; the tests use it
     * as a completion and for identity checks.
     */
    private static Continuation<Object> completion(CoroutineContext context) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
    }

    /**
     * Registered under ContinuationInterceptor.Key so a context lookup for the interceptor finds
     * it; it ignores the continuation it is given and always returns wrapped.
     */
    private static final class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        private final Continuation<Object> wrapped;

        Interceptor(Continuation<Object> wrapped) {
            super(ContinuationInterceptor.Key);
            this.wrapped = wrapped;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            // The double cast lets the fixed Continuation<Object> be returned as Continuation<T>
            // for any T.
            return (Continuation<T>) (Continuation<?>) wrapped;
        }

        @Override
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
        }
    }
}
