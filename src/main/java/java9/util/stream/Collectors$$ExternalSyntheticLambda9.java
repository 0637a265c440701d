/*
 * Holds a BinaryOperator f$0, and its $r8$classId selects which Collectors helper the two-argument
 * apply uses to combine a pair of Partition, Map, Object[] or ConcurrentMap values. accept ignores
 * the id and always hands the first argument, as Object[], to a single helper together with the
 * second argument.
 */
package java9.util.stream;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import java9.util.function.BiConsumer;
import java9.util.function.BinaryOperator;

public final class Collectors$$ExternalSyntheticLambda9 implements BinaryOperator, BiConsumer {
    public final int $r8$classId;
    public final BinaryOperator f$0;

    public Collectors$$ExternalSyntheticLambda9(BinaryOperator binaryOperator, int classId) {
        this.$r8$classId = classId;
        // Each branch stores the same operator, so the stored state differs between instances only
        // in the id.
        switch (classId) {
            case 1:
                this.f$0 = binaryOperator;
                return;
            case 2:
                this.f$0 = binaryOperator;
                return;
            case 3:
                this.f$0 = binaryOperator;
                return;
            case 4:
                this.f$0 = binaryOperator;
                return;
            default:
                this.f$0 = binaryOperator;
                return;
        }
    }

    @Override // java9.util.function.BiConsumer
    public void accept(Object first, Object second) {
        // There is no id check here, so a first argument that is not an Object[] throws
        // ClassCastException for every id.
        Collectors.$r8$lambda$6PdYA6yu0RUQpT3CiVB1M4TkO74(this.f$0, (Object[]) first, second);
    }

    @Override // java9.util.function.BinaryOperator
    public Object apply(Object first, Object second) {
        // Id 2 has no case of its own, so it reaches the default along with any unlisted id and
        // then needs ConcurrentMap arguments. Ids 3 and 4 both take Object[] pairs but reach
        // different helpers.
        switch (this.$r8$classId) {
            case 0:
                return Collectors.$r8$lambda$KMB6F928s44kXgzHgzaESSErs5c(this.f$0, (Collectors.Partition) first, (Collectors.Partition) second);
            case 1:
                return Collectors.$r8$lambda$6XcQe8AusTOYho__U253go3xglg(this.f$0, (Map) first, (Map) second);
            case 3:
                return Collectors.$r8$lambda$dx9LecatNjGfGp8v2gX2TwCXhmY(this.f$0, (Object[]) first, (Object[]) second);
            case 4:
                return Collectors.$r8$lambda$DpZPfCaPYj6mOOwgUu3aHeJN9sU(this.f$0, (Object[]) first, (Object[]) second);
            default:
                return Collectors.$r8$lambda$glRWDeMzyoN3wJFkSSSxUATiacY(this.f$0, (ConcurrentMap) first, (ConcurrentMap) second);
        }
    }
}
