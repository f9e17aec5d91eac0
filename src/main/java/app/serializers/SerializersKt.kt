/*
 * Top-level accessors that each return a fixed a_2 value read from a static member of a bh or xg
 * class, taking no arguments. Most are extensions on a type's companion, so callers write
 * Int.intDescriptor() or String.stringDescriptor(); the rest are plain functions. Being inline,
 * nearly all copy that field read into the call site.
 */
package app.serializers

import bh.a0_2
import bh.a1_2
import bh.b0_2
import bh.b1_2
import bh.c1_2
import bh.d1_2
import bh.d_2
import bh.e1_2
import bh.e_2
import bh.f0_2
import bh.f1_2
import bh.f_2
import bh.g1_2
import bh.g_2
import bh.h1_2
import bh.i1_2
import bh.i_2
import bh.j_2
import bh.l_2
import bh.m_2
import bh.n_2
import bh.s_2
import bh.t_2
import bh.w0_2
import bh.x0_2
import bh.x_2
import bh.y0_2
import bh.y_2
import bh.z0_2
import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import xg.a_2

/**
 * The only accessor not marked inline.
 */
fun String.Companion.stringDescriptor() : a_2 = y0_2.a

inline fun Duration.Companion.durationDescriptor() : a_2 = n_2.a

/**
 * Uuid is experimental, so the opt-in is needed to reference its companion.
 */
@OptIn(ExperimentalUuidApi::class)
inline fun Uuid.Companion.uuidDescriptor() : a_2 = i1_2.a

/**
 * Names bh.d_2 fully qualified, though d_2 is also imported.
 */
inline fun anyDescriptor() : a_2 = bh.d_2.c

inline fun listDescriptor() : a_2 = f_2.c

inline fun mapDescriptor() : a_2 = i_2.c

inline fun setDescriptor() : a_2 = l_2.c

inline fun collectionDescriptor() : a_2 = s_2.c

inline fun arrayDescriptor() : a_2 = x_2.c

inline fun nothingDescriptor() : a_2 = a0_2.c

inline fun emptyDescriptor() : a_2 = f0_2.a

inline fun pairDescriptor() : a_2 = w0_2.c

inline fun tripleDescriptor(): a_2 = z0_2.c

inline fun enumDescriptor() : a_2 = b1_2.c

inline fun nullableDescriptor() : a_2 = d1_2.c

inline fun objectDescriptor() : a_2 = f1_2.c

inline fun UByte.Companion.ubyteDescriptor() : a_2 = a1_2.a

inline fun UInt.Companion.uintDescriptor() : a_2 = c1_2.a

inline fun ULong.Companion.ulongDescriptor() : a_2 = e1_2.a

inline fun UShort.Companion.ushortDescriptor() : a_2 = g1_2.a

/**
 * Extends the Unit object itself rather than a companion, and reads field b instead of a or c.
 */
inline fun Unit.unitDescriptor() : a_2 = h1_2.b

inline fun Boolean.Companion.booleanDescriptor() : a_2 = e_2.a

inline fun Byte.Companion.byteDescriptor() : a_2 = g_2.a

inline fun Char.Companion.charDescriptor() : a_2 = j_2.a

inline fun Double.Companion.doubleDescriptor() : a_2 = m_2.a

inline fun Float.Companion.floatDescriptor() : a_2 = t_2.a

inline fun Int.Companion.intDescriptor() : a_2 = y_2.a

inline fun Long.Companion.longDescriptor() : a_2 = b0_2.a

inline fun Short.Companion.shortDescriptor() : a_2 = x0_2.a
