package viewstate

/** What a LoadingView shows. */
enum class ShowType { LOADING, DATA, EMPTY, ERROR }
