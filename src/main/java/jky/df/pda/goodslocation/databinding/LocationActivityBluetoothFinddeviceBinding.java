/*
 * View binding for the Bluetooth device search layout, holding its RelativeLayout root, a bottom
 * bar, the device list and the search button. bind looks up the three children by id in that order
 * and throws a NullPointerException naming the first one absent.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityBluetoothFinddeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btBottombar;

  @NonNull
  public final ListView devicelist;

  @NonNull
  public final Button startSeach;

  private LocationActivityBluetoothFinddeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btBottombar, @NonNull ListView devicelist,
      @NonNull Button startSeach) {
    this.rootView = rootView;
    this.btBottombar = btBottombar;
    this.devicelist = devicelist;
    this.startSeach = startSeach;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityBluetoothFinddeviceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityBluetoothFinddeviceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root is bound, then adds it to parent if
    // asked; in that case parent must be non-null.
    View root = inflater.inflate(R.layout.location_activity_bluetooth_finddevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityBluetoothFinddeviceBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bt_bottombar;
      RelativeLayout btBottombar = rootView.findViewById(id);
      if (btBottombar == null) {
        break missingId;
      }

      id = R.id.devicelist;
      ListView devicelist = rootView.findViewById(id);
      if (devicelist == null) {
        break missingId;
      }

      id = R.id.start_seach;
      Button startSeach = rootView.findViewById(id);
      if (startSeach == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the root must be a RelativeLayout or the cast
      // throws.
      return new LocationActivityBluetoothFinddeviceBinding((RelativeLayout) rootView, btBottombar,
          devicelist, startSeach);
    }
    // id still holds the lookup that failed, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
