/*
 * Wraps the default adapter: doDiscovery registers one receiver for found and bond-changed
 * broadcasts and then restarts discovery, getData sets where found devices go, and disReceiver
 * undoes both. The bond target and its callback are static, so they are shared across instances,
 * and each setOnBondState call replaces any earlier pending one. Each doDiscovery should be paired
 * with disReceiver on the same instance, because only that instance can unregister its receiver.
 */
package df.jky.pda.common.cpclprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finds Bluetooth printers: starts discovery, hands each found device to the listener, and tells
 * a pairing's callback when that device has bonded.
 */
public class Bluetooth {

    public interface OnDeviceFoundListener {
        void onDevice(BluetoothDevice device);
    }

    public interface OnBondedListener {
        void onBonded();
    }

    /**
     * Static, so the pending bond watch is seen by the receiver of whichever instance is
     * registered when the bond completes.
     */
    private static BluetoothDevice sBondDevice;
    private static OnBondedListener sBondListener;

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    private OnDeviceFoundListener mListener;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                if (mListener != null) {
                    mListener.onDevice(device);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // Matches by address, not object identity, because each broadcast carries its own
                // device object.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED && sBondListener != null
                        && sBondDevice != null && sBondDevice.getAddress().equals(device.getAddress())) {
                    // The listener is cleared before the call, so a repeated bonded broadcast or a
                    // second registered instance does not fire it again, and a setOnBondState made
                    // inside the callback is not wiped.
                    OnBondedListener listener = sBondListener;
                    sBondListener = null;
                    listener.onBonded();
                }
            }
        }
    };

    private Bluetooth(Context context) {
        mContext = context;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Each call makes a new instance with its own receiver and flag, so keep the reference in
     * order to undo the registration later.
     */
    public static Bluetooth getBluetooth(Context context) {
        return new Bluetooth(context);
    }

    /** The callback runs once, when this device finishes pairing. */
    public static void setOnBondState(BluetoothDevice device, OnBondedListener listener) {
        sBondDevice = device;
        sBondListener = listener;
    }

    /** Starts a new discovery (stopping a running one) and listens for its results. */
    public void doDiscovery() {
        if (mAdapter == null) {
            return;
        }
        // The flag stops the same receiver from being registered twice when doDiscovery is called
        // again.
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        mAdapter.startDiscovery();
    }

    /** Every device found from now on goes to the listener. */
    public void getData(OnDeviceFoundListener listener) {
        mListener = listener;
    }

    /** Stops discovery and listening. */
    public void disReceiver() {
        if (mAdapter != null && mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
        mListener = null;
    }
}
