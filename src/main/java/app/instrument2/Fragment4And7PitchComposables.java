/*
 * Builds six composable lambdas once, when the class loads, and hands them out through getters on
 * a singleton. Each lambda wraps a stateless body object from its own class. Every one of those
 * bodies calls BaseTurnerWidgetKt.showValueContent with the same constant arguments, so all six
 * draw the same content.
 */
package app.instrument2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambdas of the 4-and-7 pitch screen. */
public final class Fragment4And7PitchComposables {
    public static final Fragment4And7PitchComposables INSTANCE = new Fragment4And7PitchComposables();
    /**
     * The first argument is the lambda's key, and the body passes the same number to
     * traceEventStart. If you change the key here, change it there as well.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1616305508, false, Fragment4And7PitchLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(94345339, false, Fragment4And7PitchLambda2.INSTANCE);
    public static Function2 lambda3 = ComposableLambdaKt.composableLambdaInstance(1804996186, false, Fragment4And7PitchLambda3.INSTANCE);
    public static Function2 lambda4 = ComposableLambdaKt.composableLambdaInstance(-816730979, false, Fragment4And7PitchLambda4.INSTANCE);
    public static Function2 lambda5 = ComposableLambdaKt.composableLambdaInstance(893919868, false, Fragment4And7PitchLambda5.INSTANCE);
    public static Function2 lambda6 = ComposableLambdaKt.composableLambdaInstance(-1690396581, false, Fragment4And7PitchLambda6.INSTANCE);

    /**
     * The fields are public and not final, so each getter returns whatever the field holds when it
     * is called.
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
