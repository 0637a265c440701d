package java9.util.function;

import com.brilatix.core.data.repository.Resource;

import io.reactivex.functions.BiFunction;

/**
 * Zips a saved default value with its save (R8 name): once the binder has stored the default
 * value, the value goes on as a success (id 1, the home presenter's local-resource loader).
 */
public final /* synthetic */ class Predicate$$ExternalSyntheticLambda2 implements BiFunction<Object, Object, Object> {
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ Predicate$$ExternalSyntheticLambda2(Object value, int classId) {
        this.f$0 = value;
        this.$r8$classId = classId;
    }

    @Override
    public final Object apply(Object resource, Object savedId) {
        return Resource.Companion.success(this.f$0, null);
    }
}
