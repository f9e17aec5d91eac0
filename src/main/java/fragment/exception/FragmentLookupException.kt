/*
 * Abstract base for lookup failures, extended by TargetFragmentException.
 */
package fragment.exception

import androidx.fragment.app.Fragment

abstract class FragmentLookupException(fragment: Fragment, message: String?) :
        FragmentException(fragment, message)
