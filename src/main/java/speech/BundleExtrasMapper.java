package speech;

import android.os.Bundle;

import function.BundleMapper;

/** Gives the speech call its own copy of the caller's extras. */
public final class BundleExtrasMapper implements BundleMapper {
    public static final BundleExtrasMapper INSTANCE = new BundleExtrasMapper();

    private BundleExtrasMapper() {
    }

    @Override
    public Object invoke(Bundle extras) {
        return new Bundle(extras);
    }
}
