/*
 * Passes the instrument name with "Error" appended to InstrumentViewModel.
 */
package app.instrument2

class YueqiException(
    yueqiName: String,
) : InstrumentViewModel("${yueqiName}Error")
