package fragment.exception

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * An Exception that is thrown when the <fragment> tag is used to add a Fragment to a container.
 */
class FragmentContainerException(fragment: Fragment, private val container: ViewGroup?) :
        FragmentException(fragment, "Attempting to use <fragment> tag to add fragment $fragment to " +
                "container $container")
