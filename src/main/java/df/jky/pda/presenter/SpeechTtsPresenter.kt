/*
 * Binds the speech settings screen. init() reads the stored TtsSetBean, sets each control from it
 * and attaches listeners. Changes to speech on/off, rate and engine update the ttsSet held here
 * and go through applySettings(), which stores it, releases DFSpeeckUtil and initialises it again
 * from what was stored. The push-message toggle is stored on its own and does not rebuild the
 * engine. The test button speaks the typed text, or a default phrase when the field is empty.
 */
package df.jky.pda.presenter

import android.text.TextUtils
import android.view.View
import android.widget.SeekBar

import df.jky.pda.R
import df.jky.pda.common.util.DialogUtil
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.cache.TtsSetCache
import df.jky.pda.router.speech.DFSpeeckUtil
import df.jky.pda.router.speech.bean.TtsCfg
import df.jky.pda.router.speech.bean.TtsSetBean
import df.jky.pda.view.SpecchView

/**
 * 语音设置: speech on/off, push-message speech, speaking rate, speech engine and a test phrase.
 * Every change is stored through TtsSetCache and the engine is rebuilt with the new settings.
 */
class SpeechTtsPresenter : BasePresenter<SpecchView>() {

    /**
     * Working copy loaded in init(). Listeners change it, and applySettings() writes it back
     * whole.
     */
    private lateinit var ttsSet: TtsSetBean

    override fun init() {
        ttsSet = TtsSetCache.getTtsSet()
        val v = view

        if (ttsSet.isOpenSpeech) v.btnOpenSpeech.setToggleOn() else v.btnOpenSpeech.setToggleOff()
        // The rate, engine and test controls are hidden while speech is off.
        v.layoutSpeech.visibility = if (ttsSet.isOpenSpeech) View.VISIBLE else View.GONE
        v.btnOpenSpeech.setOnToggleChanged { on ->
            TtsSetCache.putOpenSpeech(on)
            ttsSet.isOpenSpeech = on
            v.layoutSpeech.visibility = if (on) View.VISIBLE else View.GONE
            applySettings()
        }

        if (TtsSetCache.getPushMessage()) v.btnPushMessage.setToggleOn() else v.btnPushMessage.setToggleOff()
        v.btnPushMessage.setOnToggleChanged { on -> TtsSetCache.putPushMessage(on) }

        // The stored rate is matched exactly against RATES. A value not in the table is shown as
        // the General step (index 2), while ttsSet keeps the stored value until the bar is
        // released.
        val rateIndex = RATES.indexOfFirst { it == ttsSet.speakingRate }.let { if (it < 0) GENERAL_INDEX else it }
        // Progress runs from 0 to 4, one step per RATES entry, so progress indexes RATES and
        // RATE_NAMES directly.
        v.seekBar.max = RATES.size - 1
        v.seekBar.progress = rateIndex
        v.tvSpeechSpeed.text = getString(RATE_NAMES[rateIndex])
        v.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only the label follows the drag. The rate is saved and the engine rebuilt once,
                // on release.
                v.tvSpeechSpeed.text = getString(RATE_NAMES[progress])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                ttsSet.speakingRate = RATES[seekBar.progress]
                ttsSet.speakingRateName = getString(RATE_NAMES[seekBar.progress])
                applySettings()
            }
        })

        // Any package other than XUN_FEI_1, including null, is shown as engine 1.
        v.tvSpeechAnnouncer.text = engineName(ttsSet.packageName)
        v.layoutSpeechAnnouncer.setOnClickListener { anchor ->
            val names = ENGINES.map { engineName(it) }
            DialogUtil.popupWindow(names, anchor) { position ->
                ttsSet.packageName = ENGINES[position]
                ttsSet.engineName = names[position]
                v.tvSpeechAnnouncer.text = names[position]
                applySettings()
            }
        }

        v.btnSpeechTest.setOnClickListener {
            val text = v.etSpeechText.text.toString()
            DFSpeeckUtil.speeck(if (TextUtils.isEmpty(text)) getString(R.string.app_speech_test_text) else text)
        }
    }

    private fun engineName(packageName: String?): String =
        getString(if (TtsCfg.XUN_FEI_1 == packageName) R.string.app_speech_engine_2 else R.string.app_speech_engine_1)

    /**
     * Stores the settings and rebuilds the engine so the next prompt uses them.
     */
    private fun applySettings() {
        TtsSetCache.putTtsSet(ttsSet)
        // The previous engine is released before initTts runs. initTts reads the settings back
        // from the cache rather than from ttsSet.
        DFSpeeckUtil.release()
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet())
    }

    companion object {
        /**
         * RATES and RATE_NAMES are parallel: index i of one matches index i of the other, and
         * GENERAL_INDEX points at GENERAL in both.
         */
        private val RATES = floatArrayOf(TtsSetCache.VERY_SLOW, TtsSetCache.SLOWER, TtsSetCache.GENERAL, TtsSetCache.FASTER, TtsSetCache.QUICKLY)
        private val RATE_NAMES = intArrayOf(R.string.app_speech_rate_very_slow, R.string.app_speech_rate_slower,
            R.string.app_speech_rate_general, R.string.app_speech_rate_faster, R.string.app_speech_rate_quickly)
        private val ENGINES = arrayOf(TtsCfg.XUN_FEI, TtsCfg.XUN_FEI_1)
        private const val GENERAL_INDEX = 2
    }
}
