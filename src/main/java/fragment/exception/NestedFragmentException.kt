package fragment.exception

import androidx.fragment.app.Fragment

/**
 * An Exception that is thrown when a Fragment is nested within the view of a parent Fragment
 * without using the parent's childFragmentManager.
 */
class NestedFragmentException internal constructor(
        fragment: Fragment,
        private val expectedParentFragment: Fragment,
        private val containerId: Int
) : FragmentException(fragment, "Attempting to nest fragment $fragment within the view of " +
        "parent fragment $expectedParentFragment via container with ID $containerId without " +
        "using parent's childFragmentManager")
