/*
 * Exposes the one RecyclerView a special-settings screen must provide.
 */
package df.jky.pda.view

import androidx.recyclerview.widget.RecyclerView

import df.jky.pda.router.base.AppBaseView

interface SpecialSetView:AppBaseView{
    val recyclerView: RecyclerView
}
