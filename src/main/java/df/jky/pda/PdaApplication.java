package df.jky.pda;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.gson.Gson;

import df.jky.pda.auth.AuthManager;
import df.jky.pda.common.uploadlog.UploadLogManager;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.router.base.BaseApplication;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.util.ContextHelper;
import df.jky.pda.util.HostUtil;

/**
 * The app's Application: hands the context to the shared helpers, points HTTP at the stored host and
 * starts the managers that listen for the whole life of the process. WorkManager (CheckVersionWorker) starts
 * on demand with its default configuration.
 */
public class PdaApplication extends BaseApplication implements Configuration.Provider {

    @Override
    public void onCreate() {
        // The caches read their SharedPreferences through this context, and initHttp reads the host from them.
        ContextHelper.setContext(this);
        GsonUtil.init(new Gson());
        super.onCreate();
        if (isAppMainProcess(this)) {
            RealmUtil.initRealm(this);
            AuthManager.init(this);
            UploadLogManager.init(this);
            UserEventManager.getInstance().init(this);
        }
    }

    @Override
    public void initHttp() {
        HostUtil.setHostUrl();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
