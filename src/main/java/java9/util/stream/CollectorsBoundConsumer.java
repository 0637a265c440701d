/*
 * Adapts a two-argument callback into a one-argument Consumer by fixing its first argument. Each
 * accept call forwards the stored consumer, the stored value and the incoming element to a static
 * helper chosen by classId.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.Consumer;

/**
  * A bound {@link Consumer} implementation provided by the {@link Collectors} class.
  */
final public class CollectorsBoundConsumer implements Consumer {
    
    public final int classId;
    public final java9.util.function.BiConsumer consumer;
    public final Object value;

    public CollectorsBoundConsumer(final BiConsumer consumer, final Object value, int classId) {
        this.classId = classId;
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public final void accept(final Object value) {
        // Only classId 0 reaches the Collectors helper. Every other id, negative ones included,
        // goes to the ReferencePipeline helper. Inside this method, this.value is the bound field,
        // while the bare value is the element passed in and shadows the field.
        switch (classId) {
            case 0:
                Collectors.$r8$lambda$iGtYZaoT77rGzf_QfTSac7q4HQ4(consumer, this.value, value);
                return;
            default:
                ReferencePipeline.$r8$lambda$kZvOpOf5OrmQU04hbNdAm9ObpdY(consumer, this.value, value);
                return;
        }
    }
}
