/*
 * Edits the cached RFID settings and lets the user test them with a single read. The toggles and
 * fields write straight into mSetVo, which is saved on stop and whenever the device type changes.
 * The reader is created lazily on the first test read. It is released and dropped when the device
 * type changes, so the next read builds one for the new type. A test read shows both the raw or
 * decoded EPC and the result of slicing it with the current settings. Leaving is blocked while the
 * end count is set and not greater than the start count.
 */
package df.jky.pda.rfid;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.rfid.rfid.IRFID;
import df.jky.pda.rfid.rfid.RFIDFactory;
import df.jky.pda.rfid.rfid.RFIDType;
import df.jky.pda.rfid.util.HexUtil;
import df.jky.pda.rfid.util.RFIDCacheUtil;
import df.jky.pda.rfid.util.RFIDSound;
import df.jky.pda.rfid.util.SliceUtil;
import df.jky.pda.rfid.vo.RFIDSetVo;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RFID 设置及测试读取
 */
public class RFIDSetActivity extends BaseActivity {

    /**
     * A field that takes focus so the soft keyboard can be hidden before a read starts.
     */
    private EditText focus;
    private RFIDSetVo mSetVo;
    private View testRead;
    private IRFID mReader;
    private RFIDSound mRFIDSound;

    private TextView rawContent;
    private TextView sliceContent;

