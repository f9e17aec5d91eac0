/*
 * Checks that normalizeKey keeps plain note names and turns a sharp name into a text holding both
 * a sharp and a flat sign.
 */
package app.pitch3

import org.junit.Assert.assertEquals
import org.junit.Test

class NoteNameNormalizerTest {
    @Test
    fun plainNamesStayAndAccidentalsBecomePairs() {
        assertEquals("a1", NoteNameNormalizer.normalizeKey("a1"))
        val paired = NoteNameNormalizer.normalizeKey("♯c1")
        assert(paired.contains("♯") && paired.contains("♭")) { paired }
    }
}
