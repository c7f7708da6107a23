package landeto;

import android.os.IInterface;

/** The keyboard serial-port service ("android.landeto.ILandeToService") as seen by its proxy and stub. */
public interface LandeToServiceInterface extends IInterface {
}
