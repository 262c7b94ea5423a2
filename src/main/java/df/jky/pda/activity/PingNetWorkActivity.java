/*
 * Pings the server host repeatedly and lists one line per result. init takes the cached host, or
 * HostUtil.host() when that is empty, and reduces it to a bare address with processIp. Each resume
 * clears the list, starts one PingTask and starts a Handler loop that checks every 1500 ms. When
 * the previous task has finished or was cancelled, the loop starts the next one. doPing cancels
 * any live task before creating a new one. onPause stops the loop and cancels the task. PingTask
 * pings off the main thread with a 5 second timeout and appends a formatted line in onPostExecute.
 */
package df.jky.pda.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;

import df.jky.pda.R;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.util.HostUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PingNetWorkActivity extends BaseActivity {

    /**
     * host按协议分隔符拆分后应得到的段数
     */
    private static final int SPLIT_SIZE = 2;
    /**
     * 保存数据时先按照url分割再按照port分割拿到ip
     */
    private static final String HTTP_STR = "://";
    /**
     * Separator between address and port, removed in processIp.
     */
    private static final String PORT_STR = ":";
    private RecyclerView recyclerView;
    private String host;
    /**
     * 存数据控制显示顺序
     */
    private final List<String> mList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private PingTask mPingTask;
    private static final int DELAY_MILLIS = 1500;

    private static final int TIME_OUT_MILLIS = 5 * 1000;

    /**
     * 定时检查上一个任务是否已结束的消息
     */
    private static final int MSG_WHAT = 0;

    /**
     * Polls instead of chaining from onPostExecute. A cancelled AsyncTask never reaches
     * onPostExecute, so its executed flag stays false, and only the isCancelled check lets the
     * loop replace it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //上一个任务已完成或已取消时重新发起ping
            boolean isSkipTask = mPingTask != null && (mPingTask.isCancelled() || mPingTask.isExecuted());
            if (isSkipTask) {
                mPingTask = null;
                doPing();
            }
            //1500毫秒后回来检查情况
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, DELAY_MILLIS);
        }
    };

    @Override
    public void init() {
        setTitleText(R.string.app_system_set_ping_netword);
        recyclerView = findViewById(R.id.recyclerView);
        TextView pingTip = findViewById(R.id.pingTip);
        host = DFCacheHelper.getCurHost();
        // Falls back to the built-in host when none has been cached.
        if (TextUtils.isEmpty(host)) {
            host = HostUtil.host();
        }
        host = processIp(host);
        pingTip.setText(String.format("Ping %s", host));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_ping, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.pingResultText, item);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 原始host exp:https://203.0.113.10:8080/pda
     * url中已有端口号处理成203.0.113.10
     */
    private String processIp(String originIp) {
        String[] split = originIp.split(HTTP_STR);
        if (split.length == SPLIT_SIZE) {
            originIp = split[1];
            int indexOf = originIp.indexOf("/");
            // A "/" at index 0 is not cut, because the condition is greater than zero.
            if (indexOf > 0) {
                originIp = originIp.substring(0, indexOf);
            }
            if (originIp.contains(PORT_STR)) {
                originIp = originIp.split(PORT_STR)[0];
            }
        }
        return originIp;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_ping_network;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts with an empty result list.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        // Schedules the first poll, while doPing below starts a ping at once instead of waiting
        // 1500 ms.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT, DELAY_MILLIS);
        doPing();
    }

    private void doPing() {
        if (mPingTask != null && !mPingTask.isCancelled()) {
            mPingTask.cancel(true);
        }
        mPingTask = null;
        mPingTask = new PingTask(host);
        mPingTask.execute();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removing all messages breaks the self-rescheduling loop until the next onResume posts a
        // new one.
        mHandler.removeCallbacksAndMessages(null);
        // Exceptions while cancelling are only printed, so onPause always completes.
        try {
            Ping.onAddress(host).cancel();
            if (mPingTask != null && !mPingTask.isCancelled()) {
                mPingTask.cancel(true);
            }
            mPingTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PingTask extends AsyncTask<Void, Void, PingResult> {
        private final String host;
        /**
         * Set only in onPostExecute, which a cancelled task never reaches.
         */
        private boolean executed;
        /**
         * 限制屏幕显示的数量，不能一直加 除非手动清理
         */
        private static final int SHOW_LIST_SIZE = 14;

        @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
        private PingTask(String host) {
            this.host = host;
            this.executed = false;
        }

        @Override
        protected PingResult doInBackground(Void... params) {
            PingResult pingResult;
            try {
                // On any exception a PingResult is built by hand with isReachable false and the
                // exception message. onPostExecute therefore still gets a result. Its address is
                // null when the host name cannot be resolved.
                pingResult = Ping.onAddress(host).setTimeOutMillis(TIME_OUT_MILLIS).doPing();
            } catch (Exception e) {
                e.printStackTrace();
                InetAddress address = null;
                try {
                    address = InetAddress.getByName(host);
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }
                pingResult = new PingResult(address);
                pingResult.isReachable = false;
                pingResult.error = e.getMessage();
            }
            return pingResult;

        }

        @Override
        protected void onPostExecute(final PingResult pingResult) {
            // Trimming happens before the add. With 15 entries, one is removed and one added, so
            // the list never grows beyond 15 lines.
            if (mList.size() > SHOW_LIST_SIZE) {
                mList.remove(0);
            }
            // A null result still gets the trimming above but adds no line and leaves executed
            // false.
            if (pingResult == null) {
                return;
            }
            if (pingResult.isReachable()) {
                try {
                    // Takes the second line of the first block of the ping output, the per-reply
                    // line, and deletes the text from "icmp" up to "ttl". For example, "64 bytes
                    // from h: icmp_seq=1 ttl=64 time=2 ms" becomes "64 bytes from h: ttl=64 time=2
                    // ms". If the output has fewer lines, the exception path shows the full output
                    // instead.
                    String time = pingResult.fullString.split("\n\n")[0].split("\n")[1];
                    int startIndex = time.indexOf("icmp");
                    int endIndex = time.indexOf("ttl");
                    if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                        time = time.replace(time.substring(startIndex, endIndex), "");
                    }
                    mList.add(time);
                } catch (Exception e) {
                    mList.add(pingResult.fullString);
                }
            } else {
                // Unreachable results show the timeout text plus the error, or "Unknown Error"
                // when the error is empty.
                String timeout = getString(R.string.net_connect_timeout) + ":" + (TextUtils.isEmpty(pingResult.error) ? "Unknown Error" : pingResult.error);
                mList.add(timeout);
            }
            mAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(mList.size());
            // Marks the task finished so the next poll starts a new ping.
            executed = true;
        }

        boolean isExecuted() {
            return executed;
        }
    }

}
