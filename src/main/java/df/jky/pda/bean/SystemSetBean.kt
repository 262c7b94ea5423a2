/*
 * Mutable data record pairing two Int fields with a code string defaulting to empty.
 */
package df.jky.pda.bean

data class SystemSetBean(var label: Int,
                         var icon: Int,
                         var code: String = "") {
}
