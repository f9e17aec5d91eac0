package fragment.exception

import androidx.fragment.app.Fragment

/**
 * An Exception that is thrown when the retain instance of a Fragment is requested.
 */
class RetainInstanceException internal constructor(fragment: Fragment) :
        FragmentStateException(fragment, "Attempting to get retain instance for fragment $fragment")
