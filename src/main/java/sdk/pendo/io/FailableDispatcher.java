/*
 * Lets one class stand in for many single-method callback types. Each instance holds a fixed
 * integer id, and callers pass around the shared constants built in the static block. Methods with
 * several possible targets branch on that id and forward the argument, cast to the type the target
 * expects, to a static helper on another class. Methods with a single target ignore the id
 * entirely. The id is the only field, so a constant behaves the same wherever it is reused.
 */
package sdk.pendo.io;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;
import org.apache.commons.lang3.function.FailableObjDoubleConsumer;
import org.apache.commons.lang3.function.FailableObjIntConsumer;
import org.apache.commons.lang3.function.FailableObjLongConsumer;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;
import org.apache.commons.lang3.function.FailableToDoubleFunction;
import org.apache.commons.lang3.function.FailableToIntBiFunction;
import org.apache.commons.lang3.function.FailableToIntFunction;
import org.apache.commons.lang3.function.FailableToLongBiFunction;
import org.apache.commons.lang3.function.FailableToLongFunction;

import sdk.pendo.io.actions.ActivationManager;
import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.actions.InsertCommandDispatcher;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.VisualInsertBase;
import sdk.pendo.io.functions.PendoActionCallback;
import sdk.pendo.io.functions.Mapper;
import sdk.pendo.io.models.GuideStatus;

/**
 * Which method a caller reaches depends on the interface type it holds the instance as. An
 * instance only makes sense for the routing methods whose branches name its id, because any other
 * id falls through to that method's default target.
 */
public final class FailableDispatcher implements Mapper, FailableLongUnaryOperator, FailableObjDoubleConsumer, FailableObjIntConsumer, FailableObjLongConsumer, FailablePredicate, FailableToDoubleBiFunction, FailableToDoubleFunction, FailableToIntBiFunction, FailableToIntFunction, FailableToLongBiFunction, FailableToLongFunction, PendoActionCallback {
    public static final FailableDispatcher ACTIVATION_1;
    public static final FailableDispatcher ACTIVATION_2;
    public static final FailableDispatcher GUIDES_1;
    public static final FailableDispatcher GUIDES_2;
    public static final FailableDispatcher GUIDES_3;
    public static final FailableDispatcher GUIDES_4;
    public static final FailableDispatcher GUIDES_5;
    public static final FailableDispatcher GUIDES_6;
    public static final FailableDispatcher GUIDES_7;
    public static final FailableDispatcher GUIDES_8;
    public static final FailableDispatcher INSERT_1;
    public static final FailableDispatcher INSERT_2;
    public static final FailableDispatcher INSTANCE;
    public static final FailableDispatcher LONG_UNARY_1;
    public static final FailableDispatcher LONG_UNARY_2;
    public static final FailableDispatcher OBJ_DOUBLE_CONSUMER;
    public static final FailableDispatcher OBJ_INT_CONSUMER;
    public static final FailableDispatcher OBJ_LONG_CONSUMER;
    public static final FailableDispatcher STATIC_DELEGATES_1;
    public static final FailableDispatcher STATIC_DELEGATES_2;
    public static final FailableDispatcher PREDICATE_1;
    public static final FailableDispatcher PREDICATE_2;
    public static final FailableDispatcher TO_DOUBLE;
    public static final FailableDispatcher TO_DOUBLE_BI;
    public static final FailableDispatcher TO_INT;
    public static final FailableDispatcher TO_INT_BI;
    public static final FailableDispatcher TO_LONG;
    public static final FailableDispatcher TO_LONG_BI;
    public static final FailableDispatcher VISUAL_1;
    public static final FailableDispatcher VISUAL_2;
    /**
     * Selects the target in test, applyAsLong(long) and accept(Object). It is final, so an
     * instance never changes its route after construction.
     */
    public final int id;

    /**
     * The constructor is public, so ids outside 0 to 29 can be built. Such an instance takes the
     * default branch of every routing method, as traced in test and accept below.
     */
    public FailableDispatcher(int i2) {
        this.id = i2;
    }

