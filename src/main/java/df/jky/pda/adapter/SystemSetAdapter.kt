/*
 * Lets a list widget show system settings entries, one row per SystemSetBean. New rows are
 * inflated and their icon and text views are cached in a ViewHolder tag. Recycled rows skip
 * findViewById, and each row's icon and label are rebound from the bean at that position.
 */
package df.jky.pda.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import df.jky.pda.R
import df.jky.pda.bean.SystemSetBean

/**
 * <pre>
 *     desc  : 系统设置
 *
 * </pre>
 */
class SystemSetAdapter(val context: Context, val list: List<SystemSetBean>) :
    BaseAdapter() {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder?
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_item_system_set, parent, false)
            val ivImage = view.findViewById<ImageView>(R.id.iv_image)
            val tvText = view.findViewById<TextView>(R.id.tv_text)
            holder = ViewHolder(ivImage, tvText)
            view.tag = holder
        } else {
            view = convertView
            // If the tag is not a ViewHolder, the cast gives null and the recycled row keeps
            // whatever it showed before.
            holder = view.tag as? ViewHolder
        }
        holder?.let {
            val bean = list[position]
            it.icon.setImageResource(bean.icon)
            // setText is called with the bean's label as is, whatever overload its type selects.
            it.label.setText(bean.label)
        }
        return view
    }

    override fun getItem(position: Int): SystemSetBean {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so inserting an entry shifts the id of every later row.
        return position.toLong()
    }

    data class ViewHolder(val icon: ImageView, val label: TextView)

}
