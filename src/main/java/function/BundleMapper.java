package function;

import android.os.Bundle;

/** Maps the extras of an incoming call to the Bundle the call works on. */
public interface BundleMapper {
    Object invoke(Bundle extras);
}
