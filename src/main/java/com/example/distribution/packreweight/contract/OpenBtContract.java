/*
 * Launches the system prompt that asks the user to turn Bluetooth on, through the Activity Result
 * API, with no input and no output.
 */
package com.example.distribution.packreweight.contract;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OpenBtContract extends ActivityResultContract<Void, Void> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    }

    /**
     * Builds a new contract object on every call instead of sharing one.
     */
    public static OpenBtContract instance() {
        return new OpenBtContract();
    }

    @Override
    public Void parseResult(int resultCode, @Nullable Intent intent) {
        // Ignores the result code, so a caller cannot tell from this value whether the user
        // accepted or refused.
        return null;
    }
}
