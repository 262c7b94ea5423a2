/*
 * Holds a Realm record that pairs a string id with a string data payload. The public methods go
 * through realmGet$/realmSet$ so that a proxy can supply managed storage in place of the plain
 * fields.
 */
package df.jky.pda.common.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.df_jky_pda_common_bean_realmbean_RealmDataBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class RealmDataBean extends RealmObject implements df_jky_pda_common_bean_realmbean_RealmDataBeanRealmProxyInterface {

    /**
     * Primary key: a second bean with the same id cannot be kept as a separate row.
     */
    @PrimaryKey
    private String id;

    private String data;

    public RealmDataBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Context injection runs before the two realmSet$ calls, so a proxy instance already has its
     * context when the values are written.
     */
    public RealmDataBean(String id, String data) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$data(data);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
