/*
 * Wraps one target object so it can be passed where a Function, LongFunction or BooleanSupplier is
 * expected, forwarding each call with the target to a static helper. The constructor used fixes
 * classId. The target's type decides which interface method works: an IntFunction target serves
 * apply(long), a Collector target serves apply(Object), and the four wrapping spliterator targets
 * serve getAsBoolean. Java selects the constructor by the argument's static type at compile time.
 */
package java9.util.stream;

import java9.util.function.BooleanSupplier;
import java9.util.function.Function;
import java9.util.function.IntFunction;
import java9.util.function.LongFunction;

/**
 * Provides {@link Function}-, {@link LongFunction}-, and
 * {@link BooleanSupplier}-type implementations bound to a target object.
 */
final public class CollectorsFunctionWrapper implements Function, LongFunction, BooleanSupplier {

    public final int classId;
    public final Object target;

    /**
     * Sets classId 1, which no switch names. getAsBoolean would send it to its default branch and
     * fail the WrappingSpliterator cast.
     */
    public CollectorsFunctionWrapper(IntFunction target) {
        classId = 1;
        this.target = target;
    }
    
    public CollectorsFunctionWrapper(Collector target) {
        classId = 0;
        this.target = target;
    }
    
    public CollectorsFunctionWrapper(StreamSpliterators.DoubleWrappingSpliterator target) {
        classId = 2;
        this.target = target;
    }

    public CollectorsFunctionWrapper(StreamSpliterators.IntWrappingSpliterator target) {
        classId = 3;
        this.target = target;
    }
    
    public CollectorsFunctionWrapper(StreamSpliterators.LongWrappingSpliterator target) {
        classId = 4;
        this.target = target;
    }
    
    public CollectorsFunctionWrapper(StreamSpliterators.WrappingSpliterator target) {
        classId = 5;
        this.target = target;
    }

    /**
     * Ignores classId and casts target to IntFunction, so calling this on a wrapper built from any
     * other target throws ClassCastException.
     */
    @Override
    public Object apply(long size) {
        return Nodes.CollectorTask.OfRef.$r8$lambda$MhgMfnm6QDGO60mTnmxa0yQrOTE((IntFunction) target, size);
    }
    
    /**
     * Likewise ignores classId and casts target to Collector and the argument to
     * Collectors.Partition, so both casts must hold.
     */
    @Override
    public Object apply(Object partials) {
        return Collectors.$r8$lambda$h2h8_DrlfC_iByAVrukOOP_c_f8((Collector)target, (Collectors.Partition)partials);
    }

    @Override
    public boolean getAsBoolean() {
        // Ids 2, 3 and 4 pick the double, int and long spliterator helpers. Id 5 and every other
        // id land on the default, which casts to WrappingSpliterator.
        switch (classId) {
            case 2:
                return StreamSpliterators.DoubleWrappingSpliterator.$r8$lambda$kg_E7MAXkAWWzxDHe0KKJW5apgQ((StreamSpliterators.DoubleWrappingSpliterator) target);
            case 3:
                return StreamSpliterators.IntWrappingSpliterator.$r8$lambda$mr7WeX3QqrDLk6MxS3pfUNB_oxI((StreamSpliterators.IntWrappingSpliterator) target);
            case 4:
                return StreamSpliterators.LongWrappingSpliterator.$r8$lambda$xqZ7gYdnqBYgy1mie6Vrvg5_Be0((StreamSpliterators.LongWrappingSpliterator) target);
            default:
                return StreamSpliterators.WrappingSpliterator.$r8$lambda$1bblbjGAi3yMcbP2FGXHIs_kaFw((StreamSpliterators.WrappingSpliterator) target);
        }
    }
}
