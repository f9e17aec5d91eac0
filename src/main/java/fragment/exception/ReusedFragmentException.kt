package fragment.exception

import androidx.fragment.app.Fragment

/**
 * An Exception that is thrown when a Fragment is reused with a previous ID.
 */
class ReusedFragmentException internal constructor(
        fragment: Fragment,
        private val previousFragmentId: String
) : FragmentException(fragment, "Attempting to reuse fragment $fragment with previous ID " +
        previousFragmentId)
