/*
 * Packs many stateless behaviours into one class. Each shared INSTANCE constant carries a fixed
 * classId, and a collector takes whichever constant supplies its accumulator, combiner, finisher
 * or long-mapping step. The instance's classId decides which branch each interface method runs.
 * Only the ids named in a method's switch get a specific branch, and every other id runs that
 * method's default. An instance holds nothing but its final classId, so one constant can be reused
 * by any number of collectors.
 */
package java9.util.stream;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java9.util.DoubleSummaryStatistics;
import java9.util.IntSummaryStatistics;
import java9.util.LongSummaryStatistics;
import java9.util.StringJoiner;
import java9.util.function.BiConsumer;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;
import java9.util.function.ToLongFunction;

/**
  * Provides {@link Function}, {@link BinaryOperator}, {@link ToLongFunction} and {@link BiConsumer} implementations
  * used by the reducing and collecting operations of {@link Collectors}; the class id selects the behaviour.
  */
final public class CollectorsMultiFunction implements Function, BinaryOperator, ToLongFunction, BiConsumer {
    
    /**
     * Each constant's numeric suffix equals its classId, with the unsuffixed INSTANCE standing for
     * 0. For example, INSTANCE_10 used as a BiConsumer adds each element to a List.
     */
    public static final CollectorsMultiFunction INSTANCE = new CollectorsMultiFunction(0);
    public static final CollectorsMultiFunction INSTANCE_1 = new CollectorsMultiFunction(1);
    public static final CollectorsMultiFunction INSTANCE_2 = new CollectorsMultiFunction(2);
    public static final CollectorsMultiFunction INSTANCE_3 = new CollectorsMultiFunction(3);
    public static final CollectorsMultiFunction INSTANCE_4 = new CollectorsMultiFunction(4);
    public static final CollectorsMultiFunction INSTANCE_5 = new CollectorsMultiFunction(5);
    public static final CollectorsMultiFunction INSTANCE_6 = new CollectorsMultiFunction(6);
    public static final CollectorsMultiFunction INSTANCE_7 = new CollectorsMultiFunction(7);
    public static final CollectorsMultiFunction INSTANCE_8 = new CollectorsMultiFunction(8);
    public static final CollectorsMultiFunction INSTANCE_9 = new CollectorsMultiFunction(9);
    public static final CollectorsMultiFunction INSTANCE_10 = new CollectorsMultiFunction(10);
    public static final CollectorsMultiFunction INSTANCE_11 = new CollectorsMultiFunction(11);
    public static final CollectorsMultiFunction INSTANCE_12 = new CollectorsMultiFunction(12);
    public static final CollectorsMultiFunction INSTANCE_13 = new CollectorsMultiFunction(13);
    public static final CollectorsMultiFunction INSTANCE_14 = new CollectorsMultiFunction(14);
    public static final CollectorsMultiFunction INSTANCE_15 = new CollectorsMultiFunction(15);
    public static final CollectorsMultiFunction INSTANCE_16 = new CollectorsMultiFunction(16);
    public static final CollectorsMultiFunction INSTANCE_17 = new CollectorsMultiFunction(17);
    public static final CollectorsMultiFunction INSTANCE_18 = new CollectorsMultiFunction(18);
    public static final CollectorsMultiFunction INSTANCE_19 = new CollectorsMultiFunction(19);
    public static final CollectorsMultiFunction INSTANCE_20 = new CollectorsMultiFunction(20);
    public static final CollectorsMultiFunction INSTANCE_21 = new CollectorsMultiFunction(21);
    public static final CollectorsMultiFunction INSTANCE_22 = new CollectorsMultiFunction(22);
    public static final CollectorsMultiFunction INSTANCE_23 = new CollectorsMultiFunction(23);
    public static final CollectorsMultiFunction INSTANCE_24 = new CollectorsMultiFunction(24);
    public static final CollectorsMultiFunction INSTANCE_25 = new CollectorsMultiFunction(25);
    public static final CollectorsMultiFunction INSTANCE_26 = new CollectorsMultiFunction(26);
    public static final CollectorsMultiFunction INSTANCE_27 = new CollectorsMultiFunction(27);
    public static final CollectorsMultiFunction INSTANCE_28 = new CollectorsMultiFunction(28);
    public static final CollectorsMultiFunction INSTANCE_29 = new CollectorsMultiFunction(29);
    /**
     * Set once at construction. The public constructor also accepts ids above 29, which then run
     * each method's default branch.
     */
    public final int classId;

    public CollectorsMultiFunction(int classId) { this.classId = classId; }

