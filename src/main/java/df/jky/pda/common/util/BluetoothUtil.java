/*
 * Keeps one process-wide Bluetooth RFCOMM connection to a scale, whose address comes from
 * DFCacheHelper, and turns the text it sends into weight strings. connect() either reconnects an
 * existing socket on the thread pool or starts a ClientThread that builds a new socket; on success
 * both paths lead to a ReadThread. The ReadThread collects parsed weights in weightList and
 * broadcasts BLUETOOTH_WEIGHT when the last two of at least three readings match. flag and
 * connectFlag then hold back further weight broadcasts until connect() is called again. clear()
 * detaches the threads and socket, and connection results go out as BLUETOOTH_SUC or
 * BLUETOOTH_DISCONNECT broadcasts with a "bluetooth_msg" extra.
 */
package df.jky.pda.common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.CloseUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothUtil {

    /**
     * Set only while a new socket is being created from the cached address; doShutDownClient
     * interrupts it and drops the reference.
     */
    private ClientThread clientConnectThread = null;
    private BluetoothDevice device = null;
    /**
     * connect() starts a reader only while this is null, so a reconnect reuses a reader that is
     * still registered.
     */
    private ReadThread mreadThread = null;
    /**
     * Static and shared by connect(), the connect threads and the reader; null makes the next
     * connect() build a fresh socket from the cached address.
     */
    private static BluetoothSocket socket;
    /**
     * Recent parsed readings, compared as strings; a reading that differs from the one before
     * resets the list to just that reading.
     */
    private final List<String> weightList = new ArrayList<>();
    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * True while the current stable value has not yet been broadcast; cleared after each weight
     * broadcast and set again by connect() or by a reading that differs from the one before.
     */
    private boolean flag = true;
    /**
     * Set only by connect() and cleared by every weight broadcast, so at most one BLUETOOTH_WEIGHT
     * goes out between two connect() calls.
     */
    private boolean connectFlag = true;
    /**
     * True while a connect attempt runs on another thread; both attempt paths reset it in a
     * finally block, so a failed attempt does not block later connect() calls.
     */
    private volatile boolean connecting = false;
    private InputStream mmInStream = null;
    /**
     * Bytes of the frame being assembled; reset whenever a frame is parsed or the buffer does not
     * start with a known prefix.
     */
    private StringBuilder mWeight=new StringBuilder();
    /**
     * Raw text kept across frames to spot data in none of the parsed formats; dropped once longer
     * than 30 characters.
     */
    private StringBuilder weightLog=new StringBuilder();

    public static final String BLUETOOTH_WEIGHT = "bluetooth_weight";//蓝牙接受称重数据
    public static final String BLUETOOTH_SUC = "bluetooth_connect";//蓝牙连接成功
    public static final String BLUETOOTH_DISCONNECT = "bluetooth_disconnect";//蓝牙连接异常/断开

    /**
     * Class initialisation creates INSTANCE once, on the first getInstance() call, without
     * explicit locking.
     */
    private static class LazyHolder {
        private static final BluetoothUtil INSTANCE = new BluetoothUtil();
    }

    private BluetoothUtil() {
    }

    public static BluetoothUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 开启蓝牙连接
     */
    public synchronized void connect() {
        // Resetting both flags re-arms the reader, so the next stable weight is broadcast even if
        // one was already sent on this connection.
        flag=true;
        connectFlag= true;
        // A connect attempt that is still running is left to finish on its own.
        if (connecting) {
            return;
        }
        // There are three cases: an existing unconnected socket is reconnected on the pool, an
        // existing connected socket only gets a reader if none runs, and with no socket a
        // ClientThread builds one from the cached address.
        if (socket != null) {
            if (!socket.isConnected()){
                connecting = true;
                Runnable runnable=()->{
                    try {
                        // The socket is checked again because clear() may have nulled it between
                        // scheduling this task and running it.
                        if(socket != null){
                            socket.connect();
                            //创建接收数据的线程
                            if (mreadThread == null) {
                                mreadThread = new ReadThread();
                                mreadThread.start();
                            }
                        }else {
                            clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendBroadCast(BLUETOOTH_DISCONNECT, ContextHolder.getString(R.string.common_connect_failed));
                        clear();
                    } finally {
                        connecting = false;
                    }
                };
                ThreadPoolUtil.getInstance().execute(runnable);
            }else {
                //创建接收数据的线程
                if (mreadThread == null) {
                    mreadThread = new ReadThread();
                    mreadThread.start();
                }
            }

        } else {
            // An empty cached address, or one getRemoteDevice rejects, starts nothing and leaves
            // connecting false, so connect() can simply be called again.
            String addr=DFCacheHelper.getBlueAddr();
            if (!TextUtils.isEmpty(addr)) {
                try {
                    device= mBluetoothAdapter.getRemoteDevice(addr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (device != null) {
                    // Set before the thread starts, so a second connect() arriving meanwhile
                    // returns early instead of starting another ClientThread.
                    connecting = true;
                    clientConnectThread = new ClientThread();
                    clientConnectThread.start();
                }
            }

        }
    }

    /**
     * 清理蓝牙连接信息
     */
    public void clear() {
        shutdownClient();
    }

    /**
     * 清理蓝牙连接信息
     */
    private void shutdownClient() {
        // Fields are detached at once so that a connect() right after clear() starts fresh. Only
        // closing the old stream and socket runs on the pool, so it never blocks the caller.
        doShutDownClient();
    }

    /**
     * Synchronized with connect(), so the thread and socket fields are never swapped in the middle
     * of a connect() call.
     */
    private synchronized void doShutDownClient() {
        if (clientConnectThread != null) {
            clientConnectThread.interrupt();
            clientConnectThread = null;
        }
        if (mreadThread != null) {
            mreadThread.interrupt();
            mreadThread = null;
        }
        // The locals pin the current stream and socket, so the pool task closes these even after a
        // later connect() assigns new ones.
        final InputStream oldInStream = mmInStream;
        final BluetoothSocket oldSocket = socket;
        socket = null;
        ThreadPoolUtil.getInstance().execute(() -> {
            CloseUtil.close(oldInStream);
            if (oldSocket != null) {
                CloseUtil.close(oldSocket);
            }
        });
        // Dropping held readings keeps values from the old connection from being matched with new
        // ones.
        weightList.clear();
        if(weightLog.toString().length()>30){
            weightLog = new StringBuilder();
        }
    }

    /**
     * 发送蓝牙连接广播
     *
     * @param msg 广播消息
     */
    private void sendBroadCast(String action, String msg) {
        // The broadcast carries only an action and no target, so receivers must register for these
        // action strings and read the "bluetooth_msg" extra.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("bluetooth_msg", msg);
        ContextHolder.getContext().sendBroadcast(intent);
    }


    /**
     * 真正与蓝牙设备相连的线程
     */
    private class ClientThread extends Thread {
        /**
         * Blocks in socket.connect() on its own thread; on success it broadcasts BLUETOOTH_SUC and
         * starts a new ReadThread, and on failure the reverse order applies: clear() first, then
         * the failure broadcast.
         */
        @Override
        public void run() {
            try {
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                // Writes the shared static socket that connect(), clear() and the reader also
                // read.
                socket = device.createRfcommSocketToServiceRecord(uuid);
                socket.connect();
                sendBroadCast(BLUETOOTH_SUC, ContextHolder.getString(R.string.common_connect_success));
                //创建接收数据的线程
                mreadThread = new ReadThread();
                mreadThread.start();
            } catch (Exception e) {
                // A failure clears the failed socket so that the next connect() builds a fresh one.
                clear();
                sendBroadCast(BLUETOOTH_DISCONNECT, ContextHolder.getString(R.string.common_connect_failed));
            } finally {
                connecting = false;
            }
        }
    }

    /**
     * 操作控制蓝牙接受模块上传数据的线程
     */
    private class ReadThread extends Thread {
        /**
         * Reads up to 18 bytes per call into mWeight and tries three formats in order: "+…kg",
         * "=." with reversed digits scaled by 1/1000, and "=" with reversed digits. If none of
         * them matches, weightLog feeds a fallback that broadcasts raw text.
         */
        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void run() {
            byte[] buffer = new byte[18];
            int bytesRead;
            try {
                //获取蓝牙传过来的数据流
                mmInStream = socket.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop tests the socket this reader started with, so it still ends once that
            // socket reports disconnected after clear() has nulled the field.
            BluetoothSocket readSocket = socket;
            //若建立连接成功，继续接受读取蓝牙信号
            while (readSocket != null && readSocket.isConnected()) {
                try {


                    // A read of -1 or 0 bytes is skipped and the loop goes on while the socket
                    // stays connected.
                    if ((bytesRead = mmInStream.read(buffer)) > 0) {
                        byte[] buf_data = new byte[bytesRead];
                        System.arraycopy(buffer, 0, buf_data, 0, bytesRead);
                        String rawData = new String(buf_data);
                        // While connectFlag is set and more than two readings are held, new chunks
                        // are not parsed; if flag is also set, the second-to-last reading is
                        // broadcast and the list emptied.
                        if(connectFlag && weightList.size()>2){
                            if(flag){
                                String notice=weightList.get(weightList.size()  - 2);
                                sendBroadCast(BLUETOOTH_WEIGHT, notice);
                                flag=false;
                                weightList.clear();
                                connectFlag=false;
                            }
                        }else {
                            mWeight.append(rawData);
                            weightLog.append(rawData);
                            LogUtil.i("适配重量=======", mWeight.toString());
                            //收到"US,NT,"数据时清空已记录的重量
                            if (mWeight.toString().contains("US,NT,")&&weightList.size()>0){
                                weightList.clear();
                            }

                            //不符合已知数据格式时丢弃缓存
                            if (!mWeight.toString().startsWith("+") && !mWeight.toString().startsWith("=") && !mWeight.toString().startsWith("ST,NT,") && !mWeight.toString().endsWith("=")) {
                                mWeight = new StringBuilder();
                            }


                            // Takes the text between the first "+" and the last "kg"; for example,
                            // "+ 12.50kg" gives " 12.50", spaces kept.
                            if (mWeight.toString().contains("+") && mWeight.toString().contains("kg")) {
                                int weightEndIndex = mWeight.toString().lastIndexOf("kg");
                                int weightStartIndex = mWeight.toString().indexOf("+") + 1;
                                // If "kg" comes before the "+", the frame is dropped.
                                if (weightEndIndex > weightStartIndex) {
                                    String weight = mWeight.substring(weightStartIndex, weightEndIndex);
                                    weightList.add(weight);
                                    mWeight = new StringBuilder();
                                    // For example, [1.0, 1.2, 1.2] broadcasts "1.2" if allowed,
                                    // while [1.0, 1.2, 1.3] becomes [1.3] and re-arms flag.
                                    if (weightList.size() > 2) {
                                        if (!weightList.get(weightList.size() - 1).equals(weightList.get(weightList.size() - 2))) {
                                            String notice = weightList.get(weightList.size() - 1);
                                            weightList.clear();
                                            weightList.add(notice);
                                            flag = true;
                                        } else {
                                            if (flag && connectFlag) {
                                                String notice=weightList.get(weightList.size() - 2);
                                                sendBroadCast(BLUETOOTH_WEIGHT, notice);
                                                flag = false;
                                                connectFlag= false;
                                            }
                                        }
                                    }
                                }else {
                                    mWeight = new StringBuilder();
                                }

                            } else if (mWeight.toString().contains("=.") && mWeight.toString().split("=.").length > 1) {
                                String[] weightArr = mWeight.toString().split("=.");
                                String weightStr = weightArr[1];
                                if(!TextUtils.isEmpty(weightStr)){
                                    StringBuffer weightSb = new StringBuffer(weightStr);
                                    weightStr = weightSb.reverse().toString();
                                    weightStr = weightStr.replaceAll("^(0+)", "");
                                    // Text that is all zeros, or that fails Util.isNumeric, is
                                    // recorded as "0".
                                    if(!TextUtils.isEmpty(weightStr)&&Util.isNumeric(weightStr)){
                                        double weight = NumberUtil.parseFloat(weightStr) / 1000.0;
                                        weightList.add(CountUtil.countToStr(weight));
                                    }else {
                                        weightList.add("0");
                                    }
                                    mWeight = new StringBuilder();
                                    // The same stability check as in the "+…kg" branch.
                                    if (weightList.size() > 2) {
                                        if (!weightList.get(weightList.size() - 1).equals(weightList.get(weightList.size() - 2))) {
                                            String notice = weightList.get(weightList.size() - 1);
                                            weightList.clear();
                                            weightList.add(notice);
                                            flag = true;
                                        } else {
                                            if (flag && connectFlag) {
                                                String notice=weightList.get(weightList.size() - 2);
                                                sendBroadCast(BLUETOOTH_WEIGHT, notice);
                                                flag = false;
                                                connectFlag= false;
                                            }
                                        }
                                    }
                                }
                            }else if (mWeight.toString().contains("=") && mWeight.toString().split("=").length > 1){
                                String weightStr = mWeight.toString().split("=")[1];
                                if(!TextUtils.isEmpty(weightStr)){
                                    StringBuffer weightSb = new StringBuffer(weightStr);
                                    weightStr = weightSb.reverse().toString();
                                    weightStr = weightStr.replaceAll("^(0+)", "");
                                    if(!TextUtils.isEmpty(weightStr)&&Util.isNumeric(weightStr)){
                                        weightList.add(CountUtil.countToStr(NumberUtil.parseFloat(weightStr)));
                                    }else {
                                        weightList.add("0");
                                    }
                                    mWeight = new StringBuilder();
                                    if (weightList.size() > 2) {
                                        if (!weightList.get(weightList.size() - 1).equals(weightList.get(weightList.size() - 2))) {
                                            String notice = weightList.get(weightList.size() - 1);
                                            weightList.clear();
                                            weightList.add(notice);
                                            flag = true;
                                        } else {
                                            if (flag && connectFlag) {
                                                String notice=weightList.get(weightList.size() - 2);
                                                sendBroadCast(BLUETOOTH_WEIGHT, notice);
                                                flag = false;
                                                connectFlag= false;
                                            }
                                        }
                                    }
                                }
                            }else if(weightLog.toString().length()>30) {
                                //是否包含"+"
                                boolean weightHead = weightLog.toString().contains("+");
                                //是否包含"kg"
                                boolean weightEnd = weightLog.toString().contains("kg");
                                //kg适配
                                boolean kgWeight =weightHead&&weightEnd;

                                //是否包含"=."
                                boolean pointNum =weightLog.toString().contains("=.");
                                //是否包含"="
                                boolean weight =weightLog.toString().contains("=");
                                boolean pmDataFormat =kgWeight||pointNum||weight;
                                if(flag&&connectFlag&&!pmDataFormat){
                                    String notice=weightLog.substring(0, 20);
                                    sendBroadCast(BLUETOOTH_WEIGHT, notice);
                                    flag = false;
                                    connectFlag= false;
                                }
                                weightLog=new StringBuilder();
                            }

                            if(weightLog.toString().length()>30){
                                weightLog = new StringBuilder();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CloseUtil.close(mmInStream);
                    if(weightLog.toString().length()>30){
                        weightLog = new StringBuilder();
                    }
                }
            }
        }
    }
}
