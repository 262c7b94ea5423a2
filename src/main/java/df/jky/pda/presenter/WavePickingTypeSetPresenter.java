/*
 * Settings screen for wave picking. It restores the saved grid specification and the wave pick
 * type switch from DFCacheHelper, then attaches listeners that write changes back. The three
 * specification toggles act like a radio group: each one switches the other two off and stores its
 * own value. The wave pick type switch controls whether the layout and the device-list button are
 * visible. Two further buttons open the device search route and SetBtCarAddrActivity.
 */
package df.jky.pda.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.R;
import df.jky.pda.activity.SetBtCarAddrActivity;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.view.WavePickingTypeSetView;

/**
 *  波拣规格设置
 */
public class WavePickingTypeSetPresenter extends BasePresenter<WavePickingTypeSetView> {

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        // 波次拣货规格
        String waveSpecifications = DFCacheHelper.getWaveSpecifications("4x4");
        // The read defaults to "4x4". Any stored value other than "4x4" or "4x5" switches the five
        // toggle on, and an empty value switches none of them on.
        if (!TextUtils.isEmpty(waveSpecifications)) {
            if ("4x4".equals(waveSpecifications)) {
                getView().getBtnFour().setToggleOn();
            } else if ("4x5".equals(waveSpecifications)) {
                getView().getBtnFourFive().setToggleOn();
            } else {
                getView().getBtnFive().setToggleOn();
            }
        }

        // 波拣配置
        boolean isWavePickOn = DFCacheHelper.getWavePickType();
        if (isWavePickOn) {
            getView().getBtnBlooth().setToggleOn();
            getView().getLayout().setVisibility(View.VISIBLE);
            getView().getSeeBtDevices().setVisibility(View.VISIBLE);
        } else {
            getView().getBtnBlooth().setToggleOff();
            getView().getLayout().setVisibility(View.GONE);
            getView().getSeeBtDevices().setVisibility(View.GONE);
        }

        // Listeners are attached only after the saved state above has been applied to the toggles
        // and views.
        setListener();
        // 查看蓝牙设备
        getView().getSeeBtDevices().setOnClickListener(view -> {
            // Navigates with the current activity as context and passes extra_from as 1.
            ARouter.getInstance()
                    .build("/goods/search_device")
                    .withInt("extra_from", 1)
                    .navigation(getView().getActivity());
        });

        // 设置台车地址
        getView().getSetBtCarAddr().setOnClickListener(view -> {
            Intent intent = new Intent(getView().getActivity(), SetBtCarAddrActivity.class);
            getView().getActivity().startActivity(intent);
        });
    }

    private void setListener() {
        getView().getBtnBlooth().setOnToggleChanged((on -> {
            // Switching on saves true, shows the layout and the device button, and both toasts and
            // speaks the same prompt string. Switching off saves false and hides both views.
            if (on) {
                DFCacheHelper.setWavePickType(true);
                getView().getLayout().setVisibility(View.VISIBLE);
                PrintUtil.toastMakeText(R.string.app_choice_car_specs);
                DFSpeeckUtil.speeck(getString(R.string.app_choice_car_specs));
                getView().getSeeBtDevices().setVisibility(View.VISIBLE);
            } else {
                DFCacheHelper.setWavePickType(false);
                getView().getLayout().setVisibility(View.GONE);
                getView().getSeeBtDevices().setVisibility(View.GONE);
            }
        }));

        getView().getBtnFour().setOnToggleChanged((on -> {
            // Only the on state is handled. Switching the active toggle off stores nothing, so the
            // cached specification stays the last one switched on, even when all three toggles end
            // up off.
            if (on) {
                getView().getBtnFourFive().setToggleOff();
                getView().getBtnFive().setToggleOff();
                DFCacheHelper.setWavePickSpecifications("4x4");
            }
        }));

        getView().getBtnFourFive().setOnToggleChanged((on -> {
            if (on) {
                getView().getBtnFour().setToggleOff();
                getView().getBtnFive().setToggleOff();
                DFCacheHelper.setWavePickSpecifications("4x5");
            }
        }));

        getView().getBtnFive().setOnToggleChanged((on -> {
            if (on) {
                getView().getBtnFour().setToggleOff();
                getView().getBtnFourFive().setToggleOff();
                // Stored as "5x5", which initView maps back to this toggle through its else
                // branch.
                DFCacheHelper.setWavePickSpecifications("5x5");
            }
        }));
    }
}
