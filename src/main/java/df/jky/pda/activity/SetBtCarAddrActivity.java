/*
 * Assigns addresses to a Bluetooth cart through the CANBlue API. init closes the screen when the
 * device has no Bluetooth adapter. Otherwise it starts the API at once, or first asks the user to
 * enable Bluetooth and starts it in onActivityResult on consent. A scanned 17-character MAC
 * address connects to that device. The state handler keeps the connected device and the highest
 * address from the last set-address callback. Leaving the screen runs checkSelf, which may start a
 * self-check before finishing, and onDestroy stops the API.
 */
package df.jky.pda.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.nbicc.canblue.callback.CANBlueStateHandler;
import com.nbicc.canblue.service.CANBlueAPI;
import com.nbicc.canblue.service.LightMode;

import df.jky.pda.R;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.widget.ScanEditText;

public class SetBtCarAddrActivity extends BaseActivity implements ScanEditText.OnScanListener, View.OnClickListener {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set on connect and cleared on failure; it decides whether the start button and checkSelf
     * talk to the cart.
     */
    private BluetoothDevice mConnectDevice;
    private ScanEditText mScanEditText;
    /**
     * Length of a colon-separated MAC address, as in "AA:BB:CC:DD:EE:FF": six pairs plus five
     * colons.
     */
    private static final int ADDRESS_LENGTH = 17;
    /**
     * Zero until the first set-address callback; checkSelf treats zero as "no address count
     * reported".
     */
    private int mMaxAddr = 0;
    /**
     * Set at the start of onDestroy so that a connection failure reported while the screen closes
     * shows no toast.
     */
    private boolean isCalledOnDestroy = false;
    private static final int REQUEST_ENABLE_BT = 2;

    @Override
    public void init() {
        setTitleText(getString(R.string.app_bluetooth_car_address));
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        AppCompatButton setStartBtn = findViewById(R.id.startSetting);
        mScanEditText.setHint(getString(R.string.app_scan_bluetooth_address));
        mScanEditText.requestFocus();
        mScanEditText.setOnScanListener(this);
        setStartBtn.setOnClickListener(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth. The return keeps isEnabled below from
        // being called on null.
        if (mBluetoothAdapter == null) {
            PrintUtil.toastMakeText(getString(R.string.common_bluetooth_is_not_available));
            finish();
            return;
        }
        // The API is started only once Bluetooth is on, either here or after the enable request
        // succeeds.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            initCanApi();
        }
    }

    private void initCanApi() {
        CANBlueAPI.startApi(getApplicationContext(), new CANBlueStateHandler() {
            @Override
            public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
                // Hides the progress shown when the connection began in onScan.
                showProgress(false);
                mConnectDevice = bluetoothDevice;
                Util.playSuccess();
                PrintUtil.toastMakeText(getString(R.string.app_successful_connection));
            }

            @Override
            public void onConnectionFailed(BluetoothDevice bluetoothDevice) {
                showProgress(false);
                mConnectDevice = null;
                if (!isCalledOnDestroy) {
                    PrintUtil.toastMakeText(getString(R.string.app_connection_failed));
                }
            }

            @Override
            public void onSetAddressCallback(boolean isSuccess, short maxAddr) {
                if (isSuccess) {
                    Util.playSuccess();
                } else {
                    Util.playFail();
                }
                // Stored whether or not the setting succeeded, so a failed callback also sets the
                // count checkSelf compares.
                mMaxAddr = maxAddr;
                PrintUtil.toastMakeText(maxAddr + getString(R.string.app_number_set) + (isSuccess ? getString(R.string.app_success) : getString(R.string.app_fail)));
            }

            @Override
            public void onReplaceTag(String macAddr, int channel) {
                LogUtil.d("receive mac " + macAddr);
            }

            @Override
            public void onPushButton(int addr, LightMode lightMode, short num, int buttonStatus) {

            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_set_btcar_addr;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refusing to enable Bluetooth closes the screen, since the API was never started.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                initCanApi();
            } else {
                PrintUtil.toastMakeText(getString(R.string.app_open_bluetooth_tips));
                finish();
            }
        }
    }

    @Override
    public boolean onScan(String barcode) {
        // Only the length is checked here. getRemoteDevice throws IllegalArgumentException for a
        // malformed address, which is caught and printed, and then no progress is shown.
        // Connection results arrive in the state handler.
        if (mBluetoothAdapter.isEnabled()) {
            if (barcode.length() == ADDRESS_LENGTH) {
                try {
                    CANBlueAPI.connectDevice(mBluetoothAdapter.getRemoteDevice(barcode));
                    showProgress(getString(R.string.app_connecting));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.app_bluetooth_address_incorrect));
            }
        } else {
            PrintUtil.toastMakeText(getString(R.string.app_open_bluetooth_tips));
        }
        // Cleared and refocused after every scan, valid or not, so the next scan starts empty.
        mScanEditText.setText("");
        mScanEditText.requestFocus();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through checkSelf instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkSelf();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBack(View view) {
        checkSelf();
    }

    /**
     * The cached spec gives the expected address count: "4x4" gives 16, "4x5" gives 20, anything
     * else 25. Example: with spec "4x5" and mMaxAddr 12, 12 is below 20, so a toast shows and the
     * screen stays open. With mMaxAddr 0 or 22, the self-check runs for Math.max(20, mMaxAddr)
     * addresses and finishes in its callback.
     */
    private void checkSelf() {
        if (mConnectDevice != null) {
            String waveSpecifications = DFCacheHelper.getWaveSpecifications("4x4");
            int max;
            if ("4x4".equals(waveSpecifications)) {
                max = 16;
            } else if ("4x5".equals(waveSpecifications)) {
                max = 20;
            } else {
                max = 25;
            }
            // Zero counts as "not reported" and does not block leaving.
            if (mMaxAddr != 0 && mMaxAddr < max) {
                PrintUtil.toastMakeText(getString(R.string.app_car_specs) + waveSpecifications + getString(R.string.app_set_up) + mMaxAddr + getString(R.string.app_all_settings));
            } else {
                showProgress(getString(R.string.app_detection_tips));
                CANBlueAPI.checkSelf((byte) 0x01, (byte) Math.max(max, mMaxAddr), integers -> {
                    showProgress(false);
                    finish();
                });
            }
        } else {
            // Without a connected cart there is nothing to check, so the screen closes at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before super.onDestroy and stopApi, so the failure callback above
        // already sees it.
        isCalledOnDestroy = true;
        super.onDestroy();
        CANBlueAPI.stopApi();
    }

    @Override
    public void onClick(View v) {
        // Reading a tag's physical address needs a connected cart; otherwise the user is told to
        // connect first.
        if (mConnectDevice != null) {
            CANBlueAPI.getTagPhysicalAddr();
            PrintUtil.toastMakeText(getString(R.string.app_pat_lamp_set_address));
        } else {
            PrintUtil.toastMakeText(getString(R.string.app_connect_bluetooth_car_tips));
        }
    }
}
