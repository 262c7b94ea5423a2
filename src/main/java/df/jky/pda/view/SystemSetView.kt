/*
 * Exposes the one ListView a system-settings screen must provide.
 */
package df.jky.pda.view

import android.widget.ListView

import df.jky.pda.router.base.AppBaseView

interface SystemSetView : AppBaseView {
    val listView:ListView
}
