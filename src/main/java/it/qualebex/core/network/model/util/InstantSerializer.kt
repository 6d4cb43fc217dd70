package it.qualebex.core.network.model.util

import N4.k
import vb.a_2
import xb.e_2
import yb.c_2
import yb.d_2

object InstantSerializer : a_2<tb.d_2> {
    override val descriptor: e_2 =
        k.f("Instant")

    override fun serialize(encoder: d_2, value: tb.d_2) {
        value.toString()
        encoder.a()
    }

    /**
     * The value is read back as one string and handed to tb.d_2.a, the same type the descriptor
     * names "Instant".
     */
    override fun deserialize(decoder: c_2): tb.d_2 {
        val text = decoder.m()
        return tb.d_2.a(text)
    }
}
