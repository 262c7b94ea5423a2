/*
 * Drives the cart's indicator tags through CANBlueAPI during picking. setupChat starts the API and
 * reacts to connection and tag-button events. openLights works out which tag addresses and
 * quantities to light for a goods entry, and turnOffAll turns the lit tags off. Each tag update is
 * a single step posted on a Handler bound to the activity's main looper, and its callback posts
 * the next step, so a chain moves one tag at a time. Lighting waits until checkCloseRunnable has
 * emptied checkOpenLights and set checkLightClose. When finishFlag is set, the final turn-off pass
 * stops the API.
 */
package com.example.distribution.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.example.distribution.activity.R;
import com.example.distribution.bean.LightBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.presenter.wave.BloothCarPickingPresenter;
import com.nbicc.canblue.callback.CANBlueStateHandler;
import com.nbicc.canblue.callback.UpdateScreenTagCallback;
import com.nbicc.canblue.service.CANBlueAPI;
import com.nbicc.canblue.service.LightMode;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BloothCarUtil {
    /**
     * Receives setNum after each successful lighting and supplies the view, its activity and the
     * bluetooth dialog.
     */
    private final BloothCarPickingPresenter mPresenter;
    /**
     * Set only by turnOffAll(false); once true, button presses turn tags off and the turn-off
     * passes end by stopping the API.
     */
    private boolean finishFlag = false;
    /**
     * Static, so it is shared by every instance; the constructor resets it, and checkOpenRunnable
     * sets it after lighting all checkNum addresses.
     */
    private static boolean checkOver = false;
    /**
     * True lights every remaining row of the goods through lightRunnable; false lights only the
     * first unfinished row through openLight.
     */
    private boolean all;
    private final boolean isAutoTurnOff = false;
    private List<LightBean> lights = new ArrayList<>();
    private Handler mHandler;
    private NewWaveGoodsBean.GoodsListBean mGoods;
    private int pickNum;
    private String batchId;
    private String orderId;
    /**
     * lastAddr is the tag lit by the previous single-row lighting and cuAddr the one being lit
     * now; when they differ the old tag is turned off.
     */
    private int lastAddr = 0, cuAddr = 0;
    /**
     * Tags believed to be lit, oldest first; both turn-off paths remove from index 0.
     */
    private final List<LightBean> lastlights = new ArrayList<>();
    /**
     * Index into lights for lightRunnable, reset to 0 before each all-rows pass.
     */
    private int selePosition = 0;
    /**
     * Next address for the check pass, running from 1 up to checkNum inclusive.
     */
    private int checkPosition = 1;
    private final List<Integer> checkOpenLights = new ArrayList<>();
    /**
     * False until checkCloseRunnable has emptied checkOpenLights, and false again after the API is
     * stopped, so openLights then reruns the check-close pass.
     */
    private boolean checkLightClose = false;
    private final int checkNum; // 需要校验的灯数
    /**
     * Counts tags turned off by button presses while on the last goods.
     */
    private int removePosition = 0;
    private boolean firstGoods = true;
    private boolean lastGoods = false; // 是否是最后一个商品
    private OnLightTurnOff onLightTurnOff;

    /**
     * Retry bookkeeping for lightRunnable, reset by every getLights call.
     */
    private int failCount = 0;
    private int failPosition = -1;
    private static final int FAIL_COUNT_3 = 3;

    /**
     * num becomes checkNum, the number of tag addresses the check pass lights, starting at 1.
     */
    public BloothCarUtil(BloothCarPickingPresenter presenter, int num) {
        this.mPresenter = presenter;
        finishFlag = false;
        checkOver = false;
        lastGoods = false;
        removePosition = 0;
        checkNum = num;
    }

    public void setupChat() {
        CANBlueAPI.startApi(ContextHolder.getContext(), new CANBlueStateHandler() {
            @Override
            public void onPushButton(int inerAddr, LightMode mode, short num, int status) {
                // On the last goods or after finishing, a press turns that tag off and passes the
                // press status through; at other times presses do nothing here.
                if ((lastGoods || finishFlag)) {
                    CANBlueAPI.updateTagScreen((byte) inerAddr, LightMode.TUNEOFF, (byte) 0, (byte) status, turnOffCallback);
                }
            }

            @Override
            public void onReplaceTag(String mac, int num) {
                LogUtil.d("receive mac " + mac);
            }

            /**
             * 设置label地址的回调
             * @param status           是否成功
             * @param tagNum          新的addr值
             */
            @Override
            public void onSetAddressCallback(boolean status, short tagNum) {

            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                if (mPresenter.getView() != null) {
                    mPresenter.getView().showProgress(false);
                }
                PrintUtil.toastMakeText(Util.getString(R.string.dis_successful_connection));
            }

            @Override
            public void onConnectionFailed(BluetoothDevice device) {
                if (mPresenter.getView() != null) {
                    mPresenter.getView().showProgress(false);
                }
                // The bluetooth dialog is reshown only when the view is a BaseActivity that is not
                // finishing and the dialog is not already showing.
                if (mPresenter.getView() instanceof BaseActivity) {
                    if (!((BaseActivity) mPresenter.getView()).isFinishing()) {
                        if (mPresenter.bluetoothDialog != null && !mPresenter.bluetoothDialog.isShowing()) {
                            mPresenter.bluetoothDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Used only by openLight. Example: lastAddr 3 and cuAddr 5 sends tag 3 a turn-off, drops the
     * head of lastlights, adds the new tag and sets lastAddr to 5 before reporting pickNum to the
     * presenter.
     */
    private final UpdateScreenTagCallback callback = new UpdateScreenTagCallback() {
        @Override
        public void onSuccess() {
            DFSpeeckUtil.speeck(lights.get(0).getAddr() + Util.getString(R.string.dis_position));
            if (cuAddr != lastAddr) {
                if (lastlights.size() > 0) {
                    CANBlueAPI.updateTagScreen((byte) (lastAddr), LightMode.TUNEOFF, (byte) 0, (byte) 0, closeCallback);
                    lastlights.remove(0);
                }
            }
            lastlights.add(lights.get(0));
            lastAddr = cuAddr;
            mPresenter.setNum(mGoods, pickNum, batchId, orderId);
        }

        @Override
        public void onFail() {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_label_setup_failed));
        }
    };
    private final UpdateScreenTagCallback closeCallback = new UpdateScreenTagCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail() {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_label_setup_failed));
        }
    };
    private final UpdateScreenTagCallback turnOffCallback = new UpdateScreenTagCallback() {
        @Override
        public void onSuccess() {
            // Counts only while on the last goods; the count is not reset between goods.
            if (lastGoods) {
                removePosition++;
            }
        }

        @Override
        public void onFail() {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_label_setup_failed));
        }
    };

    /**
     * Flickers green when this is the last goods with quantity 1, otherwise steady green; the
     * quantity is sent as a byte.
     */
    private void openLight(int inerAddr, short num) {
        CANBlueAPI.updateTagScreen((byte) inerAddr,
                (lastGoods && num == 1) ? LightMode.GREENFLICKER : LightMode.GREEN,
                (byte) num, (byte) 0, callback);
    }

    /**
     * The arguments are stored before lighting, because checkCloseRunnable later starts lighting
     * from the stored mGoods and all rather than from these parameters.
     */
    public void openLights(NewWaveGoodsBean.GoodsListBean goods, boolean all, boolean lastGoods, int pickNum, String batchId, String orderId) {
        this.mGoods = goods;
        this.all = all;
        this.lastGoods = lastGoods;
        this.pickNum = pickNum;
        this.batchId = batchId;
        this.orderId = orderId;

        // Nothing picked yet, so single-row mode shows the full need instead of the remainder.
        if (goods.getOldPickCount() == 0d && goods.getPickCount() == 0d) {
            firstGoods = true;
        } else {
            firstGoods = false;
        }

        if (checkLightClose) {
            startOpenLights(goods, all);
        } else {
            getMainHandler().post(checkCloseRunnable);
        }

    }

    public void startOpenLights(NewWaveGoodsBean.GoodsListBean goods, boolean all) {
        getLights(goods);
    }

    /**
     * Both modes return null; the work happens through lights, the tag calls and the runnables.
     */
    private List<LightBean> getLights(NewWaveGoodsBean.GoodsListBean goods) {
        failPosition = -1;
        failCount = 0;
        List<LightBean> list = new ArrayList<>();
        WaveDetailListBean waveDetailListBean = null;
        for (WaveDetailListBean w : goods.getWaveDetailList()) {
            // Takes the first row with pickCount below needPick; the need is cut to a whole number
            // and then to a short.
            if (w.getPickCount() < w.getNeedPick()) {
                waveDetailListBean = w;
                int cdpMapIndex = w.getRowNo();
                short pickNum = (short) (int) (w.getNeedPick());
                list.add(new LightBean(cdpMapIndex, pickNum, goods.getPositionsId() + "", goods.getSkuId()));
                break;
            }
        }
        lights = list;
        // Single-row mode handles at most one entry. Example: need 5 with 2 picked lights the tag
        // with 3, while firstGoods shows 5. If no row is unfinished, nothing is lit.
        if (!all) {
            int num = 0;
            double pickNum = 0d;
            for (int i = 0; i < list.size(); i++) {
                num += list.get(i).getNum();
                pickNum = waveDetailListBean != null ? waveDetailListBean.getPickCount() : 0d;
                // 首个商品或尚未拣完时开灯
                if (pickNum < num || firstGoods) {
                    // Seeding lastAddr on the first lighting makes cuAddr equal to it, so the
                    // callback turns nothing off.
                    if (lastAddr == 0) {
                        lastAddr = lights.get(i).getAddr();
                    }
                    cuAddr = lights.get(i).getAddr();
                    if (firstGoods) {
                        firstGoods = false;
                        openLight(lights.get(i).getAddr(), (short) num);
                    } else {
                        openLight(lights.get(i).getAddr(), (short) (num - pickNum));
                    }
                    return null;
                }
            }
            return null;
        }
        selePosition = 0;
        list.clear();

        // Sums each row's need until the total passes oldPickCount. That row is lit with the
        // excess, and num becomes -1 so each later row gets its full need. Example: needs 2, 3 and
        // 4 with oldPickCount 3 give the second row 2 and the third row 4.
        double num = 0d;
        for (WaveDetailListBean waveDetailBean : goods.getWaveDetailList()) {
            int cdpMapIndex = waveDetailBean.getRowNo();
            if (num > -1) {
                num += waveDetailBean.getNeedPick();
            } else if (num == -1) {
                short pickNum = (short) (int) (waveDetailBean.getNeedPick());
                list.add(new LightBean(cdpMapIndex, pickNum, goods.getPositionsId() + "", goods.getSkuId()));
            }

            if (num > goods.getOldPickCount()) {
                list.add(new LightBean(cdpMapIndex, (short) (num - goods.getOldPickCount()), goods.getPositionsId() + "", goods.getSkuId()));
                num = -1;
            }
        }

        lights = list;

        // 已亮的灯与当前要开的第一个灯库位相同时,直接开灯
        if (lastlights.size() > 0 && lights.size() > 0 && lights.get(0).getPositionId().equals(lastlights.get(0).getPositionId())) {
            getMainHandler().postDelayed(lightRunnable, 30);
        } else {
            sendLightTurnOffCommand(() -> getMainHandler().postDelayed(lightRunnable, 30));
        }
        return null;
    }

    /**
     * The turn-off pass is always posted; it turns off any lit tags and then starts lighting.
     * The callback is read only when runnable runs, so assigning it after posting still takes
     * effect.
     */
    private void sendLightTurnOffCommand(OnLightTurnOff onLightTurnOff) {
        getMainHandler().postDelayed(runnable, 30);
        this.onLightTurnOff = onLightTurnOff;
    }

    /**
     * Continuation run by the turn-off runnable once lastlights is empty; null means nothing
     * follows.
     */
    private interface OnLightTurnOff {
        void onOff();
    }

    /**
     * Lights the tags in order and only in all-rows mode; each success records the tag, reports
     * its quantity to the presenter and moves to the next index.
     */
    private final Runnable lightRunnable = new Runnable() {
        @Override
        public void run() {
            if (lights.size() < 1) {
                return;
            }
            if (!all) {
                return;
            }
            if (selePosition < lights.size()) {
                LightMode lightMode = lastGoods ? LightMode.GREENFLICKER : LightMode.GREEN;
                CANBlueAPI.updateTagScreen((byte) lights.get(selePosition).getAddr(), lightMode,
                        (byte) lights.get(selePosition).getNum(), (byte) 0, new UpdateScreenTagCallback() {
                            @Override
                            public void onSuccess() {
                                lastlights.add(lights.get(selePosition));
                                mPresenter.setNum(mGoods, lights.get(selePosition).getNum(), batchId, orderId);
                                selePosition++;
                                getMainHandler().post(lightRunnable);
                            }

                            @Override
                            public void onFail() {
                                // A first failure, or a repeat at the same index with fewer than 3
                                // failures, retries. Example: index 0 can be tried four times
                                // before the activity is finished. After any earlier failure in
                                // the pass, a failure at a different index ends the pass at once.
                                final boolean hasTry = failPosition != -1 && (failCount >= FAIL_COUNT_3 || failPosition != selePosition);
                                if (!hasTry) {
                                    failPosition = selePosition;
                                    failCount++;
                                    getMainHandler().post(lightRunnable);
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.dis_unusual_tips_for_picking_trucks));
                                    mPresenter.getView().getActivity().finish();
                                }
                            }
                        });
            }
        }
    };
    /**
     * Turns off lit tags oldest first. A failure reposts without removing the tag, so the same tag
     * is retried with no limit.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (lastlights.size() > 0) {
                LightMode lightMode = LightMode.TUNEOFF;
                CANBlueAPI.updateTagScreen((byte) lastlights.get(0).getAddr(), lightMode, (byte) 0, (byte) 0, new UpdateScreenTagCallback() {
                    @Override
                    public void onSuccess() {
                        lastlights.remove(0);
                        getMainHandler().post(runnable);
                    }

                    @Override
                    public void onFail() {
                        getMainHandler().post(runnable);
                    }
                });
            } else {
                // Runs only after every lit tag has been turned off, resetting selePosition before
                // lighting starts.
                if (onLightTurnOff != null) {
                    selePosition = 0;
                    onLightTurnOff.onOff();
                }
                if (finishFlag) {
                    CANBlueAPI.stopApi();
                    checkLightClose = false;
                }
            }
        }
    };

    /**
     * Created lazily on the activity's main looper, so the presenter's view must exist on first
     * use; after release, the next call creates a new handler.
     */
    private Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(mPresenter.getView().getActivity().getMainLooper());
        }
        return mHandler;
    }

    /**
     * Clearing the continuation stops lighting from following the turn-off; passing true keeps
     * finishFlag as it is, so the API stays running.
     */
    public void turnOffAll(boolean fromScanofflLight) {
        onLightTurnOff = null;
        if (!fromScanofflLight) {
            finishFlag = true;
        }
        if (checkLightClose) {
            getMainHandler().postDelayed(runnable, 30);
        } else {
            getMainHandler().post(checkCloseRunnable);
        }
    }

    /**
     * Drops pending posts, but a tag callback that arrives later can still post through a newly
     * created handler.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Lights each address white with its own number; a failure leaves the chain stopped without a
     * retry.
     */
    private final Runnable checkOpenRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkPosition <= checkNum) {
                CANBlueAPI.updateTagScreen((byte) checkPosition, LightMode.WHITE, (byte) checkPosition,
                        (byte) 0, new UpdateScreenTagCallback() {
                            @Override
                            public void onSuccess() {
                                checkOpenLights.add(checkPosition);
                                checkPosition++;
                                getMainHandler().post(checkOpenRunnable);
                            }

                            @Override
                            public void onFail() {
                            }
                        });
            } else {
                checkOver = true;

            }
        }
    };
    /**
     * Turns off the check lights, retrying failures. Once the list is empty it either stops the
     * API when finishing, or marks the check as closed and starts lighting for the stored goods.
     */
    private final Runnable checkCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkOpenLights.size() > 0) {
                LightMode lightMode = LightMode.TUNEOFF;
                CANBlueAPI.updateTagScreen((byte) checkOpenLights.get(0).intValue(), lightMode, (byte) 0,
                        (byte) 0, new UpdateScreenTagCallback() {
                            @Override
                            public void onSuccess() {
                                checkOpenLights.remove(0);
                                getMainHandler().post(checkCloseRunnable);
                            }

                            @Override
                            public void onFail() {
                                getMainHandler().post(checkCloseRunnable);
                            }
                        });
            } else {
                if (finishFlag) {
                    CANBlueAPI.stopApi();
                    checkLightClose = false;
                } else {
                    checkLightClose = true;
                    if (mGoods != null) {
                        startOpenLights(mGoods, all);
                    }
                }
            }
        }
    };

}
