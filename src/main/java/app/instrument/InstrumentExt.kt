/*
 * Top-level aliases of InstrumentChecker checks. isGuzhengApp here tests a given key, not this
 * app's flavour.
 */
package app.instrument

fun isGuzhengApp(name: String?): Boolean = InstrumentChecker.isGuzheng(name)

fun isPipa(name: String?): Boolean = InstrumentChecker.isPipa(name)

fun isWindInstrument(name: String?): Boolean = InstrumentChecker.isWindInstrument(name)
