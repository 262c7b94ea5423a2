package df.jky.pda.router.bean;

/**
 * An event contract exposing a numeric code and a message string.
 */
public interface IMessageEvent {
    int getCode();

    String  getMsg();
}