    @Override
    public int renderUi() {
        return R.layout.rfid_activity_rfid_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.rfid_rfid_set_title));
        getBack().setOnClickListener(v -> doBack());
        mSetVo = RFIDCacheUtil.getRFIDConfig();
        // 读取rfid打开
        ToggleButton isOpenBtn = findViewById(R.id.isOpen);
        // 是否解码
        ToggleButton isDecodeBtn = findViewById(R.id.isDecode);
        // 开始个数
        EditText startCountText = findViewById(R.id.startCount);
        // 截取个数
        EditText endCountText = findViewById(R.id.endCount);
        // 光标
        focus = findViewById(R.id.focus);
        // 整个设置内容
        final View rfidSetLayout = findViewById(R.id.rfidSetLayout);
        final TextView deviceTypeTextView = findViewById(R.id.deviceType);
        // 原始的RFID内容
        rawContent = findViewById(R.id.rawContent);
        // 截取后的RFID内容
        sliceContent = findViewById(R.id.sliceContent);
        // 测试读取
        testRead = findViewById(R.id.testRead);
        if (mSetVo.isOpen()) {
            isOpenBtn.setToggleOn();
            rfidSetLayout.setVisibility(View.VISIBLE);
        } else {
            isOpenBtn.setToggleOff();
            rfidSetLayout.setVisibility(View.GONE);
        }
        // If the stored device type matches no RFIDType, the first branch below falls back to
        // KANGLIDA and writes it into mSetVo.
        boolean flag = false;
        for (RFIDType rfidType : RFIDType.values()) {
            if (rfidType.getType().equals(mSetVo.getDeviceType())) {
                deviceTypeTextView.setText(rfidType.getName());
                flag = true;
                break;
            }
        }
        if (!flag) {
            deviceTypeTextView.setText(RFIDType.KANGLIDA.getName());
            mSetVo.setDeviceType(RFIDType.KANGLIDA.getType());
        }
        if (mSetVo.isDecode()) {
            isDecodeBtn.setToggleOn();
        } else {
            isDecodeBtn.setToggleOff();
        }
        // 开始位数
        startCountText.setText(mSetVo.getStartCount() <= 0 ? "" : String.valueOf(mSetVo.getStartCount()));
        // 结束位数
        endCountText.setText(mSetVo.getEndCount() > 0 ? String.valueOf(mSetVo.getEndCount()) : "");
        mRFIDSound = new RFIDSound();
        mRFIDSound.initSound(this);
        // 开关
        isOpenBtn.setOnToggleChanged(on -> {
            mSetVo.setOpen(on);
            // 重置上次扫描结果是否已完成的标记
            mSetVo.setLastRfiDone(false);
            rfidSetLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        });
        // 解码
        isDecodeBtn.setOnToggleChanged(on -> mSetVo.setDecode(on));
        startCountText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is parsed and stored at once, so a test read always uses the counts
                // currently typed.
                mSetVo.setStartCount(NumberUtil.parseInt(s.toString()));
            }
        });
        endCountText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSetVo.setEndCount(NumberUtil.parseInt(s.toString()));
            }
        });
        testRead.setOnClickListener(v -> testRead());
        deviceTypeTextView.setOnClickListener(v -> {
            final List<RFIDType> datas = Arrays.asList(RFIDType.values());
            // A new device type is saved immediately, and the current reader is released, because
            // it was built for the old type.
            DialogUtil.popupNew(datas, v, pos -> {
                RFIDType rfidType = datas.get(pos);
                mSetVo.setDeviceType(rfidType.getType());
                deviceTypeTextView.setText(rfidType.getName());
                RFIDCacheUtil.setRFIDConfig(mSetVo);
                if (mReader != null) {
                    mReader.release();
                }
                mReader = null;
            });
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Maps the trigger keys to a test read for three device types. Other types only get the
        // back handling below.
        Set<Integer> keySet = new HashSet<>(8);
        String deviceType = mSetVo.getDeviceType();
        if (RFIDType.KANGLIDA.getType().equals(deviceType)) {
            keySet.add(139);
            keySet.add(280);
            keySet.add(293);
        } else if (RFIDType.NLS.getType().equals(deviceType)) {
            keySet.add(242);
            keySet.add(243);
        } else if (RFIDType.UROVO_DT50.getType().equals(deviceType)) {
            keySet.add(520);
            keySet.add(521);
            keySet.add(523);
        }
        if (keySet.contains(keyCode)) {
            if (event.getRepeatCount() == 0) {
                testRead.performClick();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through doBack, so the count check also applies to the hardware key.
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void testRead() {
        // Ignores presses while an init or read is in progress, so repeated trigger presses cannot
        // start overlapping work.
        if (isProgressing()) {
            return;
        }
        // Moving focus to the dummy field takes it away from the count inputs before the keyboard
        // is hidden.
        focus.requestFocus();
        InputMethodUtil.hideInput(focus);
        if (mReader != null) {
            readTag();
        } else {
            showProgress(true);
            try {
                mReader = RFIDFactory.getRFID(this);
            } catch (Exception e) {
                DFToast.toast(e.getMessage());
            }
            if (mReader != null) {
                mReader.init(result -> {
                    showProgress(false);
                    if (result) {
                        readTag();
                    } else {
                        // A failed init drops the reader, so the next press creates and
                        // initializes a fresh one.
                        mReader = null;
                        DFToast.toast(R.string.rfid_init_rfid_fail);
                    }
                });
            } else {
                showProgress(false);
            }
        }
    }

    /**
     * Reads one tag and shows the value the scan screen would store: decoded or raw first, then
     * sliced with the current counts.
     */
    private void readTag() {
        if (mReader != null) {
            showProgress(true);
            mReader.readSingleTag(info -> {
                showProgress(false);
                if (info != null) {
                    playSuccess();
                    String key;
                    if (mSetVo.isDecode()) {
                        key = HexUtil.decodeTag(info.getEPC());
                    } else {
                        key = info.getEPC();
                    }
                    rawContent.setText(key);
                    sliceContent.setText(SliceUtil.slice(key, mSetVo));
                } else {
                    playFail();
                    DFToast.toast(R.string.rfid_uhf_msg_inventory_fail);
                }
            });
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    private void doBack() {
        // An end count of 0 means no limit and is always accepted. Otherwise it must exceed the
        // start count; for example, start 5 with end 3 or end 5 is rejected.
        if (mSetVo.getEndCount() != 0 && mSetVo.getEndCount() <= mSetVo.getStartCount()) {
            DFToast.toast(R.string.rfid_rfid_set_check_tip);
            playFail();
        } else {
            finish();
        }
    }

    private void playSuccess() {
        if (mRFIDSound != null) {
            mRFIDSound.playSuccess();
        }
    }

    private void playFail() {
        if (mRFIDSound != null) {
            mRFIDSound.playFail();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Settings are saved whenever the screen leaves the foreground, whether or not the back
        // check passed.
        RFIDCacheUtil.setRFIDConfig(mSetVo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReader != null) {
            // As on the scan screen, release is retried once if the first call reports failure.
            if (!mReader.release()) {
                mReader.release();
            }
            mReader = null;
        }
        if (mRFIDSound != null) {
            mRFIDSound.release();
            mRFIDSound = null;
        }
    }
}
