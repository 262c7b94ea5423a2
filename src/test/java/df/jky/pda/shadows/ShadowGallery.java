package df.jky.pda.shadows;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The handheld's picture gallery: Robolectric's image decoder cannot read a saved picture back (the platform's
 * insertImage decodes it), so the gallery takes it as a device would.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowGallery {
    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
        return "content://media/external/images/media/1";
    }
}
