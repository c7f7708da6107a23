// Stand-in for the Epona IPC SDK: one pending request.
package com.oplus.epona;

public final class Call {
    /** Receives the answer of an asynchronous call. */
    public interface Callback {
        void onReceive(Response response);
    }

    private final Request request;

    Call(Request request) {
        this.request = request;
    }

    public Response execute() {
        return Epona.dispatch(request);
    }
}
