// Stand-in for the statistics SDK's deferred error message (com.oplus.statistics.b_2): the error
// code and the exception, told when LogUtil asks for the text.
package com.oplus.statistics;

import java.util.function.Supplier;

public final class b_2 implements Supplier<String> {
    private final Exception error;
    private final int errorCode;

    public b_2(Exception error, int errorCode) {
        this.error = error;
        this.errorCode = errorCode;
    }

    @Override
    public String get() {
        return "error " + errorCode + ": " + error;
    }
}
