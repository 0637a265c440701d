/*
 * Implements both BiFunction and Function with one Function f$0, while $r8$classId picks which
 * Collectors helper each apply call forwards to. The two-argument apply sends id 0 to one helper
 * and every other id to a second. The one-argument apply sends id 1 to a helper that takes a Map
 * and any other id to one that takes a ConcurrentMap.
 */
package java9.util.stream;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import java9.util.function.BiFunction;
import java9.util.function.Function;

public final class Collectors$$ExternalSyntheticLambda8 implements BiFunction, Function {
    public final int $r8$classId;
    public final Function f$0;

    public Collectors$$ExternalSyntheticLambda8(Function function, int classId) {
        this.$r8$classId = classId;
        // The three branches assign f$0 identically, so construction does not depend on the id.
        switch (classId) {
            case 1:
                this.f$0 = function;
                return;
            case 2:
                this.f$0 = function;
                return;
            default:
                this.f$0 = function;
                return;
        }
    }

    @Override // java9.util.function.BiFunction
    public Object apply(Object first, Object second) {
        switch (this.$r8$classId) {
            case 0:
                return Collectors.$r8$lambda$TAX10wGThoZNrt_UCre84KXKzBM(this.f$0, first, second);
            default:
                return Collectors.$r8$lambda$8YFtPM40C7ysV0drRK02sCshc2g(this.f$0, first, second);
        }
    }

    @Override // java9.util.function.Function
    public Object apply(Object input) {
        // Ids 0 and 2 both take the default branch here, so their input must be a ConcurrentMap or
        // the cast throws ClassCastException.
        switch (this.$r8$classId) {
            case 1:
                return Collectors.$r8$lambda$JvwqWgwwDKtYuXKbqajU5t2Vid4(this.f$0, (Map) input);
            default:
                return Collectors.$r8$lambda$RpSzC4uvILWUW0J53wFTW3sGtyU(this.f$0, (ConcurrentMap) input);
        }
    }
}
