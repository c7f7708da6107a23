package app.ota;

/**
 * Receives the outcome of a Telink OTA run started by OtaUpgrader (its callback field).
 */
public interface OtaResultSink {
    void start();

    void onFailure();
}
