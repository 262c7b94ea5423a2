/*
 * Holds one assist-menu row: its label text, drawable icon and dispatch code.
 */
package df.jky.pda.activity

import androidx.annotation.DrawableRes

data class AssistFuncBean(
    val label: String,
    @DrawableRes
    val icon: Int,
    val code: String = ""
)
