/*
 * Lists discovered devices from KeyValue pairs, using the key as the device name and the value as
 * its IP. A row whose IP is still empty shows a fetching message, and tapping it only brings up a
 * toast. Binding any row that has an IP dismisses AppState.searchingDialog. Tapping a row with an
 * IP casts the connection listener to MainViewActivity and calls connectToDevice on port 5555. Any
 * exception from that call is printed rather than thrown.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.connection.ConnectionListener;
import app.firetv.AppState;
import app.model.KeyValue;

import com.bradaria.Activity.MainViewActivity;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.util.ArrayList;

public class ConnectedDeviceAdapter extends RecyclerView.Adapter {
    public Activity context;
    public ArrayList<KeyValue> devices;
    public ConnectionListener connectionListener;

    public ConnectedDeviceAdapter(Activity activity, ArrayList<KeyValue> devices, ConnectionListener connectionListener) {
        context = activity;
        this.devices = devices;
        this.connectionListener = connectionListener;
    }

    public int getItemCount() {
        return devices.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
        KeyValue keyValue = devices.get(deviceViewHolder.getAdapterPosition());
        deviceViewHolder.nameText.setText(keyValue.key);
        // An empty value means the IP is not known yet, so the searching dialog stays up until
        // some row binds with a real IP.
        if (!keyValue.value.equals("")) {
            deviceViewHolder.ipText.setText(keyValue.value);
            Dialog dialog = AppState.searchingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            deviceViewHolder.ipText.setText("Fetching IP of the device.....");
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_connected_device, viewGroup, false));
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView ipText;
        public TextView nameText;

        public DeviceViewHolder(View view) {
            super(view);
            ipText = view.findViewById(R.id.device_IP);
            nameText = view.findViewById(R.id.device_name);
            // The listener is attached once per holder and looks up its row through
            // getAdapterPosition at tap time, so a recycled holder always acts on the row it
            // currently shows.
            view.findViewById(R.id.row_item_constraint_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The catch also absorbs a ClassCastException when the listener is not a
                        // MainViewActivity. It also absorbs the index error raised when
                        // getAdapterPosition returns -1 for a row that has been removed.
                        if (devices.get(getAdapterPosition()).value.equals("")) {
                            Toast.makeText(context, "Please Wait While Fetching Device Ip..", Toast.LENGTH_SHORT).show();
                        } else {
                            ((MainViewActivity) connectionListener).connectToDevice(devices.get(getAdapterPosition()).value, 5555, devices.get(getAdapterPosition()).key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
