// Stand-in for the runtime of the tool that hid this module's strings: nothing is decoded here. A
// blank string gives the placeholder colour "#00000000" (transparent), so colour calls still parse.
package com.pelviren.ex

object StringDecoder {

    fun decode(s: String): String = s.ifBlank { "#00000000" }
}
