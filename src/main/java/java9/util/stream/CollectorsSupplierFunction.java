/*
 * Turns a Supplier into a one-argument Function. apply passes the stored supplier together with
 * the input to one of three Collectors helpers, chosen by classId.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Supplier;

/**
  * A {@link Function} bound to a {@link Supplier}, provided by the {@link Collectors} class.
  */
final public class CollectorsSupplierFunction implements Function {
    
    public final Supplier supplier;
    public final int classId;

    public CollectorsSupplierFunction(final Supplier supplier, int classId) {
        this.classId = classId;
        if (classId != 1) {
            this.supplier = supplier;
        } else {
            this.supplier = supplier;
        }
    }

    @Override
    public final Object apply(final Object value) {
        // Ids 0 and 1 each have their own helper. Every other id, negative ones included, shares
        // the default helper.
        switch (classId) {
            case 0:
                return Collectors.$r8$lambda$SyRMB7lxB1spQcAOJhQNpudmpK4(supplier, value);
            case 1:
                return Collectors.$r8$lambda$L9hQM1UBeF2bzVtvM_JpeElRx2E(supplier, value);
            default:
                return Collectors.$r8$lambda$theRkUOw11O5YCMCfwIQJ32Iya8(supplier, value);
        }
    }
}
