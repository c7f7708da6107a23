/*
 * Runs when an OTA step times out: it cancels the client's timeouts and fails the OTA, with code
 * 28 for step 1, the firmware version request, and code 22 for any other step.
 */
package telink.ota;

public final class TimeoutTask implements Runnable
{
    public final int step;
    public final OtaClient owner;

    @Override
    public final void run()
    {
        int step2 = this.step;
        OtaClient owner2 = this.owner;
        switch(step2)
        {
            case 1:
            {
                owner2.cancelTimeouts();
                owner2.onFail(28, "OTA fail: firmware version request timeout(please check whether the notify property exists)");
                break;
            }
            default:
            {
                owner2.cancelTimeouts();
                owner2.onFail(22, "OTA fail: flow timeout");
                break;
            }
        }
    }

    public TimeoutTask(OtaClient owner, int step)
    {
        this.step = step;
        this.owner = owner;
    }
}
