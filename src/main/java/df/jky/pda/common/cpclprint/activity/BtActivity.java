/*
 * Settings screen for label printing: it switches printing on or off, scans nearby Bluetooth
 * devices, and pairs and connects to the one tapped through PrinterHelper. It also picks the
 * printer kind and runs a barcode test print. All settings live in one BluetoothPrintSetBean:
 * onResume loads it from BluetoothSetCache, the toggle, connect and selection handlers change it,
 * and onPause writes it back. Discovery goes through the Bluetooth helper, whose callback fills
 * the device list. Blocking port calls run on pool threads and post their results to the UI
 * thread. Leaving goes through doBack, which can stop the user while printing is on and no printer
 * is set.
 */
package df.jky.pda.common.cpclprint.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zcw.togglebutton.ToggleButton;

import cpcl.PrinterHelper;

import df.jky.pda.common.R;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.constant.MemberWhiteList;
import df.jky.pda.common.cpclprint.Bluetooth;
import df.jky.pda.common.cpclprint.adapter.DeviceAdapter;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 打印蓝牙设置
 */
public class BtActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Adapter for the discovered-device list. It is built over the list field, so any code that
     * changes list must notify it.
     */
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> baseQuickAdapter;
    /**
     * Discovered devices in arrival order, kept unique by address. It is created in
     * listBluetoothDevice and cleared on each rescan.
     */
    private List<BluetoothDevice> list;
    private Context mContext;
    private ToggleButton btnOpen;
    private LinearLayout layoutBt;
    private TextView tvConnectDevice, tvSelectDevice;
    private RecyclerView recyclerViewHistory, recyclerViewDevice;
    private ProgressDialog progressDialog;
    private BluetoothAdapter myBluetoothAdapter;
    private Bluetooth bluetooth;
    private LinearLayout layoutSelectDevice;
    /**
     * Printer kind: "0" for the first popup entry and "1" for the second. It is loaded from
     * printSetBean in onResume and written back when the popup changes it.
     */
    private String deviceType = "0";
    
    /**
     * One-entry list of model names shown in the three-column device grid.
     */
    private final List<String> deviceList = new ArrayList<>(Collections.singletonList(
            "HM-A300L"
    ));
    /**
     * Settings being edited. It is read from cache in every onResume and saved in every onPause,
     * and the toggle, connect, popup and doBack handlers write into it.
     */
    private BluetoothPrintSetBean printSetBean;

    @Override
    public int renderUi() {
        return R.layout.common_activity_bt;
    }

    @Override
    public void init() {
        recyclerViewHistory = findViewById(R.id.recy_history);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        btnOpen = findViewById(R.id.btnOpen);
        layoutBt = findViewById(R.id.layoutBt);
        tvConnectDevice = findViewById(R.id.tvConnectDevice);
        ImageView tvRefresh = findViewById(R.id.tvRefresh);
        ImageView titleLeftBase = findViewById(R.id.title_left_base);
        LinearLayout layoutWindowStyle = findViewById(R.id.layout_window_style);
        ImageView ivDeiceHint = findViewById(R.id.ivDeiceHint);
        recyclerViewDevice = findViewById(R.id.recyclerViewDevice);
        tvSelectDevice = findViewById(R.id.tvSelectDevice);
        layoutSelectDevice = findViewById(R.id.layoutSelectDevice);
        LinearLayout layoutPrintTest = findViewById(R.id.layout_print_test);
        mContext = getApplicationContext();
        // initData sets up the history list and swipe handler, so it must run after the views
        // above are found.
        initData();
        // Turns the adapter on directly, while listBluetoothDevice just before it may already have
        // shown the system enable prompt.
        enableBluetooth();
        // The toggle writes the open flag into printSetBean and shows or hides the Bluetooth
        // section. onResume sets its starting position from the cache.
        btnOpen.setOnToggleChanged(on -> {
            if (on) {
                layoutBt.setVisibility(View.VISIBLE);
                printSetBean.setOpen(true);
            } else {
                printSetBean.setOpen(false);
                layoutBt.setVisibility(View.GONE);
            }
        });
        tvRefresh.setOnClickListener(this);
        titleLeftBase.setOnClickListener(this);
        layoutWindowStyle.setOnClickListener(this);
        layoutSelectDevice.setOnClickListener(this);
        ivDeiceHint.setOnClickListener(this);
        layoutPrintTest.setOnClickListener(this);
        initAdapter();
        setTitleText(Util.getString(R.string.common_bluetooth_printing));
        // The printer-kind selector appears only when the cached member name occurs inside
        // LOCAL_PRINTER_BATCH, because String.contains tests for a substring.
        if (MemberWhiteList.LOCAL_PRINTER_BATCH.contains(DFCacheHelper.getMemberName())) {
            layoutSelectDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * Shows the model names in a grid of three per row.
     */
    private void initAdapter() {
        DeviceAdapter adapter = new DeviceAdapter(deviceList);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerViewDevice.setLayoutManager(manager);
        recyclerViewDevice.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads settings each time the screen comes to the front, so later handlers edit this
        // fresh object.
        printSetBean = BluetoothSetCache.getPrint();
        if (printSetBean.isOpen()) {
            btnOpen.setToggleOn();
        } else {
            btnOpen.setToggleOff();
        }
        // With printing on and a saved address, it checks the printer off the UI thread because
        // opening the port blocks. The label changes only when that open succeeds.
        if (printSetBean.isOpen()) {
            layoutBt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(printSetBean.getSelectedBDAddress())) {
                ThreadPoolUtil.getInstance().execute(() -> {
                    if (isConnectClassicBt(printSetBean.getSelectedBDAddress())) {
                        runOnUiThread(() -> tvConnectDevice.setText(getString(R.string.common_connected)
                                + printSetBean.getBtDeviceName()));
                    }
                });
            }
        }
        tvSelectDevice.setText(printSetBean.getPrintDevice());
        deviceType = printSetBean.getDeviceType();
    }

    private void initData() {
        getIntent().getIntExtra("TAG", 0);
        listBluetoothDevice();
    }

    /**
     * Builds the discovered-device list with its tap and pull-to-refresh handlers, then starts the
     * first scan. With no adapter it toasts and returns before list, the adapter or bluetooth are
     * created.
     */
    public void listBluetoothDevice() {

        // Get the local Bluetooth adapter
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (myBluetoothAdapter == null) {
            DFToast.toast(R.string.common_dev_not_support_bluetooth);
            return;
        }
        // If BT is not on, request that it be enabled.
        if (!myBluetoothAdapter.isEnabled()) {
            // Asks the user through the system dialog to turn Bluetooth on, with request code 2.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
        list = new ArrayList<>();
        baseQuickAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(
                android.R.layout.simple_list_item_2,
                list) {
            @Override
            protected void convert(BaseViewHolder helper, BluetoothDevice item) {
                // A null name leaves text1 as it was, and an empty name shows the literal "Null";
                // the address always fills text2.
                if (item != null) {
                    if (item.getName() != null) {
                        helper.setText(android.R.id.text1, item.getName().isEmpty() ? "Null" : item.getName());
                    }
                    helper.setText(android.R.id.text2, item.getAddress());
                }
            }
        };
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewHistory.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerViewHistory.setAdapter(baseQuickAdapter);
        // initBluetooth uses both bluetooth and baseQuickAdapter, so it is called only after both
        // exist.
        bluetooth = Bluetooth.getBluetooth(this);
        initBluetooth();
        baseQuickAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Registers the bond-state callback for the tapped device before bonding starts. The
            // callback dismisses the pairing dialog and connects.
            Bluetooth.setOnBondState(list.get(i), () -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                connectBt(list.get(i));
            });
            // 12 is BluetoothDevice.BOND_BONDED. A paired device connects at once, while any other
            // is paired first under a progress dialog.
            if (list.get(i).getBondState() == 12) {
                connectBt(list.get(i));
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("连接中");
                progressDialog.show();
                // createBond is public only from API 19, so older devices just see the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    new Thread(() -> list.get(i).createBond()).start();
                }
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.bg_head);
        // Pull-to-refresh restarts the scan and stops the spinner at once, without waiting for
        // results.
        swipeRefresh.setOnRefreshListener(() -> {
            initBluetooth();
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Restarts a scan: it clears the list, starts discovery and adds each reported device unless
     * one with the same address is already listed. A device reported twice therefore appears only
     * once.
     */
    private void initBluetooth() {
        LogUtil.d("TAG", "initBT:");
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (myBluetoothAdapter == null) {
            DFToast.toast(R.string.common_dev_not_support_bluetooth);
            return;
        }
        list.clear();
        baseQuickAdapter.notifyDataSetChanged();
        bluetooth.doDiscovery();
        bluetooth.getData(device -> {
            for (BluetoothDevice bluetoothDevice : list) {
                if (device.getAddress().equals(bluetoothDevice.getAddress())) {
                    return;
                }
            }
            list.add(device);
            baseQuickAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves edits on every pause, including the one after finish. This is how the open flag
        // cleared in doBack reaches the cache.
        BluetoothSetCache.putPrint(printSetBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bluetooth stays null when the device has no adapter, because listBluetoothDevice returns
        // before creating it.
        if (bluetooth != null) {
            bluetooth.disReceiver();
        }
    }

    /**
     * Opens the printer port on a pool thread because portOpenBT blocks. A return of 0 means
     * connected and stores the device name and address. -1, -2 and -3 each toast their own
     * failure, and other codes show nothing.
     */
    private void connectBt(final BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("连接中...");
        dialog.show();
        ThreadPoolUtil.getInstance().execute(() -> {
            try {
                int ret = PrinterHelper.portOpenBT(this, bluetoothDevice.getAddress());
                // Toasts and TextView updates have to run on the UI thread.
                runOnUiThread(() -> {
                    if (ret != 0) {
                        if (ret == -1) {
                            ToastUtil.toastFail(R.string.common_connect_timeout);
                        } else if (ret == -2) {
                            ToastUtil.toastFail(R.string.common_bt_addr_format_err);
                        } else if (ret == -3) {
                            ToastUtil.toastFail(R.string.common_bt_dev_unsupport);
                        }
                    } else {
                        ToastUtil.toastSuccess(getString(R.string.common_connect_success));
                        printSetBean.setBtDeviceName(bluetoothDevice.getName());
                        // This saved address is what onResume uses to recheck the connection and
                        // what doBack uses to decide whether a printer is set.
                        printSetBean.setSelectedBDAddress(bluetoothDevice.getAddress());
                        tvConnectDevice.setText(bluetoothDevice.getName());
                    }
                });
                // The dialog closes whatever the result, and also when portOpenBT throws.
                dialog.dismiss();
            } catch (Exception e) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns the adapter on without asking the user if it is off, then waits 500 ms and logs
     * whether it came up. It neither retries nor reports a failure to the user.
     */
    private void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            if (bluetoothAdapter.isEnabled()) {
                return;
            } else {
                bluetoothAdapter.enable();
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (bluetoothAdapter.isEnabled()) {
                LogUtil.d("PRTLIB", "BTO_EnableBluetooth --> Open OK");
            }
        } else {
            LogUtil.d("HPRTSDKSample", "Activity_Main --> EnableBluetooth Bluetooth Adapter is null.");
        }
    }

    //判断是蓝牙是否可以连接
    public static boolean isConnectClassicBt(String btAddress) {
        // Closes any open port before reopening with the application context. A return of 0 counts
        // as reachable and leaves the port open, while an exception counts as not reachable.
        // Because it blocks, onResume calls it on a pool thread.
        try {
            PrinterHelper.portClose();
            int ret = PrinterHelper.portOpenBT(ContextHolder.getContext(), btAddress);
            return ret == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvRefresh) {
            // The refresh icon behaves like pull-to-refresh: it rescans and stops the spinner.
            initBluetooth();
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        } else if (viewId == R.id.title_left_base) {
            doBack();
        } else if (viewId == R.id.layout_window_style) {
            Intent intent = new Intent(this, TemplateSetActivity.class);
            // Sends the kind last loaded in onResume or picked in the popup.
            intent.putExtra("DATA_TYPE", deviceType);
            startActivity(intent);
        } else if (viewId == R.id.ivDeiceHint) {
            DialogUtil.tip(this, Util.getString(R.string.common_bluetooth_device_tip));
        } else if (viewId == R.id.layoutSelectDevice) {
            // The popup index maps to the type code, so 0 gives "0" and 1 gives "1". Both the
            // chosen label and the code are stored in printSetBean.
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_print_bluetooth_printer));
            list.add(getString(R.string.common_print_pda_printer));
            DialogUtil.popupWindow(list, findViewById(R.id.tvSelectDevice), position -> {
                if (position == 0) {
                    deviceType = "0";
                } else if (position == 1) {
                    deviceType = "1";
                }
                tvSelectDevice.setText(list.get(position));
                printSetBean.setPrintDevice(list.get(position));
                printSetBean.setDeviceType(deviceType);
            });

        } else if (viewId == R.id.layout_print_test) {
            EditTextDialog dialog = new EditTextDialog(BtActivity.this);
            dialog.setCancelText(Util.getString(R.string.common_cancel));
            dialog.setHint("输入条码");
            dialog.setTitleText("条码打印测试");
            dialog.setIgnoreOnclicklistener(v1 -> {
                dialog.dismiss();
            });
            dialog.show();
            // The submit listener is attached after show. An empty input prints nothing but still
            // closes the dialog.
            dialog.setSubmitOnclicklistener(v12 -> {
                if (!TextUtils.isEmpty(dialog.getEdittext())) {
                    try {
                        // Lays out a centred test label with a barcode of the entered text,
                        // followed by the same text. The fourth area argument is built as 80 * 3,
                        // the string "240".
                        PrinterHelper.PageWidth("280");
                        PrinterHelper.printAreaSize("0", "200", "50", 80 * 3 + "", "1");
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "1", "1", "50", "0", "30", false, "7", "0", "5", Util.getText(dialog.getEdittext()));
                        PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", "95", Util.getText(dialog.getEdittext()));
                        // A positive return from Print counts as success.
                        int print = PrinterHelper.Print();
                        if (print > 0) {
                            ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_failed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                dialog.dismiss();
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through doBack and is consumed. Other keys return false without
        // calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }

    private void doBack() {
        // Stops the user from leaving only when printing is on, the kind is "0" and no address was
        // saved. In that case it plays a fail sound and asks for confirmation, and confirming
        // turns printing off and finishes, which onPause then saves. With kind "1" and no address,
        // for example, the screen just finishes.
        if (TextUtils.isEmpty(printSetBean.getSelectedBDAddress()) && printSetBean.isOpen() && "0".equals(deviceType)) {
            Util.playFail();
            DialogUtil.confirm(BtActivity.this, getString(R.string.common_bt_printer_un_connect), view -> {
                printSetBean.setOpen(false);
                finish();
            });
        } else {
            finish();
        }
    }
}