    static {
        // INSTANCE is given 0 further down even though it is declared mid-list. Only the id values
        // matter, not the order in which the constants are assigned.
        LONG_UNARY_1 = new FailableDispatcher(1);
        LONG_UNARY_2 = new FailableDispatcher(2);
        OBJ_DOUBLE_CONSUMER = new FailableDispatcher(3);
        OBJ_INT_CONSUMER = new FailableDispatcher(4);
        OBJ_LONG_CONSUMER = new FailableDispatcher(5);
        PREDICATE_1 = new FailableDispatcher(6);
        PREDICATE_2 = new FailableDispatcher(7);
        TO_DOUBLE_BI = new FailableDispatcher(8);
        TO_DOUBLE = new FailableDispatcher(9);
        TO_INT_BI = new FailableDispatcher(10);
        TO_INT = new FailableDispatcher(11);
        TO_LONG_BI = new FailableDispatcher(12);
        TO_LONG = new FailableDispatcher(13);
        INSTANCE = new FailableDispatcher(0);
        STATIC_DELEGATES_1 = new FailableDispatcher(14);
        STATIC_DELEGATES_2 = new FailableDispatcher(15);
        ACTIVATION_1 = new FailableDispatcher(16);
        ACTIVATION_2 = new FailableDispatcher(17);
        GUIDES_1 = new FailableDispatcher(18);
        GUIDES_2 = new FailableDispatcher(19);
        GUIDES_3 = new FailableDispatcher(20);
        GUIDES_4 = new FailableDispatcher(21);
        GUIDES_5 = new FailableDispatcher(22);
        GUIDES_6 = new FailableDispatcher(23);
        GUIDES_7 = new FailableDispatcher(24);
        GUIDES_8 = new FailableDispatcher(25);
        INSERT_1 = new FailableDispatcher(26);
        INSERT_2 = new FailableDispatcher(27);
        VISUAL_1 = new FailableDispatcher(28);
        VISUAL_2 = new FailableDispatcher(29);
    }

    /**
     * The single-target methods like this one never read id, so every instance forwards the same
     * way here, whatever constant it is.
     */
    @Override // org.apache.commons.lang3.function.FailableObjDoubleConsumer
    public final void accept(Object obj, double d) {
        FailableObjDoubleConsumer.$r8$lambda$tf1naiBZgVe1FGEOrRVAaZh2mPA(obj, d);
    }

    @Override // org.apache.commons.lang3.function.FailableObjIntConsumer
    public final void accept(Object obj, int i) {
        FailableObjIntConsumer.$r8$lambda$A3LpaetHN5kg5CB_KXOQs8JOqRU(obj, i);
    }

    @Override // org.apache.commons.lang3.function.FailableObjLongConsumer
    public final void accept(Object obj, long j2) {
        FailableObjLongConsumer.$r8$lambda$LB6SNgQIZVlbIYYNoxs1lBokSz8(obj, j2);
    }

    @Override // org.apache.commons.lang3.function.FailableToDoubleFunction
    public final double applyAsDouble(Object obj) {
        return FailableToDoubleFunction.$r8$lambda$Kwv1YWH_mMQ6L5wkeBuX4XCxBEk(obj);
    }

    @Override // org.apache.commons.lang3.function.FailableToIntFunction
    public final int applyAsInt(Object obj) {
        return FailableToIntFunction.$r8$lambda$gUTO07nuWrYsQMQsi5uVMPP7I2c(obj);
    }

