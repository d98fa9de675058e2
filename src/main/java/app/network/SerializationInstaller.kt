package app.network

import app.serialization.JsonSerializer
import cg.i_2
import ig.f_2
import ng.e_2
import yg.g_2
import yg.m0_2

/**
 * Registers the converter for two content types and sets the default content type.
 */
fun i_2<*>.installSerializer(jsonSerializer: JsonSerializer) {
    l(e_2.i()) {
        Dg.b_2.a_2.b(this, g_2.f.a(), jsonSerializer.converter, null, 4, null)
        Dg.b_2.a_2.b(this, g_2.a_2.a.a(), jsonSerializer.converter, null, 4, null)
    }
    l(f_2.b) {
        m0_2.f(this, g_2.a_2.a.a())
    }
}

/**
 * Identical to installSerializer except that it uses the default converter.
 */
fun i_2<*>.installDefaultSerializer(jsonSerializer: JsonSerializer) {
    l(e_2.i()) {
        Dg.b_2.a_2.b(this, g_2.f.a(), jsonSerializer.defaultConverter, null, 4, null)
        Dg.b_2.a_2.b(this, g_2.a_2.a.a(), jsonSerializer.defaultConverter, null, 4, null)
    }
    l(f_2.b) {
        m0_2.f(this, g_2.a_2.a.a())
    }
}
