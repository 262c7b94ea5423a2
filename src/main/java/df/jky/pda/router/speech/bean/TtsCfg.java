package df.jky.pda.router.speech.bean;

/**
 * 描述： TTS
 */
public class TtsCfg {
    /**
     * 语音包名
     */
    public static final String XUN_FEI = "com.iflytek.speechcloud";
    /**
     * 语音包名
     */
    public static final String XUN_FEI_1 = "com.iflytek.speechsuite";
}
