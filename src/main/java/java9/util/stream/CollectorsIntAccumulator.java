/*
 * Acts as the accumulator step of an int-based collector. Each accept passes the stored
 * ToIntFunction, the container and the element to a Collectors helper chosen by classId.
 */
package java9.util.stream;

import java9.util.IntSummaryStatistics;
import java9.util.function.BiConsumer;
import java9.util.function.ToIntFunction;

/**
  * A bound {@link BiConsumer} implementation provided by the {@link Collectors} class specific to integer-valued objects.
  */
final public class CollectorsIntAccumulator implements BiConsumer {
    
    public final ToIntFunction function;
    public final int classId;

    public CollectorsIntAccumulator(final ToIntFunction function, int classId) {
        this.classId = classId;
        if (classId != 1) {
            this.function = function;
        } else {
            this.function = function;
        }
    }

    @Override
    public final void accept(final Object container, final Object value) {
        // Id 0 expects an int[] container, id 1 an IntSummaryStatistics and every other id a
        // long[]. A container of a different type throws ClassCastException before the helper is
        // reached.
        switch (classId) {
            case 0:
                Collectors.$r8$lambda$fbR_HsKK_5ALPeXeZUsdfxKXRJM(function, (int[]) container, value);
                return;
            case 1:
                Collectors.$r8$lambda$Fgk9_EF1qGPVBGgtnU9_9_cl4Gk(function, (IntSummaryStatistics) container, value);
                return;
            default:
                Collectors.$r8$lambda$wzVzN2pnuwC4Ww3V4dMDf_FwvbE(function, (long[]) container, value);
                return;
        }
    }
}
