/*
 * Builds six composable lambdas once, during class initialisation, each around the INSTANCE of its
 * own body class, and exposes them through getters on a singleton. All six bodies draw
 * showValueContent with the same constant arguments.
 */
package app.instrument2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambdas of the Laxian auto pitch screen. */
public final class FragmentLaxianAutoPitchComposables {
    public static final FragmentLaxianAutoPitchComposables INSTANCE = new FragmentLaxianAutoPitchComposables();
    /**
     * Each key here is repeated in the matching body's traceEventStart call. A mismatch would only
     * split trace events from the lambda's key.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1628848206, false, FragmentLaxianAutoPitchLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-1035359535, false, FragmentLaxianAutoPitchLambda2.INSTANCE);
    public static Function2 lambda3 = ComposableLambdaKt.composableLambdaInstance(-441870864, false, FragmentLaxianAutoPitchLambda3.INSTANCE);
    public static Function2 lambda4 = ComposableLambdaKt.composableLambdaInstance(970095731, false, FragmentLaxianAutoPitchLambda4.INSTANCE);
    public static Function2 lambda5 = ComposableLambdaKt.composableLambdaInstance(1563584402, false, FragmentLaxianAutoPitchLambda5.INSTANCE);
    public static Function2 lambda6 = ComposableLambdaKt.composableLambdaInstance(-2137894223, false, FragmentLaxianAutoPitchLambda6.INSTANCE);

    /**
     * The getters are instance methods but return static fields, so the value is the same through
     * INSTANCE or any other reference.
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

    public final Function2 getLambda5() {
        return lambda5;
    }

    public final Function2 getLambda6() {
        return lambda6;
    }
}
