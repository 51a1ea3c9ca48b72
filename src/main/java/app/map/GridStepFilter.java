/*
 * Supplies the next-value function for GridOverlay.stepSequence: each call adds step to the
 * previous value and returns null, which ends Kotlin's generateSequence, once the sum passes the
 * range end or the previous value is positive infinity.
 */
package app.map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.ClosedRange;

final class GridStepFilter extends Lambda implements Function1 {

    final double step;
    final ClosedRange<Double> range;

    GridStepFilter(double step, ClosedRange<Double> range) {
        super(1);
        this.step = step;
        this.range = range;
    }

    @Override
    public Object invoke(Object value) {
        return this.nextValue(((Number) value).doubleValue());
    }

    /**
     * Example: with end 11 and step 6, a previous value of 6 gives 12, which exceeds 11, so null
     * is returned.
     */
    public final Double nextValue(double previous) {
        if (previous == Double.POSITIVE_INFINITY) {
            return null;
        }
        double next = previous + step;
        return next > range.getEndInclusive() ? null : next;
    }
}
