/*
 * Abstract base for state failures, extended by RetainInstanceException.
 */
package fragment.exception

import androidx.fragment.app.Fragment

abstract class FragmentStateException(fragment: Fragment, message: String?) :
        FragmentException(fragment, message)
