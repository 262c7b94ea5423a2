/*
 * Scans RFID tags for a goods entry screen and returns the kept tag contents to the caller as a
 * string list. The caller starts it through startActivityForResult, which puts the already entered
 * codes in a static field that init copies and then clears. init builds the reader from the cached
 * settings and fetches the match rules for the SKU. Each tag read goes through addTagToList, which
 * decodes and slices the EPC, drops known or repeated codes, and marks whether the tag matches the
 * rules. Scan mode, the list and the usable count stay in step through readTag, stopInventory and
 * the item click handlers.
 */
package df.jky.pda.rfid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.widget.BaseDividerItemDecoration;
import df.jky.pda.rfid.adapter.RFIDAdapter;
import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.databinding.RfidActivityRfidBinding;
import df.jky.pda.rfid.presenter.RfidRulePresenter;
import df.jky.pda.rfid.rfid.IRFID;
import df.jky.pda.rfid.rfid.RFIDFactory;
import df.jky.pda.rfid.rfid.RFIDType;
import df.jky.pda.rfid.rule.bean.RfidRuleDetailBean;
import df.jky.pda.rfid.rule.matcher.AlwaysMather;
import df.jky.pda.rfid.rule.matcher.IRuleMatcher;
import df.jky.pda.rfid.rule.matcher.RuleMather;
import df.jky.pda.rfid.util.HexUtil;
import df.jky.pda.rfid.util.ObservableInt;
import df.jky.pda.rfid.util.RFIDCacheUtil;
import df.jky.pda.rfid.util.RFIDSound;
import df.jky.pda.rfid.util.SliceUtil;
import df.jky.pda.rfid.vo.RFIDSetVo;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.SoundUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RFIDActivity extends BaseViewBindingActivity<RfidActivityRfidBinding> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private static final int INVENTORY_FLAG_SINGLE = 0;
    private static final int INVENTORY_FLAG_LOOP = 1;
    /**
     * Starts in loop mode, but init always overwrites this from the cached batch read setting.
     */
    private int inventoryFlag = INVENTORY_FLAG_LOOP;// 默认循环模式
    private IRFID mReader;
    private RFIDSound mRfidSound;
    private RFIDAdapter mAdapter;
    private RFIDSetVo mSetVo;
    public static final String RFID_LIST = "RFID_LIST";
    private static final String RFID_SKU_ID = "SKU_ID";
    private List<JkyTagInfo> tagList; // 数据源
    /**
     * 已存在的rfid
     */
    private final List<String> existSnList = new ArrayList<>();
    private RfidRulePresenter mPresenter;
    /**
     * Sentinel instance: while mRuleMatcher is still this exact object, the rules were never
     * loaded, and both inventory paths ask the user to retry instead of reading.
     */
    private final IRuleMatcher mUnInitMatcher = new AlwaysMather();
    /**
     * 规则匹配
     */
    private IRuleMatcher mRuleMatcher = mUnInitMatcher;
    /**
     * 可用的标签数
     */
    private final ObservableInt mUseAbleTagCount = new ObservableInt(0);
    private String skuId;

    @Override
    public void init() {
        // mSetVo must be loaded first, because onKeyDown, onPause and addTagToList all read it.
        mSetVo = RFIDCacheUtil.getRFIDConfig();
        setTitleText(getString(R.string.rfid_recognize_title));
        // Reader creation can throw for an unsupported device. mReader then stays null, and
        // readTag later shows the init failure toast instead of crashing.
        try {
            mReader = RFIDFactory.getRFID(this);
        } catch (Exception e) {
            DFToast.toast(e.getMessage());
        }
        if (mReader != null) {
            mReader.init(result -> {
                if (!result) {
                    DFToast.toast(R.string.rfid_init_rfid_fail);
                }
            });
        }
        // 上游传过来的skuid
        skuId = getIntent().getStringExtra(RFID_SKU_ID);
        // The static list is consumed once and cleared, so a later launch that skips
        // startActivityForResult does not inherit stale codes.
        if (sExistSnList != null) {
            existSnList.addAll(sExistSnList);
            // 使用完毕主动置空
            sExistSnList = null;
        }
        UserEventManager.getInstance().saveUserAction(UserAction.ENTER_RFID_PAGE);
        // Sets the label to zero before the listener is attached. From then on, changes to
        // mUseAbleTagCount refresh the label.
        updateTagCount(0);
        mUseAbleTagCount.setOnValChanged(this::updateTagCount);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        int dividerColor = ContextCompat.getColor(this, android.R.color.holo_green_light);
        // 设置分隔线
        viewBinding.recyclerView.addItemDecoration(new BaseDividerItemDecoration(this, 2, dividerColor) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int viewLayoutPosition) {
                // Only the last of the four side flags is on, so each row gets a single divider
                // offset.
                return new boolean[]{false, false, false, true};
            }
        });
        tagList = new ArrayList<>();
        // 设置适配器
        mAdapter = new RFIDAdapter(this, tagList);
        viewBinding.recyclerView.setAdapter(mAdapter);
        //设置adapter内部View监听
        mAdapter.setOnItemChildClickListener(this);
        if (mSetVo.isBatchRead()) {
            viewBinding.scanType.setText(getString(R.string.rfid_recognize_loop));
            // 循环模式
            inventoryFlag = INVENTORY_FLAG_LOOP;
        } else {
            viewBinding.scanType.setText(getString(R.string.rfid_recognize_single));
            // 单次模式
            inventoryFlag = INVENTORY_FLAG_SINGLE;
        }
        viewBinding.scanType.setOnClickListener(this);
        viewBinding.BtClear.setOnClickListener(this);
        viewBinding.BtInventory.setOnClickListener(this);
        viewBinding.submit.setOnClickListener(this);
        mRfidSound = new RFIDSound();
        // 初始化声音资源
        mRfidSound.initSound(this);
        // Must run after tagList and mAdapter exist. It resets the list and the usable count to
        // zero.
        clearData();
        mPresenter = new RfidRulePresenter(this);
        getRfidRule(skuId);
    }

    /**
     * With no SKU, every tag is accepted through a fresh AlwaysMather. That is a different
     * instance from the sentinel, so reading is allowed at once.
     */
    private void getRfidRule(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            mRuleMatcher = new AlwaysMather();
            return;
        }
        showProgress(true);
        mPresenter.getRfidRule(skuId, new CallBack<List<RfidRuleDetailBean>>() {
            @Override
            public void onSuccess(List<RfidRuleDetailBean> data) {
                showProgress(false);
                // An empty or null rule list also means "accept all". Any non-empty list makes
                // each tag go through RuleMather.
                if (data == null || data.size() == 0) {
                    mRuleMatcher = new AlwaysMather();
                } else {
                    mRuleMatcher = new RuleMather(data);
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure mRuleMatcher keeps the sentinel, so the next inventory press or
                // trigger key offers to retry the request.
                showProgress(false);
                SoundUtil.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void updateTagCount(int count) {
        viewBinding.tvCount.setText(getString(R.string.rfid_recognize_tag_count) + count);
    }

    @Override
    public void onClick(final View v) {
        if (v == viewBinding.scanType) {
            final List<String> scanType = new ArrayList<>();
            scanType.add(getString(R.string.rfid_recognize_single));
            scanType.add(getString(R.string.rfid_recognize_loop));
            // pos 0 is single mode and pos 1 is loop mode, matching the order the list was built
            // in. The choice goes into mSetVo, which onPause saves.
            DialogUtil.popupWindow(scanType, v, pos -> {
                if (pos == 0) {
                    mSetVo.setBatchRead(false);
                    inventoryFlag = INVENTORY_FLAG_SINGLE;
                } else if (pos == 1) {
                    mSetVo.setBatchRead(true);
                    inventoryFlag = INVENTORY_FLAG_LOOP;
                }
                viewBinding.scanType.setText(scanType.get(pos));
            });
        } else if (v == viewBinding.BtClear) {
            clearData();
        } else if (v == viewBinding.BtInventory) {
            if (mRuleMatcher == mUnInitMatcher) {
                DialogUtil.confirm(this, getString(R.string.rfid_get_rfid_rule_retry), v1 -> {
                    getRfidRule(skuId);
                });
                return;
            }
            // readTag either starts or stops reading, depending on the current button text.
            readTag();
        } else if (v == viewBinding.submit) {
            // 停止
            stopInventory();
            List<String> rfidList = new ArrayList<>();
            if (tagList != null && tagList.size() > 0) {
                for (JkyTagInfo tagInfo : tagList) {
                    // Only tags marked usable are returned. For example, with three tags where one
                    // was toggled off, RFID_LIST holds two contents.
                    if (tagInfo.isUseable()) {
                        rfidList.add(tagInfo.getContent());
                    }
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(RFID_LIST, (ArrayList<String>) rfidList);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here keeps a scan mode chosen in the popup for the next visit.
        stopInventory();
        RFIDCacheUtil.setRFIDConfig(mSetVo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReader != null) {
            // If release reports failure, it is tried exactly once more, and the result of that
            // second call is ignored.
            if (!mReader.release()) {
                mReader.release();
            }
            mReader = null;
        }
        if (mRfidSound != null) {
            mRfidSound.release();
            mRfidSound = null;
        }
        sExistSnList = null;
    }

    /**
     * 事件处理方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The trigger key codes depend on the configured device type. Any other device type leaves
        // the set empty, so every key goes to the default handling.
        Set<Integer> keySet = new HashSet<>(8);
        String deviceType = mSetVo.getDeviceType();
        if (RFIDType.KANGLIDA.getType().equals(deviceType)) {
            keySet.add(139);
            keySet.add(280);
            keySet.add(293);
        } else if (RFIDType.NLS.getType().equals(deviceType)) {
            keySet.add(242);
            keySet.add(243);
        } else if (RFIDType.IDATA_UM.getType().equals(deviceType) || RFIDType.IDATA_SLR.getType().equals(deviceType)) {
            keySet.add(190);
            keySet.add(191);
        } else if (RFIDType.UROVO_DT50.getType().equals(deviceType)) {
            keySet.add(520);
            keySet.add(521);
            keySet.add(523);
        }
        if (keySet.contains(keyCode)) {
            // Acts only on the first key down, so holding the trigger does not toggle reading on
            // and off. Repeat events are still consumed by returning true.
            if (event.getRepeatCount() == 0) {
                if (mRuleMatcher == mUnInitMatcher) {
                    DialogUtil.confirm(this, getString(R.string.rfid_get_rfid_rule_retry), v1 -> {
                        getRfidRule(skuId);
                    });
                } else {
                    readTag();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        if (view.getId() == R.id.deleteTag) {
            // The clear button is disabled only while a loop read is running, so its state stands
            // in for "reading in progress". Deleting is blocked then, because callbacks are still
            // appending to tagList.
            if (!viewBinding.BtClear.isEnabled()) {
                SoundUtil.playFail();
                DFToast.toast(R.string.rfid_do_delete_after_stop_read);
                return;
            }
            // 删除
            final JkyTagInfo tagInfo = tagList.get(position);
            final HintDialog dialog = new HintDialog(this);
            dialog.setTitle(getString(R.string.rfid_confirm_delete_rfid_item) + "\"" + tagInfo.getContent() + "\"?");
            dialog.setCancelOnclicklistener(v -> dialog.dismiss());
            dialog.setSubmitOnclicklistener(v -> {
                // isFirstClick filters rapid repeat taps, so one confirmation removes only one
                // row.
                if (OnClickUtils.isFirstClick()) {
                    dialog.dismiss();
                    try {
                        tagList.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        // Only a usable tag counted toward mUseAbleTagCount, so only that case
                        // decrements it.
                        if (tagInfo.isUseable()) {
                            mUseAbleTagCount.decOne();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SoundUtil.playSuccess();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.sn) {
            JkyTagInfo tagInfo = tagList.get(position);
            // Tapping the code flips the usable flag by hand, overriding the rule result, and
            // moves the count by one in the same direction.
            tagInfo.setUseable(!tagInfo.isUseable());
            if (tagInfo.isUseable()) {
                mUseAbleTagCount.addOne();
            } else {
                mUseAbleTagCount.decOne();
            }
            mAdapter.notifyItemChanged(position);
        }
    }

    private void addTagToList(final JkyTagInfo tagInfo) {
        // The success sound plays for every callback, even when the tag is later rejected as empty
        // or duplicate.
        mRfidSound.playSuccess();
        if (tagInfo != null) {
            if (TextUtils.isEmpty(tagInfo.getEPC())) {
                DFToast.toast(R.string.net_no_data_available);
                return;
            }
            // Builds the stored content: the EPC is hex decoded when decoding is on, then cut by
            // the slice settings. Tags are compared on this sliced value.
            String content = mSetVo.isDecode() ? HexUtil.decodeTag(tagInfo.getEPC()) : tagInfo.getEPC();
            content = SliceUtil.slice(content, mSetVo);
            // Codes the caller already entered are skipped with a case-insensitive match, so
            // "ab12" is dropped if "AB12" was passed in.
            if (contains(existSnList, content)) {
                return;
            }
            tagInfo.setContent(content);
            // Duplicate detection uses JkyTagInfo equality, so a tag seen again during a loop read
            // is not added twice.
            if (!tagList.contains(tagInfo)) {
                // The size is taken before adding, so it is the index of the new row. A list of 3
                // inserts at position 3.
                int addSize = tagList.size();
                tagInfo.setUseable(mRuleMatcher.isMatch(tagInfo.getContent()));
                tagList.add(tagInfo);
                mAdapter.notifyItemInserted(addSize);
                if (tagInfo.isUseable()) {
                    mUseAbleTagCount.addOne();
                }
            }
        }
    }

    /**
     * Linear, case-insensitive search. A null collection or null string gives false.
     */
    private boolean contains(final Collection<String> colls, final String str) {
        if (colls != null && str != null) {
            for (final String colStr : colls) {
                if (str.equalsIgnoreCase(colStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * 清除搜索列表
     */
    private void clearData() {
        tagList.clear();
        mUseAbleTagCount.setVal(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索标签
     */
    private void readTag() {
        if (mReader == null) {
            DFToast.toast(R.string.rfid_init_rfid_fail);
            return;
        }
        // The button text is the read state: the inventory label means idle and starts a read, and
        // any other text, such as the stop label, means stop.
        CharSequence key = viewBinding.BtInventory.getText();
        if (key.equals(getString(R.string.rfid_bt_inventory))) {
            switch (inventoryFlag) {
                case INVENTORY_FLAG_SINGLE:
                    mReader.readSingleTag(info -> {
                        if (info != null) {
                            addTagToList(info);
                        } else {
                            mRfidSound.playFail();
                            DFToast.toast(R.string.rfid_uhf_msg_inventory_fail);
                        }
                    });
                    break;
                case INVENTORY_FLAG_LOOP:
                    //循环模式
                    boolean res = mReader.startReadBatchTag(this::addTagToList);
                    if (res) {
                        viewBinding.BtInventory.setText(R.string.rfid_stop_Inventory);
                        //不能点击清除
                        setViewEnabled(false);
                    } else {
                        //失败
                        mReader.stopInventory();
                        mRfidSound.playFail();
                        DFToast.toast(R.string.rfid_uhf_msg_inventory_open_fail);
                    }
                    break;
            }
        } else {
            //停止
            stopInventory();
        }
    }

    /**
     * 设置清除按钮enable
     */
    private void setViewEnabled(boolean enable) {
        viewBinding.BtClear.setEnabled(enable);
    }

    /**
     * 停止识别
     */
    private void stopInventory() {
        //能点击清除
        setViewEnabled(true);
        if (mReader == null) {
            return;
        }
        // The button goes back to the inventory label only when the reader confirms the stop.
        // Otherwise the stop label stays, and the next press tries to stop again.
        if (mReader.stopInventory()) {
            viewBinding.BtInventory.setText(R.string.rfid_bt_inventory);
        } else {
            DFToast.toast(R.string.rfid_uhf_msg_inventory_stop_fail);
        }
    }

    /**
     * 已存在的rfid列表
     */
    private static List<String> sExistSnList;

    /**
     * 跳转 RFID 识别页面
     *
     * @param context      跳转的上下文
     * @param skuId        商品id
     * @param existSnList  已录入的rfid列表
     * @param requestCode  请求code
     */
    public static void startActivityForResult(Activity context, String skuId, List<String> existSnList,
                                              int requestCode) {
        // 已录入列表通过静态变量传递，不放入Intent
        sExistSnList = GsonUtil.jsonToList(GsonUtil.toJson(existSnList), String.class);
        Intent intent = new Intent(context, RFIDActivity.class);
        intent.putExtra(RFID_SKU_ID, skuId);
        context.startActivityForResult(intent, requestCode);
    }
}
