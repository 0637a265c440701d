/*
 * Defers producing a value until get is called. The constructor chosen records the target and a
 * classId, and get passes the target to a Collectors or AbstractPipeline helper picked by that id.
 * Java selects the constructor by the argument's static type. A reference not typed as
 * BinaryOperator, Spliterator, AbstractPipeline or Collector therefore goes to the Object overload
 * and gets id 4.
 */
package java9.util.stream;

import java9.util.Spliterator;
import java9.util.function.BinaryOperator;
import java9.util.function.Supplier;

/**
  * A {@link Supplier} implementation provided by the {@link Collectors} class.
  */
final public class CollectorsSupplier implements Supplier {
    
    public final int classId;
    public final Object target;

    public CollectorsSupplier(final BinaryOperator op) {
        this.classId = 0;
        this.target = op;
    }
    
    public CollectorsSupplier(final Spliterator s) {
        this.classId = 1;
        this.target = s;
    }
    
    public CollectorsSupplier(final AbstractPipeline helper) {
        this.classId = 2;
        this.target = helper;
    }
    
    public CollectorsSupplier(final Collector collector) {
        this.classId = 3;
        this.target = collector;
    }

    /**
     * Catch-all overload. A Collector held in an Object-typed variable lands here with id 4, not
     * 3.
     */
    public CollectorsSupplier(final Object o) {
        this.classId = 4;
        this.target = o;
    }

    @Override
    public final Object get() {
        // Ids 0 to 3 cast target back to the exact type their constructor accepted, so each cast
        // matches. Id 4 passes the raw Object through uncast.
        switch (classId) {
            case 0:
                return Collectors.$r8$lambda$RemJfmO5VCmoaITJJSiriGM2c4M((BinaryOperator) target);
            case 1:
                return AbstractPipeline.$r8$lambda$oMCAm0zjYw4urVYDk_JLhIHpezc((Spliterator) target);
            case 2:
                return AbstractPipeline.$r8$lambda$X9KPRpvGJGBUdtA1ottoYf3fenE((AbstractPipeline) target);
            case 3:
                return Collectors.$r8$lambda$sW3pDUuosezU92R0XsOoXYLGPEQ((Collector) target);
            default:
                return Collectors.$r8$lambda$mMjAK_0pfPVj49vwE6ws2wegv5c(target);
        }
    }
}
