/*
 * Checked IOException that carries only a message string.
 */
package df.jky.pda.common.cpclprint.base64;

import java.io.IOException;

public class CEFormatException extends IOException {
   /**
    * A fixed serial version keeps serialized instances compatible.
    */
   static final long serialVersionUID = -7139121221067081482L;

   public CEFormatException(String message) {
      super(message);
   }
}
