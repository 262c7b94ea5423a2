/*
 * Exposes the speech settings screen's widgets through SpecchView: each overridden property has
 * only a getter that reads viewBinding when accessed, so it holds no widget reference of its own.
 * getPresenter supplies a SpeechTtsPresenter, and init only sets the title. Everything else the
 * widgets do is left to code outside this class.
 */
package df.jky.pda.activity

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.zcw.togglebutton.ToggleButton

import df.jky.pda.R
import df.jky.pda.databinding.AppActivitySetSpeechBinding
import df.jky.pda.presenter.SpeechTtsPresenter
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BaseViewBindingActivity
import df.jky.pda.view.SpecchView

/**
 * <pre>
 *     desc  : 语音设置.
 *
 * </pre>
 */
class SetSpeechActivity : BaseViewBindingActivity<AppActivitySetSpeechBinding>(), SpecchView {
    /**
     * Getters with no backing field: accessing any of these before viewBinding is ready fails
     * instead of returning a stale view.
     */
    override val seekBar: SeekBar
        get() = viewBinding.seekBar
    override val etSpeechText: EditText
        get() = viewBinding.etSpeechText
    override val btnSpeechTest: AppCompatButton
        get() = viewBinding.btnSpeechTest
    override val tvSpeechAnnouncer: TextView
        get() = viewBinding.tvSpeechAnnouncer
    override val layoutSpeechSpeed: LinearLayout
        get() = viewBinding.layoutSpeechSpeed
    override val tvSpeechSpeed: TextView
        get() = viewBinding.tvSpeechSpeed
    override val layoutSpeechAnnouncer: LinearLayout
        get() = viewBinding.layoutSpeechAnnouncer
    override val btnOpenSpeech: ToggleButton
        get() = viewBinding.btnOpenSpeech
    override val layoutSpeech: LinearLayout
        get() = viewBinding.layoutSpeech

    override val btnPushMessage: ToggleButton
        get() = viewBinding.btnPushMessage

    /**
     * Builds a new presenter on every call; a caller needing one shared instance must keep the
     * result.
     */
    override fun getPresenter(): BasePresenter<*> {
        return SpeechTtsPresenter()
    }

    override fun init() {
     setTitleText(getString(R.string.app_system_set_speaker))
    }
}
