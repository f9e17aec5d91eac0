/*
 * Builds two composable lambdas when the class loads and returns them through getters on INSTANCE.
 * Both bodies draw showValueContent with the same constant arguments.
 */
package app.instrument2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambdas of the Pingjunlv pitch screen. */
public final class FragmentPingjunlvPitchComposables {
    public static final FragmentPingjunlvPitchComposables INSTANCE = new FragmentPingjunlvPitchComposables();
    /**
     * The key is repeated in the body's traceEventStart call, so keep the two in step.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1582350005, false, FragmentPingjunlvPitchLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(561134156, false, FragmentPingjunlvPitchLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }
}
