/*
 * Performs one GATT step for a BaseOtaDevice, chosen by an integer kind, and is posted to the
 * device's handler. The steps are service discovery, running or timing out the command at the head
 * of the device's command queue, disconnecting, and handling a disconnection timeout. The queue
 * steps lock the shared commandQueue, so peeking, removing and advancing happen as one unit
 * against other threads.
 */
package telink.ota;

import android.util.Log;

public final class GattTask implements Runnable
{
    public final BaseOtaDevice device;
    public int kind;

    @Override
    public final void run()
    {
        BaseOtaDevice device2;
        GattCommand gattCommand;
        switch(this.kind)
        {
            case 0:
            {
                this.device.gatt.discoverServices();
                break;
            }
            case 1:
            {
                device2 = this.device;
                synchronized(device2.commandQueue)
                {
                    // Runs the head command without removing it, so it stays queued until a later
                    // step polls it.
                    gattCommand = (GattCommand) this.device.commandQueue.peek();
                    this.device.executeCommand(gattCommand);
                }
                break;
            }
            case 2:
            {
                device2 = this.device;
                synchronized(device2.commandQueue)
                {
                    gattCommand = (GattCommand) this.device.commandQueue.peek();
                    if(gattCommand != null)
                    {
                        // Reports the timeout before dropping the command, then advances so one
                        // stuck command does not stall the queue.
                        BaseOtaDevice.onCommandTimeout(this.device, gattCommand);
                        this.device.commandQueue.poll();
                        this.device.processNextCommand();
                    }
                }
                break;
            }
            case 3:
            {
                device2 = this.device;
                // When disconnect returns false, the device refreshes and reports reason 254 at
                // once.
                if(!device2.disconnect())
                {
                    device2.refreshAndReport(254);
                }
                break;
            }
            case 4:
            {
                Log.w("Telink-OTA", "disconnection timeout");
                device2 = this.device;
                // Forces connection state 1 before reporting reason 253.
                device2.connectionState.set(1);
                device2.refreshAndReport(253);
                break;
            }
            // Kind 5, which the three-argument constructor lets through, does nothing here, and
            // neither does any other unlisted kind.
            default:
            {
                break;
            }
        }
    }

    public GattTask(BaseOtaDevice device, int i)
    {
        this.kind = i;
        this.device = device;
    }

    // kinds outside 2..5 fall back to kind 1
    public GattTask(BaseOtaDevice device, int kind, int ignored)
    {
        this(device, ((kind < 2) || (kind > 5))
                ? 1
                : kind);
    }
}
