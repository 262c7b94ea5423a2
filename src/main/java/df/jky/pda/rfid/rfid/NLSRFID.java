/*
 * Drives a reader through com.nlscan.android.uhf.UHFManager, which sends tag results as a
 * broadcast instead of return values. Starting a read registers mResultReceiver. The receiver
 * passes the TagInfo array to mUIHandler, which converts each tag's PC and EPC bytes to hex and
 * calls the ReadCallBack. isSingleRead makes the receiver stop inventory and limits assesResult to
 * the first tag. stopInventory and release both unregister the receiver.
 */
package df.jky.pda.rfid.rfid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.nlscan.android.uhf.TagInfo;
import com.nlscan.android.uhf.UHFManager;
import com.nlscan.android.uhf.UHFReader;

import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.callback.RFIDInitCallBack;
import df.jky.pda.rfid.callback.ReadCallBack;
import df.jky.pda.rfid.util.HexUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.SoundUtil;

class NLSRFID implements IRFID {

    private static final String ACTION_UHF_RESULT_SEND = "nlscan.intent.action.uhf.ACTION_RESULT";
    private static final String EXTRA_TAG_INFO = "tag_info";
    private static final int MSG_REFRESH_RESULT_LIST = 1;

    private UHFManager mRfid;//初始化的接口
    /**
     * Set by readSingleTag, and cleared after the first tag is reported or by startReadBatchTag.
     */
    private boolean isSingleRead;
    private ReadCallBack mReadCallBack;

    NLSRFID(){
        try {
            mRfid = UHFManager.getInstance();
        } catch (Exception e) {
            SoundUtil.playFail();
            e.printStackTrace();
        }
    }

    @Override
    public void init(RFIDInitCallBack initCallBack) {
        boolean flag = false;
        if (mRfid != null) {
            try {
                // Init succeeds only when powerOn returns OK_ERR; a thrown exception or any other
                // state reports false.
                flag = mRfid.powerOn() == UHFReader.READER_STATE.OK_ERR;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initCallBack.onInitComplete(flag);
    }

    @Override
    public void readSingleTag(ReadCallBack readCallBack) {
        if (mRfid != null) {
            //注册结果接收器，用于结果数据获取
            isSingleRead = true;
            mReadCallBack = readCallBack;
            // The receiver is registered before inventory starts, so broadcasts sent as soon as
            // inventory begins are caught.
            registerResultReceiver();
            mRfid.startTagInventory();
        }else {
            readCallBack.onRead(null);
        }
    }

    //广播接收获取结果数据
    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_UHF_RESULT_SEND.equals(intent.getAction())) {
                return;
            }
            Parcelable[] parcelables = intent.getParcelableArrayExtra(EXTRA_TAG_INFO);
            if (null == parcelables || parcelables.length == 0) {
                return;
            }
            // On a single read, the first non-empty broadcast stops inventory, and that also
            // unregisters this receiver.
            if (isSingleRead) {
                stopInventory();
            }

            // The array goes to mUIHandler, so the conversion and the callback run from the
            // handler's queue rather than inside onReceive.
            Message msg = Message.obtain(mUIHandler, MSG_REFRESH_RESULT_LIST, parcelables);
            mUIHandler.sendMessage(msg);
        }
    };

    private final Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_RESULT_LIST) {
                Parcelable[] tagInfos = (Parcelable[]) msg.obj;
                assesResult(tagInfos);
            }
        }
    };

    private void registerResultReceiver() {
        try {
            //动态注册广播接收器获取结果数据
            IntentFilter intentFilter = new IntentFilter(ACTION_UHF_RESULT_SEND);
            // Any exception from registration is ignored.
            ContextHolder.getContext().registerReceiver(mResultReceiver, intentFilter);
        } catch (Exception e) {

        }

    }

    private void unRegisterResultReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // the catch absorbs. That lets stopInventory and release be called in any order, or more
        // than once.
        try {
            //反注册结果数据接收器
            ContextHolder.getContext().unregisterReceiver(mResultReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * 解析结果数据并回调，单次读取时只回调第一个标签
     */
    private void assesResult(Parcelable[] extraList) {
        if (null == extraList || extraList.length <= 0) {
            return;
        }
        for (Parcelable aExtraList : extraList) {
            // Only PC and EPC are filled in. For example, a single read whose broadcast holds
            // three tags produces one callback, for the first tag.
            TagInfo tagInfo = (TagInfo) aExtraList;
            JkyTagInfo jkyTagInfo = new JkyTagInfo();
            jkyTagInfo.setPc(HexUtil.bytesToHexString(tagInfo.PC));
            jkyTagInfo.setEPC(HexUtil.bytesToHexString(tagInfo.EpcId));

            if (mReadCallBack != null){
                mReadCallBack.onRead(jkyTagInfo);
            }

            if (isSingleRead){
                isSingleRead = false;
                break;
            }
        }
    }

    @Override
    public boolean startReadBatchTag(ReadCallBack readCallBack) {
        if (mRfid != null && (mRfid.startTagInventory() == UHFReader.READER_STATE.OK_ERR)) {
            mReadCallBack = readCallBack;
            registerResultReceiver();
            mRfid.startTagInventory();
            isSingleRead = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean stopInventory() {
        unRegisterResultReceiver();
        // Returns false when there is no reader or the stop state is not OK_ERR, even though the
        // receiver is already unregistered by then.
        return mRfid != null && mRfid.stopTagInventory() == UHFReader.READER_STATE.OK_ERR;
    }

    @Override
    public boolean release() {
        unRegisterResultReceiver();
        // Drops any tag array still queued, so no callback fires after release.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mRfid != null) {
            return mRfid.powerOff() == UHFReader.READER_STATE.OK_ERR;
        }
        return true;
    }
}
