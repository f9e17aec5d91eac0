/*
 * An empty Fragment with no layout, state or behaviour of its own.
 */
package com.obbedor.base.app.instrument.play.main

import androidx.fragment.app.Fragment

class TempFragment:Fragment() {
}
