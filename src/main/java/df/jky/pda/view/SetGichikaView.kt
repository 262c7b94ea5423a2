/*
 * Declares the widgets a SetGichika screen exposes: a ToggleButton, a host TextView, a
 * ScanEditText with a check button, and a RecyclerView.
 */
package df.jky.pda.view

import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.zcw.togglebutton.ToggleButton

import df.jky.pda.router.base.AppBaseView
import df.jky.pda.router.widget.ScanEditText

interface SetGichikaView : AppBaseView {
    val toggleButton: ToggleButton
    val tvHost: TextView
    val scanEditText: ScanEditText
    val btnCheck: AppCompatButton
    val recyclerView: RecyclerView
}
