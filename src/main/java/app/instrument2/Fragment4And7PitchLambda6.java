package app.instrument2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.mirinia.BaseTurnerWidgetKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stateless body. Only INSTANCE is used, and it is wrapped once by the holder's lambda6.
 */
final class Fragment4And7PitchLambda6 implements Function2 {
    public static final Fragment4And7PitchLambda6 INSTANCE = new Fragment4And7PitchLambda6();

    Fragment4And7PitchLambda6() {
    }

    /**
     * The body runs unless bits 0-1 of $changed equal 2 and $composer.getSkipping() holds. Any other low-bit
     * value always runs it.
     */
    public final void content(Composer $composer, int $changed) {
        // Skip when nothing changed and the composer allows skipping
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // This key must stay equal to the one lambda6 is registered with in the holder.
                ComposerKt.traceEventStart(-1690396581, $changed, -1, "com.obbedor.base.app.instrument.play.ComposableSingletons$Fragment4And7PitchViewModelKt.lambda-6.<anonymous> (Fragment4And7PitchViewModel.kt:61)");
            }
            // These arguments match every other body in this package, so they all render the same
            // content.
            BaseTurnerWidgetKt.showValueContent(null, false, false, 0.0f, false, $composer, 6, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a Number, or the casts throw ClassCastException.
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
