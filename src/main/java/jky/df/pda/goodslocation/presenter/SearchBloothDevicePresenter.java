/*
 * Lists Bluetooth devices and lets the user pick one to connect to. init binds deviceList to the
 * list view through an ArrayAdapter, wires the click handlers and asks for Bluetooth to be turned
 * on. onStart registers DeviceReceiver once, and onDestroy cancels any scan and unregisters it.
 * The search button lists bonded devices and starts discovery, and the receiver then appends
 * unbonded devices as they are found. Each row is "name\naddress". A tap stores the address in
 * DFCacheHelper and calls BluetoothUtil connect; the receiver then closes the activity on
 * "bluetooth_connect" or hides progress on "bluetooth_disconnect".
 */
package jky.df.pda.goodslocation.presenter;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.SearchBloothDeviceView;

/**
 * 蓝牙配对管理
 */

public class SearchBloothDevicePresenter extends BasePresenter<SearchBloothDeviceView> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private BluetoothAdapter blueAdapter = null;
    /**
     * One receiver instance serves all three filters registered in onStart, so onDestroy needs a
     * single unregisterReceiver call, which removes every filter registered for it.
     */
    private final DeviceReceiver myDevice = new DeviceReceiver();//注册广播
    /**
     * Backing list of the adapter, so every change is followed by adapter.notifyDataSetChanged()
     * for the ListView to redraw. Each row is the device name or an unknown-device string, a
     * newline, then the address.
     */
    private final List<String> deviceList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Keeps repeated onStart calls from registering the receiver again, and keeps onDestroy from
     * unregistering a receiver that was never registered.
     */
    private boolean hasRegister = false;
    /**
     * A colon-separated MAC such as "AA:BB:CC:DD:EE:FF" is 17 characters long, so the last 17
     * characters of a row are its address.
     */
    private final int bloothLength = 17;//蓝牙地址长度
    /**
     * On connect, rows whose text starts with this name set "cJ_flag" to "2", and all other rows
     * set it to "1".
     */
    private final String bloothName = "KunhongScale";//蓝牙名称

    @Override
    public void init() {

        adapter = new ArrayAdapter<>(getView().getActivity(), android.R.layout.simple_list_item_1, deviceList);
        getView().getDeviceListview().setAdapter(adapter);
        getView().getDeviceListview().setOnItemLongClickListener(this);
        getView().getDeviceListview().setOnItemClickListener(this);

        getView().getBtnSerch().setOnClickListener(new ClickMonitor());

        // blueAdapter stays null when the hardware has no Bluetooth, and the search button handler
        // checks for that null before scanning.
        setBluetooth();

    }

    @Override
    public void onStart() {
        if (!hasRegister) {
            hasRegister = true;
            //注册
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // "bluetooth_connect" and "bluetooth_disconnect" are custom actions that share
            // filter2; the receiver tells them apart by the action string.
            IntentFilter filter2 = new IntentFilter("bluetooth_connect");
            filter2.addAction("bluetooth_disconnect");
            getView().getActivity().registerReceiver(myDevice, filter);
            getView().getActivity().registerReceiver(myDevice, filter1);
            getView().getActivity().registerReceiver(myDevice, filter2);
        }


        super.onStart();
    }

    @Override
    public void onDestroy() {

        // Cancelling discovery stops the adapter from scanning once the screen is gone, because no
        // receiver would be left to handle its results.
        if (blueAdapter != null) {
            if (blueAdapter.isDiscovering()) {
                blueAdapter.cancelDiscovery();
            }
        }

        if (hasRegister) {
            hasRegister = false;
            //注销广播
            getView().getActivity().unregisterReceiver(myDevice);
        }


        super.onDestroy();
    }

    /**
     * 打开蓝牙
     */
    private void setBluetooth() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which leads to the
        // unsupported dialog.
        blueAdapter = BluetoothAdapter.getDefaultAdapter();
        //返回blueadapter，如果为null,则说明不支持蓝牙
        if (blueAdapter != null) {
            //存在，查看手机硬件是否打开蓝牙功能
            if (!blueAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Asks the user to turn Bluetooth on with request code 1; enable() below also
                // switches the radio on directly, without waiting for that answer.
                getView().getActivity().startActivityForResult(enableBtIntent, 1);

                //让手机处于可被搜索模式
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // The duration is in seconds, so the phone stays visible to other devices for 200
                // seconds.
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
                getView().getActivity().startActivity(discoverableIntent);

                blueAdapter.enable();
            }
        } else {
            deviceNotSupportBlueTooth();
        }

    }

    /**
     * 设备不支持蓝牙
     */
    private void deviceNotSupportBlueTooth() {
        // The dialog only informs. Its cancel button has an empty handler, so tapping it just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getActivity());
        builder.setTitle(Util.getString(R.string.location_blooth_device_no_find));
        builder.setMessage(Util.getString(R.string.location_self_device_unsupport));
        builder.setNegativeButton(Util.getString(R.string.location_cancle), (dialog, which) -> {

        });

        builder.show();

    }

    /**
     * 配对设备
     */
    private void findAvailableDevice() {

        // 获取已经配对的蓝牙设备
        Set<BluetoothDevice> device = blueAdapter.getBondedDevices();

        // If a scan is already running, the earlier rows are dropped before the bonded devices are
        // listed again.
        if (blueAdapter != null && blueAdapter.isDiscovering()) {
            deviceList.clear();
            adapter.notifyDataSetChanged();
        }

        // Only bonded devices are listed here, and ACTION_FOUND adds only unbonded ones, so a
        // device is not listed twice.
        if (device.size() > 0) {
            for (BluetoothDevice bluetoothDevice : device) {

                String blueName = bluetoothDevice.getName();
                String firstName;
                String blueMac = bluetoothDevice.getAddress();
                String secName = "\n";

                // Example: a bonded device with no name and address "AA:BB:CC:DD:EE:FF" becomes
                // the unknown-device string followed by "\nAA:BB:CC:DD:EE:FF".
                if (TextUtils.isEmpty(blueName)) {
                    firstName = Util.getString(R.string.location_unknown_device);
                } else {
                    firstName = blueName;
                }
                if (blueMac != null) {
                    secName += blueMac;
                }

                deviceList.add(firstName + secName);

                adapter.notifyDataSetChanged();
            }
        } else {
            // With no bonded devices a placeholder row is shown, and onItemClick ignores taps on
            // it by comparing the text.
            deviceList.add(Util.getString(R.string.location_pair_device_unexisted));
            adapter.notifyDataSetChanged();
            PrintUtil.toastMakeText(Util.getString(R.string.location_no_device_to_pair));
        }
    }

    /**
     * item长按复制蓝牙地址
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        String str = deviceList.get(position);
        // Example: "Printer\nAA:BB:CC:DD:EE:FF" splits into two parts and the second part is
        // copied. A row with a null address ends in "\n", and split drops the trailing empty part,
        // so its length is 1 and the long press is reported as not consumed.
        String[] values = str.split("\n");
        if (values.length != 2) {
            return false;
        }
        ClipboardUtil.copyText(getView().getActivity(), values[1]);
        PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_addr) + values[1] + Util.getString(R.string.location_blooth_addr_copy));

        return true;
    }

    /**
     * 点击蓝牙设备item连接蓝牙
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String str = deviceList.get(position);

        // A tap stops any running scan before connecting, since discovery slows connections, and
        // the button text goes back to search-again.
        if (blueAdapter != null && blueAdapter.isDiscovering()) {
            // 关闭搜索
            blueAdapter.cancelDiscovery();
            getView().getBtnSerch().setText(Util.getString(R.string.location_search_agin));
        }


        if (ObjectUtil.equals(getString(R.string.location_pair_device_unexisted), str)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getActivity());
        builder.setTitle(Util.getString(R.string.location_device_connect_title));
        builder.setMessage(str);

        builder.setPositiveButton(Util.getString(R.string.location_ok), (dialog, which) -> {
            dialog.cancel();

            // A row of 17 characters or fewer cannot hold a name, a newline and a full address.
            // For example, "Printer\nAA:BB:CC:DD:EE:FF" is 25 characters long and its last 17
            // characters are the address that gets stored.
            if (str.length() <= bloothLength) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_addr_uncorrect));
                return;
            }

            DFCacheHelper.setBlueAddr(str.substring(str.length() - bloothLength));

            if (str.startsWith(bloothName)) {//肯鸿牌指示灯
                DFCacheHelper.setPrefString("cJ_flag", "2");
            } else {//其他牌子指示灯
                DFCacheHelper.setPrefString("cJ_flag", "1");
            }

            // The progress indicator stays until the receiver gets "bluetooth_disconnect", or
            // until the activity is finished on "bluetooth_connect".
            getView().showProgress(true);
            BluetoothUtil.getInstance().connect();

        });


        builder.setNegativeButton(Util.getString(R.string.location_cancle), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * 注册广播，BroadcastReceiver 实现了接收广播的方法
     */
    private class DeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                //从Intent中获取设备对象
                BluetoothDevice bluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices were already added by findAvailableDevice, so only unbonded ones
                // are appended here.
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String blueName = bluetoothDevice.getName();
                    String firstName;
                    String blueMac = bluetoothDevice.getAddress();
                    String secName = "\n";

                    if (TextUtils.isEmpty(blueName)) {
                        firstName = Util.getString(R.string.location_unknown_device);
                    } else {
                        firstName = blueName;
                    }
                    if (blueMac != null) {
                        secName += blueMac;
                    }

                    deviceList.add(firstName + secName);

                    adapter.notifyDataSetChanged();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {

                // getCount reads the adapter's count, so the placeholder appears only when no
                // bonded or discovered device was added.
                if (getView().getDeviceListview().getCount() == 0) {
                    deviceList.add(Util.getString(R.string.location_pair_device_unexisted));
                    adapter.notifyDataSetChanged();
                }
                getView().getBtnSerch().setText(Util.getString(R.string.location_search_agin));
            } else if ("bluetooth_connect".equals(action)) {//蓝牙连接成功

                getView().getActivity().finish();

            } else if ("bluetooth_disconnect".equals(action)) {//蓝牙连接失败

                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_connect_fail));
                // On a failed connection the BluetoothUtil state is cleared and the spinner
                // hidden, so another row can be tried.
                BluetoothUtil.getInstance().clear();
                getView().showProgress(false);

            }
        }
    }

    /**
     * btnSearch click事件
     */
    private class ClickMonitor implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The button toggles. While scanning it stops the scan. Otherwise it clears the list,
            // lists bonded devices and starts a new discovery, and it updates its text to match
            // either way.
            if (blueAdapter == null) {
                deviceNotSupportBlueTooth();
            } else {
                if (blueAdapter.isDiscovering()) {
                    // 关闭搜索
                    blueAdapter.cancelDiscovery();
                    getView().getBtnSerch().setText(Util.getString(R.string.location_search_agin));
                } else {
                    deviceList.clear();
                    adapter.notifyDataSetChanged();
                    findAvailableDevice();
                    blueAdapter.startDiscovery();
                    getView().getBtnSerch().setText(Util.getString(R.string.location_stop_search));
                }
            }
        }
    }


}
