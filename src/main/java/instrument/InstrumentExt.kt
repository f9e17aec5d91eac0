/*
 * Gives the InstrumentChecker tests an extension form on nullable instrument strings, so call
 * sites read key.isGuzheng(); each function only forwards its receiver, or nothing, and returns
 * the checker's answer.
 */
package instrument

import app.instrument.InstrumentChecker

fun String?.isGuzheng(): Boolean = InstrumentChecker.isGuzheng(this)

fun String?.isGuqin(): Boolean = InstrumentChecker.isGuqin(this)

fun String?.isYangqin(): Boolean = InstrumentChecker.isYangqin(this)

fun String?.isSheng(): Boolean = InstrumentChecker.isSheng(this)

fun String?.isSuona(): Boolean = InstrumentChecker.isSuona(this)

fun String?.isXun(): Boolean = InstrumentChecker.isXun(this)

fun String?.isZhudi(): Boolean = InstrumentChecker.isZhudi(this)

fun String?.isDongxiao(): Boolean = InstrumentChecker.isDongxiao(this)

fun isGuzhengApp(): Boolean = InstrumentChecker.isGuzhengApp()

fun isGuqinApp(): Boolean = InstrumentChecker.isGuqinApp()

fun getInstrumentFromPackage(): String = InstrumentChecker.getInstrumentFromPackage()
