/*
 * Binds a list of SelectBean items to rows of an alphabetic index list. Each row shows the item
 * name, a letter header on the first row of its letter group, and a divider when the next row is
 * in the same group. Row views are reused through a ViewHolder kept in the view's tag. Groups come
 * out contiguous only when the list is already sorted, for example by SelectBean's compareTo.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView

import java.util.Locale

import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.select.bean.SelectBean

class SortAdapter<T : SelectBean> : BaseAdapter {

    private val list: List<T>
    private val mContext: Context

    constructor(mContext: Context, list: List<T>) {
        this.mContext = mContext
        this.list = list
    }

    override fun getCount(): Int {
        return this.list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, arg2: ViewGroup): View {
        var holder: ViewHolder
        var view: View? = convertView
        val mContent = list[position]
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(this.mContext).inflate(R.layout.location_item_select_qc_item, null)
            holder.name = view!!.findViewById(R.id.tv_name)
            holder.catalog = view.findViewById(R.id.catalog)
            holder.checkBox = view.findViewById(R.id.checkbox)
            holder.line = view.findViewById(R.id.line)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // An item with a null firstLetter is grouped under '#'.
        val catalog = list[position].firstLetter ?: "#"
        //当前位置等于同分类首字母的第一个
        if (position == getPositionForSection(catalog)) {
            // With letters A, A, B, rows 0 and 2 show the headers A and B. Row 1 hides its header
            // because the first A is at row 0.
            holder.catalog?.visibility = View.VISIBLE
            holder.catalog?.text = getNotnullVal(mContent.firstLetter?.uppercase(Locale.getDefault()))
        } else {
            holder.catalog?.visibility = View.GONE
        }
        // The divider shows only when the next row has the same letter. In the A, A, B example,
        // row 0 shows it and row 1 hides it.
        if ((position + 1) < list.size) {
            if (list[position + 1].firstLetter == catalog) {
                holder.line?.visibility = View.VISIBLE
            } else {
                holder.line?.visibility = View.GONE
            }
        }
        holder.name?.text = getNotnullVal(list[position].itemName)
        // The checkbox is hidden but still takes isCheck, so a reused row carries the current
        // item's state.
        holder.checkBox?.visibility = View.GONE
        holder.checkBox?.isChecked = list[position].isCheck

        return view!!
    }

    class ViewHolder {
        var catalog: TextView? = null
        var name: TextView? = null
        var line: View? = null
        var checkBox: CheckBox? = null
    }

    /**
     * 查找该首字母第一次出现的位置，找不到返回-1。
     */
    private fun getPositionForSection(catalog: String): Int {
        // Scans linearly from the top on every getView call, so the first match is the group's
        // header row. Letters are compared ignoring case.
        val count = count
        if (count > 0) {
            var i = 0
            do {
                if (catalog.equals(list[i].firstLetter, true)) {
                    return i
                }
            } while (++i < count)
        }
        return -1
    }


}
