/*
 * Builds two composable lambdas when the class loads and exposes them through getters on a
 * singleton. Both bodies call showValueContent with identical constant arguments.
 */
package app.instrument2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambdas of the auto pitch screen. */
public final class FragmentAutoPitchComposables {
    public static final FragmentAutoPitchComposables INSTANCE = new FragmentAutoPitchComposables();
    /**
     * This key equals the key that the body passes to traceEventStart.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1753801713, false, FragmentAutoPitchLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-1744031152, false, FragmentAutoPitchLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }
}
