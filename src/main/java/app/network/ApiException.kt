package app.network

/**
 * A server answer whose success flag is false: its code, the toast text to show and the detail
 * message.
 */
class ApiException(val code: Int, val toast: String?, val detail: String?) : Exception(detail)
