/*
 * A selectable list item. Its name setter derives a pinyin spelling and an uppercase index letter.
 * Its ordering places lettered items, sorted by pinyin, before items filed under '#'.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select.bean

import df.jky.pda.util.Cn2Spell

import java.util.Locale

open class SelectBean : Comparable<SelectBean> {

    var itemName: String? = null
        set(value) {
            field = value
            pinyin = Cn2Spell.getPinYin(value ?: "")
            if (pinyin?.isNotEmpty() == true) {
                val firstLetter = pinyin!!.substring(0, 1).uppercase(Locale.getDefault())
                // Only A to Z become the index letter. Any other leading character, or an empty
                // pinyin, files the item under '#'.
                if (firstLetter.matches(Regex("[A-Z]"))) {
                    this.firstLetter = firstLetter
                } else {
                    this.firstLetter = "#"
                }
            } else {
                this.firstLetter = "#"
            }
        }
    private var pinyin: String? = null
    var firstLetter : String? = null
    var isCheck = false

    override fun compareTo(other: SelectBean): Int {
        val compareTo: Int
        // '#' sorts after any other letter, so compareTo returns 1 for '#' against 'B'. Two
        // lettered items, or two '#' items, are compared by pinyin ignoring case.
        if (("#" == this.firstLetter) && ("#" != other.firstLetter)) {
            compareTo = 1
        } else if (("#" != this.firstLetter) && ("#" == other.firstLetter)) {
            compareTo = -1
        } else {
            compareTo = (pinyin ?: "").compareTo(other.pinyin ?: "", true)
        }
        return compareTo
    }
}
