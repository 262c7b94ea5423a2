/*
 * Lets a parsed result object receive the full raw JSON response text.
 */
package df.jky.pda.router.net.bean;

/** 注入响应的原始json */
public interface IRawJson {

    void setRawJson(String rawJson);
}
