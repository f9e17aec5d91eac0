package fragment.exception

import androidx.fragment.app.Fragment

/**
 * An Exception that is thrown when there is something wrong with how a [Fragment] is used.
 */
abstract class FragmentException(
        /** The Fragment that caused this exception. */
        val fragment: Fragment,
        message: String?
) : RuntimeException(message)
