package java9.util.stream;

import java9.util.DoubleSummaryStatistics;
import java9.util.function.BiConsumer;
import java9.util.function.ToDoubleFunction;

/**
  * A bound {@link BiConsumer} implementation provided by the {@link Collectors} class specific to double-valued objects.
  */
final public class CollectorsDoubleAccumulator implements BiConsumer {
    
    public final ToDoubleFunction function;
    public final int classId;

    public CollectorsDoubleAccumulator(final ToDoubleFunction function, int classId) {
        this.classId = classId;
        if (classId != 1) {
            this.function = function;
        } else {
            this.function = function;
        }
    }

    @Override
    public final void accept(final Object container, final Object value) {
        // Id 0 and any id other than 1 both expect a double[] container but go to different
        // helpers, while id 1 expects DoubleSummaryStatistics. A container of the wrong type fails
        // the cast with ClassCastException before any helper runs.
        switch (classId) {
            case 0:
                Collectors.$r8$lambda$gJy3NM_2citGdmaCpFWhXO5c3Jk(function, (double[]) container, value);
                return;
            case 1:
                Collectors.$r8$lambda$234nx1YCO9Fx7oeoL4Sn8gN4I_o(function, (DoubleSummaryStatistics) container, value);
                return;
            default:
                Collectors.$r8$lambda$QqJK1WgQN_p9V7Bodvsrfbw71mQ(function, (double[]) container, value);
                return;
        }
    }
}
