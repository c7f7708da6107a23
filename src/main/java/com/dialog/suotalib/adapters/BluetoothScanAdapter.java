/*
 * Backs a RecyclerView list of scanned Bluetooth devices with two parallel lists, where index i of
 * the device list and index i of the item list describe the same row. New devices are appended
 * through insertItem. Repeat sightings go through updateItem, which only records the latest RSSI
 * in a concurrent map and schedules one delayed run of updatePatch on a Handler. updatePatch
 * copies the buffered readings into the matching items and refreshes the list once, so a burst of
 * scan results causes at most one redraw per 500 ms window. The handlerExecuted flag tells whether
 * that delayed run is still pending (false) or has finished or been cancelled (true).
 */
package com.dialog.suotalib.adapters;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dialog.suotalib.R;
import com.dialog.suotalib.model.ScanAdapterItem;
import com.dialog.suotalib.views.SignalBar;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothScanAdapter extends RecyclerView.Adapter<BluetoothScanAdapter.ScanViewHolder> {

    /**
     * Sentinel RSSI meaning no reading is available; rows holding it show empty RSSI text.
     */
    public static final int RSSI_UNAVAILABLE = Integer.MIN_VALUE;

    /**
     * Looks up its views once. Any of them may be null when a custom layout lacks that id, so
     * binding checks each one before using it.
     */
    public static class ScanViewHolder extends RecyclerView.ViewHolder {
        final ImageView pairedImage;
        final View root;
        final SignalBar signalBar;
        final TextView address, name, rssi;

        public ScanViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.scan_item_root);
            name = itemView.findViewById(R.id.scan_item_name);
            address = itemView.findViewById(R.id.scan_item_address);
            rssi = itemView.findViewById(R.id.scan_item_rssi);
            signalBar = itemView.findViewById(R.id.signal_bar);
            pairedImage = itemView.findViewById(R.id.paired_icon);
        }
    }

    /**
     * Kept index-aligned with scanItemArrayList; every add and remove in this class changes both
     * lists at the same position.
     */
    private ArrayList<BluetoothDevice> bluetoothDeviceArrayList;
    /**
     * False while a delayed updatePatch run is queued, true once it has run or been cancelled; it
     * starts false.
     */
    private AtomicBoolean handlerExecuted;
    private int layoutResourceId;

    private ArrayList<ScanAdapterItem> scanItemArrayList;
    private ScanItemClickListener scanItemClickListener;

    private Runnable updatePatchRunnable;
    private Handler updatePatchHandler;
    /**
     * Holds the latest RSSI per device that has not yet been applied to its item; a newer reading
     * for the same device overwrites the older one.
     */
    private ConcurrentHashMap<BluetoothDevice, Integer> patchUpdate;

    public boolean dataSetContains(BluetoothDevice device) {
        return bluetoothDeviceArrayList.contains(device);
    }

    public boolean dataSetContains(ScanAdapterItem item) {
        return scanItemArrayList.contains(item);
    }

    @Override
    public void onBindViewHolder(final ScanViewHolder holder, int position) {

        // Both lists are read at the same position, which relies on them staying aligned.
        final BluetoothDevice bluetoothDevice = bluetoothDeviceArrayList.get(position);
        final ScanAdapterItem scanItem = scanItemArrayList.get(position);

        if (holder.pairedImage != null) {
            holder.pairedImage.setVisibility(scanItem.isPaired() ? View.VISIBLE : View.GONE);
        }
        if (holder.name != null) {
            holder.name.setText(scanItem.getName() != null ? scanItem.getName() : "N/A");
        }
        if (holder.address != null) {
            holder.address.setText(scanItem.getAddress());
        }
        if (holder.rssi != null) {
            // Example: an RSSI of -67 shows as "-67 dB", while RSSI_UNAVAILABLE shows an empty
            // string.
            holder.rssi.setText(scanItem.getRssi() == RSSI_UNAVAILABLE ? "" : (scanItem.getRssi() + " dB"));
        }
        if (holder.signalBar != null) {
            // The bar gets true for an unavailable reading, and its RSSI value is set afterwards.
            holder.signalBar.setState(scanItem.getRssi() == RSSI_UNAVAILABLE);
            holder.signalBar.setRssi(scanItem.getRssi());
        }
        if (holder.root != null) {
            // The listener captures this row's device and item, and passes the item's RSSI as read
            // at click time as its third argument.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanItemClickListener.onScanItemClick(bluetoothDevice, scanItem, scanItem.getRssi());
                }
            });
        }
    }

    @NonNull
    @Override
    public ScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        return new ScanViewHolder(itemView);
    }

    public BluetoothScanAdapter(int layoutResourceId, @NonNull ArrayList<ScanAdapterItem> scanItemArrayList,
                                @NonNull ArrayList<BluetoothDevice> bluetoothDeviceArrayList, @NonNull ScanItemClickListener scanItemClickListener) {
        // A layout id of -1 selects the library's default row layout.
        this.layoutResourceId = layoutResourceId == -1 ? R.layout.suotalib_item_scan : layoutResourceId;
        this.scanItemArrayList = scanItemArrayList;
        this.bluetoothDeviceArrayList = bluetoothDeviceArrayList;
        this.scanItemClickListener = scanItemClickListener;
        // The flag starts false; the first updateItem call still schedules a run because the
        // Handler does not exist yet.
        this.handlerExecuted = new AtomicBoolean();
        this.updatePatchRunnable = new Runnable() {
            @Override
            public void run() {
                updatePatch();
                handlerExecuted.set(true);
            }
        };
        this.patchUpdate = new ConcurrentHashMap<>();
    }

    public void clear() {
        // Notifies only when there was something to remove, but pending RSSI readings and any
        // queued run are dropped in every case.
        if (scanItemArrayList.size() != 0) {
            scanItemArrayList.clear();
            bluetoothDeviceArrayList.clear();
            notifyDataSetChanged();
        }
        clearPatchUpdate();
    }

    public void clearPatchUpdate() {
        if (patchUpdate.size() != 0) {
            patchUpdate.clear();
        }
        if(updatePatchHandler != null) {
            updatePatchHandler.removeCallbacks(updatePatchRunnable);
            // Marking the run as done lets the next updateItem call schedule a fresh one.
            handlerExecuted.set(true);
        }
    }

    public ArrayList<BluetoothDevice> getBluetoothDeviceArrayList() {
        return bluetoothDeviceArrayList;
    }

    public AtomicBoolean getHandlerExecuted() {
        return handlerExecuted;
    }

    @Override
    public int getItemCount() {
        return scanItemArrayList != null ? scanItemArrayList.size() : 0;
    }

    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    public ConcurrentHashMap<BluetoothDevice, Integer> getPatchUpdate() {
        return patchUpdate;
    }

    public ArrayList<ScanAdapterItem> getScanItemArrayList() {
        return scanItemArrayList;
    }

    public ScanItemClickListener getScanItemClickListener() {
        return scanItemClickListener;
    }

    public Handler getUpdatePatchHandler() {
        return updatePatchHandler;
    }

    public Runnable getUpdatePatchRunnable() {
        return updatePatchRunnable;
    }

    public void insertItem(@NonNull BluetoothDevice device, @NonNull ScanAdapterItem scanItem) {
        // A device already present keeps its row: only the new item's RSSI is used, through the
        // buffered update path, and the rest of scanItem is ignored.
        if (bluetoothDeviceArrayList.contains(device)) {
            updateItem(device, scanItem.getRssi());
        } else {
            bluetoothDeviceArrayList.add(device);
            scanItemArrayList.add(scanItem);
            // After the append, the new row sits at the last index, for example 3 when the list
            // now holds 4 items.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeItem(BluetoothDevice device) {
        if (!bluetoothDeviceArrayList.contains(device)) {
            return;
        }
        // The index is taken before removal, because once the device is removed indexOf would
        // return -1.
        int removeIndex = bluetoothDeviceArrayList.indexOf(device);
        // The item is removed by index and the device by identity, so both lists lose the same
        // position.
        scanItemArrayList.remove(removeIndex);
        bluetoothDeviceArrayList.remove(device);
        notifyItemRemoved(removeIndex);
        notifyItemRangeChanged(removeIndex, 1);
    }

    public void setHandlerExecuted(AtomicBoolean handlerExecuted) {
        this.handlerExecuted = handlerExecuted;
    }

    public void setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public void setPatchUpdate(ConcurrentHashMap<BluetoothDevice, Integer> patchUpdate) {
        this.patchUpdate = patchUpdate;
    }

    public void setScanItemClickListener(ScanItemClickListener scanItemClickListener) {
        this.scanItemClickListener = scanItemClickListener;
    }

    public void setUpdatePatchHandler(Handler updatePatchHandler) {
        this.updatePatchHandler = updatePatchHandler;
    }

    public void setUpdatePatchRunnable(Runnable updatePatchRunnable) {
        this.updatePatchRunnable = updatePatchRunnable;
    }

    public void swapData(@NonNull ArrayList<ScanAdapterItem> scanItemArrayList, @NonNull ArrayList<BluetoothDevice> bluetoothDeviceArrayList) {
        // Pending readings are dropped before the swap, so readings queued against the old lists
        // are not applied to rows of the new ones.
        clearPatchUpdate();
        this.scanItemArrayList = scanItemArrayList;
        this.bluetoothDeviceArrayList = bluetoothDeviceArrayList;
        notifyDataSetChanged();
    }

    public boolean updateItem(BluetoothDevice device, int rssi) {
        // Returns false, and buffers nothing, for a device that is not in the list.
        if (!bluetoothDeviceArrayList.contains(device)) {
            return false;
        }

        // Either branch leaves only the newest reading for the device in the map.
        if (patchUpdate.containsKey(device)) {
            patchUpdate.replace(device, rssi);
        } else {
            patchUpdate.put(device, rssi);
        }

        // Example: a reading at 0 ms creates the Handler and schedules updatePatch for 500 ms. A
        // reading at 200 ms only overwrites the map. At 500 ms the run applies it and sets the
        // flag. A reading at 600 ms flips the flag back to false and schedules the next run for
        // 1100 ms.
        if (updatePatchHandler == null) {
            // A Handler built with no argument binds to the calling thread's Looper, so the first
            // updateItem call must come from a thread that has one, and updatePatch then runs on
            // that thread.
            updatePatchHandler = new Handler();
            updatePatchHandler.postDelayed(updatePatchRunnable, 500);
        } else if (handlerExecuted.getAndSet(false)) {
            updatePatchHandler.removeCallbacks(updatePatchRunnable);
            updatePatchHandler.postDelayed(updatePatchRunnable, 500);
        }

        return true;
    }

    /**
     * Flushes buffered readings now instead of waiting out the delay, but only when a run is still
     * pending. A null flag, which setHandlerExecuted allows, is treated as pending.
     */
    public void updateOnce(){
        if(updatePatchHandler != null && (handlerExecuted == null || !handlerExecuted.get())){
            updatePatchHandler.removeCallbacks(updatePatchRunnable);
            updatePatchHandler.post(updatePatchRunnable);
        }
    }

    public void updatePatch() {
        boolean dirty = false, shouldBeCleared;
        // Removing keys while iterating is allowed because the map is a ConcurrentHashMap, whose
        // iterators do not throw ConcurrentModificationException.
        for (BluetoothDevice dev : patchUpdate.keySet()) {

            if (!bluetoothDeviceArrayList.contains(dev)) {
                // Readings for devices that left the list after they were buffered are discarded.
                shouldBeCleared = true;
            } else {
                shouldBeCleared = false;
                dirty = true;
                // remove(dev) returns the buffered reading and deletes it in one step, so each
                // reading is applied only once.
                scanItemArrayList.get(bluetoothDeviceArrayList.indexOf(dev)).setRssi(patchUpdate.remove(dev));
            }
            if (shouldBeCleared) {
                patchUpdate.remove(dev);
            }
        }
        if (dirty) {
            // One full refresh covers all updated rows instead of a notify per row.
            notifyDataSetChanged();
        }
    }

    public interface ScanItemClickListener {
        void onScanItemClick(BluetoothDevice clickedDevice, ScanAdapterItem model, int positionClicked);
    }

}
