/*
 * Declares the widgets a speech-setting screen exposes: two ToggleButtons, layouts for the speech,
 * speed and announcer sections, a SeekBar with its speed label, and a text field with a test
 * button.
 */
package df.jky.pda.view

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.zcw.togglebutton.ToggleButton

import df.jky.pda.router.base.AppBaseView

interface SpecchView: AppBaseView {
    val btnOpenSpeech:ToggleButton
    val btnPushMessage:ToggleButton
    val layoutSpeech:LinearLayout
    val layoutSpeechSpeed:LinearLayout
    val layoutSpeechAnnouncer:LinearLayout
    val tvSpeechSpeed:TextView
    val seekBar:SeekBar
    val tvSpeechAnnouncer:TextView
    val etSpeechText:EditText
    val btnSpeechTest:AppCompatButton
}
