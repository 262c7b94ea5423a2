/*
 * Describes a page whose calls RequestManager groups under getPageTag when isManagerRequest is
 * true.
 */
package df.jky.pda.router.net.lifecycle;

import androidx.lifecycle.MutableLiveData;

public interface IManagerRequest {

    MutableLiveData<Boolean> getbShowProgress();

    String getPageTag();

    boolean isManagerRequest();
}
