/*
 * Declares the widgets a PC-setting screen exposes: an ImageView named tvRefresh, a
 * SwipeRefreshLayout with a RecyclerView, and a service layout holding a connect-device TextView.
 */
package df.jky.pda.view

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import df.jky.pda.router.base.AppBaseView

interface SetPcView : AppBaseView {
    val tvRefresh:ImageView
    val swipeRefresh: SwipeRefreshLayout
    val recyclerViewPc:RecyclerView
    val layoutPcService:LinearLayout
    val tvConnectDevice:TextView
}
