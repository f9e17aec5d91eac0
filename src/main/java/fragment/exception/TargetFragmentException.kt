package fragment.exception

import androidx.fragment.app.Fragment

/**
 * An Exception that is thrown when the target fragment of a Fragment is requested.
 */
class TargetFragmentException internal constructor(fragment: Fragment) :
        FragmentLookupException(fragment, "Attempting to get target fragment from fragment $fragment")
