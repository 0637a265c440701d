/*
 * Works as one of three BiConsumer accumulators, chosen by $r8$classId, each forwarding to a
 * static Collectors helper along with the stored ToLongFunction f$0. Id 0 casts the first argument
 * to LongSummaryStatistics, and every other id casts it to long[].
 */
package java9.util.stream;

import java9.util.LongSummaryStatistics;
import java9.util.function.BiConsumer;
import java9.util.function.ToLongFunction;

public final class Collectors$$ExternalSyntheticLambda7 implements BiConsumer {
    public final int $r8$classId;
    public final ToLongFunction f$0;

    public Collectors$$ExternalSyntheticLambda7(ToLongFunction toLongFunction, int classId) {
        this.$r8$classId = classId;
        // Every branch stores the same function, so the id only matters later, when accept
        // dispatches on it.
        switch (classId) {
            case 1:
                this.f$0 = toLongFunction;
                return;
            default:
                this.f$0 = toLongFunction;
                return;
        }
    }

    @Override // java9.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        switch (this.$r8$classId) {
            case 0:
                Collectors.$r8$lambda$LERslGFHifaDZlCiTPhwjDTnmsg(this.f$0, (LongSummaryStatistics) first, second);
                return;
            case 1:
                Collectors.$r8$lambda$NvJz5_QtBS0uOzRi3QC6s1fZA38(this.f$0, (long[]) first, second);
                return;
            // Any id other than 0 or 1, including negative ones, ends up here, and a first
            // argument that is not a long[] makes the cast throw ClassCastException.
            default:
                Collectors.$r8$lambda$9ZQeFiYmP6taAnUUy_l9NC4sqNw(this.f$0, (long[]) first, second);
                return;
        }
    }
}
