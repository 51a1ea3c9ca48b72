/*
 * Constructed from a Context, which the constructor only checks is non-null and does not store;
 * the static initializer creates one Companion instance, a type with no members.
 */
package app.incidents3;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppConstants {
    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public AppConstants(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
    }
}
