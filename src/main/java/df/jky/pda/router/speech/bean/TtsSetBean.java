/*
 * Holds the speech settings that DFSpeeckUtil reads: the engine package passed to TextToSpeech,
 * the rate given to setSpeechRate, and the switch that gates speeck.
 */
package df.jky.pda.router.speech.bean;

/**
 * 描述： tts设置
 */
public class TtsSetBean {

    /**
     * 引擎包名
     */
    private String packageName;
    /**
     * 语速
     */
    private float speakingRate;
    /**
     * 引擎名称
     */
    private String engineName;
    /**
     * 语速名称
     */
    private String speakingRateName;

    /**
     * 是否打开语音
     */
    private boolean openSpeech;

    /**
     * openSpeech is not set here and starts false, so speech stays silent until
     * setOpenSpeech(true) is called.
     */
    public TtsSetBean(String packageName, float speakingRate, String engineName, String speakingRateName) {
        this.packageName = packageName;
        this.speakingRate = speakingRate;
        this.engineName = engineName;
        this.speakingRateName = speakingRateName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A new package name takes effect only when initTts builds the next engine.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public float getSpeakingRate() {
        return speakingRate;
    }

    /**
     * Changing the rate affects only engines created afterwards, because DFSpeeckUtil applies it
     * once, in initTts.
     */
    public void setSpeakingRate(float speakingRate) {
        this.speakingRate = speakingRate;
    }

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public String getSpeakingRateName() {
        return speakingRateName;
    }

    public void setSpeakingRateName(String speakingRateName) {
        this.speakingRateName = speakingRateName;
    }

    public boolean isOpenSpeech() {
        return openSpeech;
    }

    public void setOpenSpeech(boolean openSpeech) {
        this.openSpeech = openSpeech;
    }
}