    @Override // org.apache.commons.lang3.function.FailableToLongFunction
    public final long applyAsLong(Object obj) {
        return FailableToLongFunction.$r8$lambda$pui4_bkTWCSKLEisUzNJIJYTaQE(obj);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public final boolean test(Object obj) {
        // Routes by id: 0 and 15 go to PendoStaticDelegates, 6 and 7 to the FailablePredicate
        // helpers, 18 to 22 and 24 to 25 to GuidesManager, and 28 to one VisualInsertBase helper.
        int i = this.id;
        // The Boolean and GuideStatus casts in these branches throw ClassCastException if the
        // argument has another type, while a null passes the cast unchanged.
        if (i == 0) {
            return PendoStaticDelegates.$r8$lambda$8h_4EG0bP1SnXqPi_8_S0w5RI1k((Boolean) obj);
        }
        if (i == 6) {
            return FailablePredicate.$r8$lambda$4f_rnAH9HA6L7Lxg1EfVpMF9Q4A(obj);
        }
        // Id 7 is handled after this block, so the nested branches see every id except 0, 6 and 7.
        if (i != 7) {
            if (i == 15) {
                return PendoStaticDelegates.$r8$lambda$mcFmcveiA0kFFN_Cw2wi8yPTPsA((Boolean) obj);
            }
            if (i == 18) {
                return GuidesManager.$r8$lambda$OKVeCyNIOMbH6iPKf9GWnWcs9fU((GuideStatus) obj);
            }
            if (i == 19) {
                return GuidesManager.$r8$lambda$rgAy2m2RJQIYQ0D_aW_cXTgr6Sk((GuideStatus) obj);
            }
            if (i == 20) {
                return GuidesManager.$r8$lambda$YB20VH6pS9puScISjgWhFykMcuQ((GuideStatus) obj);
            }
            if (i == 21) {
                return GuidesManager.$r8$lambda$RAKIRw_C8QmcO5S6LZzfK_12PtQ((GuideStatus) obj);
            }
            if (i == 22) {
                return GuidesManager.$r8$lambda$gP_m_aKVJa4kXebIwBb_w1t72Cs((Boolean) obj);
            }
            if (i == 24) {
                return GuidesManager.$r8$lambda$_haBgFo4Wyzxlbwc94DJENvYXZ0(obj);
            }
            if (i == 25) {
                return GuidesManager.$r8$lambda$Ae_sxeoHji5Nw7Vrx5_rmZ_nPNQ(obj);
            }
            // The helper after the colon is taken only for id 28. Every other id left takes the
            // one before it with a Boolean cast, not just VISUAL_2 (29): GUIDES_6 (23) or INSERT_1
            // (26) used as a predicate end up there too.
            return i != 28 ? VisualInsertBase.$r8$lambda$It6igOO5v6Z8WoPh_BsqoICrQY8((Boolean) obj) : VisualInsertBase.$r8$lambda$ekLYPNfjuL8C1erNfRNOYvhTshE((Boolean) obj);
        }
        return FailablePredicate.$r8$lambda$s_tDvinuI7sI_i2eJG3rp2AlTIg(obj);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final long applyAsLong(long j2) {
        // Only id 1 selects the second helper below; id 2 and every other id, for instance 0, take
        // the first. LONG_UNARY_1 and LONG_UNARY_2 differ only by this test.
        int i = this.id;
        if (i != 1) {
            return FailableLongUnaryOperator.$r8$lambda$dvES2YQhQ8QMvDiHjUV9gF253wU(j2);
        }
        return FailableLongUnaryOperator.$r8$lambda$GqB9_uFJKGlTs_Aa2HdBdw_N6rY(j2);
    }

    /**
     * Like the other single-target methods, both arguments pass straight through in order and the
     * helper's result is returned unchanged.
     */
    @Override // org.apache.commons.lang3.function.FailableToDoubleBiFunction
    public final double applyAsDouble(Object obj, Object obj2) {
        return FailableToDoubleBiFunction.$r8$lambda$B5CFAczk6Ne_JZunsN7BC7xzDkQ(obj, obj2);
    }

    @Override // org.apache.commons.lang3.function.FailableToIntBiFunction
    public final int applyAsInt(Object obj, Object obj2) {
        return FailableToIntBiFunction.$r8$lambda$_VUm7n29bUSwlwcGzafiZgE4t4E(obj, obj2);
    }

    @Override // org.apache.commons.lang3.function.FailableToLongBiFunction
    public final long applyAsLong(Object obj, Object obj2) {
        return FailableToLongBiFunction.$r8$lambda$3lxNpx4RcSeOGr_2o9WzixQPnO4(obj, obj2);
    }

    @Override // sdk.pendo.io.functions.PendoActionCallback
    public final void accept(Object obj) {
        // Routes by id: 14 goes to PendoStaticDelegates, 16 and 17 to ActivationManager with a
        // String argument, 23 to GuidesManager, and 26 to one InsertCommandDispatcher helper.
        int i = this.id;
        if (i == 14) {
            PendoStaticDelegates.$r8$lambda$iFGmRTKMEI2Qnzi_dMfa3uXbuQ8((Boolean) obj);
        } else if (i == 16) {
            ActivationManager.$r8$lambda$w_yosY54ekfwBGCi5TNUgohQRtg((String) obj);
        } else if (i == 17) {
            ActivationManager.$r8$lambda$tHROkR7oHlMzDhGIklHYZWPPArs((String) obj);
        } else if (i == 23) {
            GuidesManager.$r8$lambda$HE7DhlwJzV5zEECWWaOQmHbRSjU((Boolean) obj);
        } else if (i == 26) {
            InsertCommandDispatcher.$r8$lambda$2HW8tj3B3eTg9o20XZtYfqnT_y4((PendoCommand) obj);
        } else {
            // This is the catch-all. Id 27 lands here, and so does any id not listed above, such
            // as 0 or 18, with the argument cast to PendoCommand.
            InsertCommandDispatcher.$r8$lambda$wtcepasrJp2eVTsjuJ1GNyGz5As((PendoCommand) obj);
        }
    }
}
