/*
 * Exposes a serial number and whether it is marked as checked for preview.
 */
package df.jky.pda.dialog.bean;

public interface ISerialBean {

    String getSerialNo();

    boolean isPreviewChecked();

}
