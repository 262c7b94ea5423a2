/*
 * Exposes the one RecyclerView a language-setting screen must provide.
 */
package df.jky.pda.view

import androidx.recyclerview.widget.RecyclerView

import df.jky.pda.router.base.AppBaseView

interface LanguageSetView: AppBaseView {
    val recyclerView:RecyclerView
}
