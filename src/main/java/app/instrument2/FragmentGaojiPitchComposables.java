/*
 * Builds four composable lambdas when the class loads and returns them through getters on
 * INSTANCE. Each wraps a stateless body that, unless its group is skipped, draws showValueContent
 * with the same fixed arguments.
 */
package app.instrument2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambdas of the Gaoji pitch screen. */
public final class FragmentGaojiPitchComposables {
    public static final FragmentGaojiPitchComposables INSTANCE = new FragmentGaojiPitchComposables();
    /**
     * The key matches the one this lambda's body uses for tracing, so keep the two equal.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1788885924, false, FragmentGaojiPitchLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-78235077, false, FragmentGaojiPitchLambda2.INSTANCE);
    public static Function2 lambda3 = ComposableLambdaKt.composableLambdaInstance(-989311395, false, FragmentGaojiPitchLambda3.INSTANCE);
    public static Function2 lambda4 = ComposableLambdaKt.composableLambdaInstance(721339452, false, FragmentGaojiPitchLambda4.INSTANCE);

    /**
     * The getter reads a public, non-final static field, so code elsewhere may have replaced its
     * value.
     */
    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }

    public final Function2 getLambda3() {
        return lambda3;
    }

    public final Function2 getLambda4() {
        return lambda4;
    }
}
