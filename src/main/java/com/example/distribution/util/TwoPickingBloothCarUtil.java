/*
 * Lights shelf tag lamps over a CAN Bluetooth link for a secondary-sorting pick screen and reports
 * each lit quantity back to the presenter. setupChat starts the link. openLights stores the
 * current goods. Until the check lights have been closed (checkLightClose), it first runs
 * checkCloseRunnable, which then calls startOpenLights. Each tag command is sent through
 * CANBlueAPI.updateTagScreen, and its callback posts the next step on a main-looper Handler, so
 * every chain goes one tag at a time. turnOffAll drains the lit list and, once finishing, stops
 * the API.
 */
package com.example.distribution.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.example.distribution.activity.R;
import com.example.distribution.bean.LightBean;
import com.example.distribution.bean.wave.WaveDetailBean;
import com.example.distribution.features.secondarysorting.presenter.TwoPickingPresenter;
import com.nbicc.canblue.callback.CANBlueStateHandler;
import com.nbicc.canblue.callback.UpdateScreenTagCallback;
import com.nbicc.canblue.service.CANBlueAPI;
import com.nbicc.canblue.service.LightMode;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TwoPickingBloothCarUtil {

    private final boolean isAutoTurnOff = false;
    private final TwoPickingPresenter mPresenter;
    private WaveDetailBean.GoodsListBean mGoods; //商品信息

    private double pickNum; //拣货数量
    private String batchId;
    private String orderId;
    private Handler mHandler; //主线程发送指令使用

    /**
     * Rebuilt by getLights with a single entry, so index 0 is the current goods' light.
     */
    private List<LightBean> lights = new ArrayList<>(); //灯光数组
    /**
     * lastAddr 0 means nothing has been lit yet; cuAddr is the address of the latest open command.
     */
    private int lastAddr = 0;
    private int cuAddr = 0;
    /**
     * Lights taken to be on, oldest first; runnable switches them off from the head.
     */
    private final List<LightBean> lastlights = new ArrayList<>(); //灯光数组
    private  int rowNo; //亮灯地址
    /**
     * Index into lights for lightRunnable; reset to 0 when a turn-off pass finishes.
     */
    private int selePosition = 0; //展示的灯的位置
    private int removePosition;
    private final List<LightBean> openlights = new ArrayList<>();
    private OnLightTurnOff onLightTurnOff; //亮灯完成关灯监听器
    /**
     * Check addresses start at 1 and run up to checkNum inclusive.
     */
    private int checkPosition = 1; //检测灯的位置
    /**
     * Addresses whose white check command succeeded, closed in order by checkCloseRunnable.
     */
    private final List<Integer> checkOpenLights = new ArrayList<>();
    private final int checkNum; //检测灯的总数
    /**
     * Set only after checkCloseRunnable empties checkOpenLights without finishFlag; cleared again
     * after stopApi, so the next openLights repeats the close pass.
     */
    private boolean checkLightClose = false; //检测是否是了可以亮灯

    private boolean firstGoods = true; //第一次拣货关灯
    private boolean lastGoods;  //是最后一行货
    private boolean finishFlag;

    private int failCount = 0;  //失败次数
    private static final int FAIL_COUNT_3 = 3; //三次
    /**
     * -1 means no failed command yet in the current lightRunnable run; getLights resets it and
     * failCount.
     */
    private int failPosition = -1; //失败位置
    /**
     * Static, so the constructor's reset affects every instance.
     */
    private static boolean checkOver = false; //检测完成


    public TwoPickingBloothCarUtil(TwoPickingPresenter presenter, int checkNum) {
        mPresenter = presenter;
        finishFlag = false;
        checkOver = false;
        lastGoods = false;
        removePosition = 0;
        this.checkNum = checkNum;

    }

    /**
     * 蓝牙服务初始化
     */
    public void setupChat() {
        CANBlueAPI.startApi(ContextHolder.getContext(), new CANBlueStateHandler() {
            @Override
            public void onSetAddressCallback(boolean success, short addr) {

            }

            @Override
            public void onConnectionFailed(BluetoothDevice device) {
                // The view may be gone; the bluetooth dialog is shown only for a BaseActivity that
                // is not finishing, and only if it is not already showing.
                if (mPresenter.getView() != null) {
                    mPresenter.getView().showProgress(false);
                }
                if (mPresenter.getView() instanceof BaseActivity &&
                        !((BaseActivity) mPresenter.getView()).isFinishing()) {
                    if (mPresenter.bluetoothDialog != null && !mPresenter.bluetoothDialog.isShowing()) {
                        mPresenter.bluetoothDialog.show();
                    }
                }
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                if (mPresenter.getView() != null) {
                    mPresenter.getView().showProgress(false);
                }
                PrintUtil.toastMakeText(Util.getString(R.string.dis_successful_connection));
            }

            @Override
            public void onReplaceTag(String macAddr, int channel) {
                LogUtil.d("receive mac " + macAddr);
            }


            @Override
            public void onPushButton(int addr, LightMode lightMode, short channel, int buttonStatu) {
                // On the last row or while finishing, pressing a tag's button switches that tag
                // off; turnOffCallback then counts it in removePosition.
                if (lastGoods || finishFlag) {
                    CANBlueAPI.updateTagScreen((byte) addr, LightMode.TUNEOFF, (byte) 0, (byte) buttonStatu, turnOffCallback);
                }
            }
        });
    }


    /**
     * 当前灯与上次不同时关了上一个，记录当前灯
     */
    private final UpdateScreenTagCallback callback = new UpdateScreenTagCallback() {
        @Override
        public void onSuccess() {
            // Example: lastAddr 5, cuAddr 7, one entry in lastlights: tag 5 gets a turn-off, its
            // entry is dropped, and the new light is recorded with lastAddr 7. With the same
            // address nothing is closed and the list grows by one.
            if (cuAddr != lastAddr && lastlights.size() > 0) {
                // The turn-off is not awaited; the entry is removed at once, and closeCallback
                // only reports failure.
                CANBlueAPI.updateTagScreen((byte) lastAddr, LightMode.TUNEOFF, (byte) 0x00, (byte) 0x00, closeCallback);
                lastlights.remove(0);
            }
            lastlights.add(lights.get(0));

            lastAddr = cuAddr;
            mPresenter.setNum(mGoods, pickNum, rowNo);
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
            //关闭购物车后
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
     * 给蓝牙传递开灯指令
     *
     * @param addr 灯光的地址
     */
    private void openLight(int addr, short num) {
        // Address and count are cast to byte, so a count of 300 is sent as 44. Flicker is used
        // only for the last row when the count is exactly 1.
        CANBlueAPI.updateTagScreen((byte) addr, (lastGoods && num == 1) ? LightMode.GREENFLICKER : LightMode.GREEN, (byte) num, (byte) 0, callback);
    }


    /**
     * 打开灯光
     */
    public void openLights(WaveDetailBean.GoodsListBean goodsListBean, boolean isLHS, double pickNum, String batchId, String orderId, int rowNo) {
        this.mGoods = goodsListBean;
        this.lastGoods = isLHS;
        this.pickNum = pickNum;
        this.batchId = batchId;
        this.orderId = orderId;
        this.rowNo = rowNo;

        // A pick count of zero marks the goods as not yet picked from.
        if (goodsListBean.getPickCount() == 0f) {
            firstGoods = true;
        } else {
            firstGoods = false;
        }

        // Before the check lights are closed, the goods stay in mGoods and checkCloseRunnable
        // lights them after its last turn-off.
        if (checkLightClose) {
            startOpenLights(goodsListBean);
        } else {
            getMainHandler().post(checkCloseRunnable);
        }
    }


    /**
     * 点灯
     *
     * @param goodsListBean 商品
     */
    public void startOpenLights(WaveDetailBean.GoodsListBean goodsListBean) {
        getLights(goodsListBean);
    }

    /**
     * 生成灯光数组并点亮第一个有数量的灯
     */
    private List<LightBean> getLights(WaveDetailBean.GoodsListBean goodsListBean) {
        failPosition = -1;
        failCount = 0;
        
        List<LightBean> result = new ArrayList<LightBean>();
        // The row number serves as the tag address and the sell count, cast to short, as the shown
        // number.
        result.add(new LightBean(rowNo, (short) goodsListBean.getSellCount(), "", goodsListBean.getSkuId()));

        int totalCount = 0;
        lights = result;
        // The list holds one entry, so this runs once and totalCount equals that entry's number;
        // with a sell count of 0 no command is sent.
        for (int i = 0; i < lights.size(); i++) {
            totalCount += lights.get(i).getNum();
            if (goodsListBean.getSellCount() > 0) {
                // On the very first light lastAddr is seeded with the current address, so callback
                // finds them equal and closes nothing.
                if (lastAddr == 0) {
                    lastAddr = lights.get(i).getAddr();
                }

                cuAddr = lights.get(i).getAddr();
                openLight(lights.get(i).getAddr(), (short) totalCount);
                break;
            }
        }
        return null;
    }

    private final Runnable lightRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops once every entry from selePosition on has been lit.
            if (lights.size() < 1 || selePosition >= lights.size()) {
                return;
            }
            
            LightMode lightMode = lastGoods ? LightMode.GREENFLICKER : LightMode.GREEN;
            CANBlueAPI.updateTagScreen((byte) lights.get(selePosition).getAddr(), lightMode,
                    (byte) lights.get(selePosition).getNum(), (byte) 0x00, new UpdateScreenTagCallback() {
                        @Override
                        public void onSuccess() {
                            // Each success records the light, reports it, moves to the next index
                            // and reposts.
                            lastlights.add(lights.get(selePosition));
                            mPresenter.setNum(mGoods, lights.get(selePosition).getNum(), lights.get(selePosition).getAddr());
                            selePosition++;
                            getMainHandler().post(lightRunnable);
                        }

                        @Override
                        public void onFail() {
                            //有时数据没发送成功，重新发送
                            //不是一个标签就不可以
                            boolean refresh = failPosition == -1 || (failCount < FAIL_COUNT_3 && failPosition == selePosition);
                            if (refresh) {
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
    };

    private interface OnLightTurnOff {
        void onOff();
    }

    private void sendLightTurnOffCommand(OnLightTurnOff onLightTurnOff) {
        //上次亮的灯与当前不是同一商品时才关灯
        if (lastlights.size() < 1 || !lastlights.get(0).getSkuId().equals(lights.get(0).getSkuId())) {
            getMainHandler().postDelayed(runnable, 30L);
        }
        this.onLightTurnOff = onLightTurnOff;
    }


    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (lastlights.size() > 0) {
                // Turns off the head entry and removes it only on success; a failure reposts and
                // retries the same tag.
                CANBlueAPI.updateTagScreen((byte) lastlights.get(0).getAddr(), LightMode.TUNEOFF,
                        (byte) 0x00, (byte) 0x00, new UpdateScreenTagCallback() {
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
                // Reached once lastlights is empty. turnOffAll clears the listener first, so a
                // full close does not call it.
                if (null != onLightTurnOff) {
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


    private Handler getMainHandler() {
        if (mHandler == null) {
            // Needs a non-null view on first use; the Handler is then kept for all later posts.
            mHandler = new Handler(mPresenter.getView().getActivity().getMainLooper());
        }
        return mHandler;
    }


    /**
     * 关闭全部的灯
     *
     * @param resetScanner 检测重扫描
     */
    public void turnOffAll(boolean resetScanner) {
        onLightTurnOff = null;
        // false means the screen is done: after the lights are closed the API is stopped. true
        // only closes them.
        if (!resetScanner) {
            finishFlag = true;
        }

        // If the check pass has not finished, checkCloseRunnable closes the check lights instead.
        // Without finishFlag it then lights mGoods again.
        if (checkLightClose) {
            getMainHandler().postDelayed(runnable, 30L);
        } else {
            getMainHandler().post(checkCloseRunnable);
        }
    }

    /**
     * 开所有灯检测，检测所有的灯是否正常
     */
    private final Runnable checkOpenRunnable = new Runnable() {

        @Override
        public void run() {
            // Example with checkNum 3: tags 1, 2 and 3 turn white, each showing its own address,
            // and the fourth run sets checkOver.
            if (checkPosition <= checkNum) {
                CANBlueAPI.updateTagScreen((byte) (checkPosition), LightMode.WHITE,
                        (byte) checkPosition, (byte) 0x00, new UpdateScreenTagCallback() {
                            @Override
                            public void onSuccess() {
                                checkOpenLights.add(checkPosition);
                                checkPosition++;

                                getMainHandler().post(checkOpenRunnable);
                            }

                            // Nothing is reposted here, so the chain stays at this address and
                            // checkOver is not set.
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
     * 逐个关闭检测时打开的灯
     */
    private final Runnable checkCloseRunnable = new Runnable() {

        @Override
        public void run() {
            //每次只关一个灯
            if (checkOpenLights.size() > 0) {
                CANBlueAPI.updateTagScreen((byte) (checkOpenLights.get(0).intValue()), LightMode.TUNEOFF,
                        (byte) 0x00, (byte) 0x00, new UpdateScreenTagCallback() {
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
                // With the check lights all off, a finishing screen stops the API; otherwise
                // lighting is unlocked and any stored goods are lit.
                if (finishFlag) {
                    CANBlueAPI.stopApi();
                    checkLightClose = false;
                } else {
                    checkLightClose = true;

                    if (mGoods != null) {
                        startOpenLights(mGoods);
                    }
                }
            }
        }
    };
}