    @Override
    public void accept(Object container, Object t) {
        // Ids 6, 10, 11 and 12 add the element to a StringBuilder, List, Set or Collection
        // respectively. Any other id treats the container as a StringJoiner and the element as a
        // CharSequence.
        switch (classId) {
        // StringBuilder.append writes the text null for a null element rather than throwing.
        case 6:
            ((StringBuilder) container).append((CharSequence) t);
            return;
        case 10:
            ((List) container).add(t);
            return;
        // Set.add leaves the set unchanged when the element is already present, so duplicates
        // collapse. For example, adding a, b, a yields a set of two elements.
        case 11:
            ((Set) container).add(t);
            return;
        case 12:
            ((Collection) container).add(t);
            return;
        // Reached by every id other than 6, 10, 11 and 12, so any of those ids used as an
        // accumulator needs a StringJoiner container.
        default:
            ((StringJoiner) container).add((CharSequence) t);
            return;
        }
    }

    @Override
    public Object apply(Object value) {
        // Finisher branch. The id fixes the expected intermediate type: an array of double, int,
        // long or Object, a Map, a Set or a StringBuilder. The default casts to long[], and a
        // value of any other type throws ClassCastException.
        switch (classId) {
            case 0:
                return Collectors.$r8$lambda$2rcBf71Sph1gmqsn7fbC8ZHG3pw((double[]) value);
            case 2:
                return Collectors.$r8$lambda$B2YEHfP7zdOzAVjXLLNUY5a1EVQ((int[]) value);
            // Copies the builder's characters into a new String, so later appends to the builder
            // leave the returned result unchanged.
            case 8:
                return ((StringBuilder) value).toString();
            case 9:
                return Collectors.$r8$lambda$i7KlI5U1rJGhRQEMFC57loNzlTI((Map) value);
            case 14:
                return Collectors.$r8$lambda$0246TI2N7e8BOlgaabi_vbm9QSc((Object[]) value);
            case 16:
                return Collectors.$r8$lambda$fmuIGN1iRJkG60NHwle8Jrsb6pk((long[]) value);
            case 18:
                return Collectors.$r8$lambda$tInKnqRJI8aR32cymhpqrftN29g((Set) value);
            case 20:
                return Collectors.$r8$lambda$UTq9vOQDyDJ8WCthkaoyXLJjJxg((long[]) value);
            case 21:
                return Collectors.$r8$lambda$h5h09WdwWBON1gp_vrHrwAQOkeg((Object[]) value);
            default:
                return Collectors.$r8$lambda$er5yrg4m4wm8GE5hfijAjQ3tVLE((long[]) value);
        }
    }
    
    @Override
    public Object apply(Object left, Object right) {
        // Combiner branch. It merges two partial containers of the same type and returns the
        // result, with the id selecting that type. Any id not listed joins two StringJoiners.
        switch (classId) {
            case 1:
                return Collectors.$r8$lambda$U9FflllvRT_CAbvKuXXiSOqtrAU((int[]) left, (int[]) right);
            case 3:
                return Collectors.$r8$lambda$ptGRg0I68x9Gh4VwpV49uIZ2zeI((IntSummaryStatistics) left, (IntSummaryStatistics) right);
            case 5:
                return Collectors.$r8$lambda$ivBKISLbnuMAYxztSMv_ErvVkSw((LongSummaryStatistics) left, (LongSummaryStatistics) right);
            case 7:
                return Collectors.$r8$lambda$L6qtbe2X6QKCBeOO17sCcUnVRjA((StringBuilder) left, (StringBuilder) right);
            case 13:
                return Collectors.$r8$lambda$9Ga4fD_k8ueySNLnDg7YqpWCqmA((Collection) left, (Collection) right);
            case 15:
                return Collectors.$r8$lambda$VFyh2Fo0PJFFcJdt_J4qtzCoVOw((long[]) left, (long[]) right);
            case 17:
                return Collectors.$r8$lambda$hyLhUKq6Ip24dtamGf4C6_lJz60((Set) left, (Set) right);
            case 19:
                return Collectors.$r8$lambda$aP4MLas_iFm0GRt4uNwjkUhI5f8((long[]) left, (long[]) right);
            case 22:
                return Collectors.$r8$lambda$swfJkc618I1htHNpCZ6cx2DQtog((long[]) left, (long[]) right);
            case 24:
                return Collectors.$r8$lambda$T4lFXoKbqCiM9dP_7q4zAnxN_zs((Map) left, (Map) right);
            case 25:
                return Collectors.$r8$lambda$eQCxsT3bWok7AT0NEtFAWv1O74Q((Set) left, (Set) right);
            case 26:
                return Collectors.$r8$lambda$eCvNXDlokEGgibcrIzYi_KSK2uw((List) left, (List) right);
            case 27:
                return Collectors.$r8$lambda$WHLB6M7qT_nDtw9HGeRz1KOKCyo((DoubleSummaryStatistics) left, (DoubleSummaryStatistics) right);
            // StringJoiner.merge appends the right joiner's content without its prefix and suffix,
            // and returns the left joiner itself, so the left one is modified in place.
            default:
                return ((StringJoiner) left).merge((StringJoiner) right);
        }
    }

    /**
     * Calls the same helper for every classId, so the id has no effect here.
     */
    @Override
    public long applyAsLong(Object value) {
        return Collectors.$r8$lambda$Ehx_Ex_pLp2ogKt9uaCivA7aTn8(value);
    }
}
