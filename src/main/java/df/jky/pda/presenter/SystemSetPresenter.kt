/*
 * Fills the view's ListView with ten fixed setting entries and starts the matching activity when
 * one is tapped. Each SystemSetBean carries a title string, an icon and a code. init() hands the
 * list to SystemSetAdapter, and the click listener reads the code at the tapped position. The list
 * order decides what shows where, while the code alone decides the target.
 */
package df.jky.pda.presenter

import android.content.Intent

import df.jky.pda.R
import df.jky.pda.activity.LanguageSettingsActivity
import df.jky.pda.activity.NotificationSetActivity
import df.jky.pda.activity.PingNetWorkActivity
import df.jky.pda.activity.SetPcActivity
import df.jky.pda.activity.SetSpeechActivity
import df.jky.pda.activity.SpecialSettingsActivity
import df.jky.pda.activity.WavePickingTypeSetActivity
import df.jky.pda.adapter.SystemSetAdapter
import df.jky.pda.bean.SystemSetBean
import df.jky.pda.common.cpclprint.activity.BtActivity
import df.jky.pda.common.goodsconfig.GoodsAttrSetActivity
import df.jky.pda.rfid.RFIDSetActivity
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.view.SystemSetView

/**
 * 系统设置: lists the settings screens and opens the one tapped.
 */
class SystemSetPresenter : BasePresenter<SystemSetView>() {

    /**
     * Order here is the order on screen. A new entry needs a new code constant and a branch in the
     * when below, or it falls through to the else branch.
     */
    private val settings = arrayListOf(
        SystemSetBean(R.string.app_language, R.mipmap.app_ic_set_language, CODE_LANGUAGE),
        SystemSetBean(R.string.app_system_set_notity, R.mipmap.app_ic_set_notification, CODE_NOTIFICATION),
        SystemSetBean(R.string.app_system_set_speaker, R.mipmap.app_ic_set_speech, CODE_SPEECH),
        SystemSetBean(R.string.app_picking_method_set, R.mipmap.app_ic_set_wave_pick, CODE_WAVE_PICK),
        SystemSetBean(R.string.app_setpc_title, R.mipmap.app_ic_set_pc, CODE_PC_PRINT),
        SystemSetBean(R.string.common_bluetooth_printing, R.mipmap.app_ic_set_bt_print, CODE_BT_PRINT),
        SystemSetBean(R.string.rfid_rfid_set_title, R.mipmap.app_ic_set_rfid, CODE_RFID),
        SystemSetBean(R.string.common_goods_attr_set, R.mipmap.app_ic_set_goods_attr, CODE_GOODS_ATTR),
        SystemSetBean(R.string.app_system_set_ping_netword, R.mipmap.app_ic_check_net, CODE_PING),
        SystemSetBean(R.string.app_special_setting, R.mipmap.app_ic_set_special, CODE_SPECIAL)
    )

    override fun init() {
        val activity = view.activity
        view.listView.adapter = SystemSetAdapter(activity, settings)
        view.listView.setOnItemClickListener { _, _, position, _ ->
            val target = when (settings[position].code) {
                CODE_LANGUAGE -> LanguageSettingsActivity::class.java
                CODE_NOTIFICATION -> NotificationSetActivity::class.java
                CODE_SPEECH -> SetSpeechActivity::class.java
                CODE_WAVE_PICK -> WavePickingTypeSetActivity::class.java
                CODE_PC_PRINT -> SetPcActivity::class.java
                CODE_BT_PRINT -> BtActivity::class.java
                CODE_RFID -> RFIDSetActivity::class.java
                CODE_GOODS_ATTR -> GoodsAttrSetActivity::class.java
                CODE_PING -> PingNetWorkActivity::class.java
                else -> SpecialSettingsActivity::class.java
            }
            activity.startActivity(Intent(activity, target))
        }
    }

    /**
     * The codes must stay distinct, or the when in init() would take the first matching branch for
     * both entries.
     */
    companion object {
        const val CODE_LANGUAGE = "language"
        const val CODE_NOTIFICATION = "notification"
        const val CODE_SPEECH = "speech"
        const val CODE_WAVE_PICK = "wavePickingType"
        const val CODE_PC_PRINT = "pcPrint"
        const val CODE_BT_PRINT = "btPrint"
        const val CODE_RFID = "rfid"
        const val CODE_GOODS_ATTR = "goodsAttr"
        const val CODE_PING = "ping"
        const val CODE_SPECIAL = "special"
    }
}
