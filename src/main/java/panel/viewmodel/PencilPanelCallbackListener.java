package panel.viewmodel;

/**
 * Told by a panel view model's service connection (landeto.ServiceConnectionDispatcher kinds 9-11)
 * when the back-end service binder arrives or goes away.
 */
public interface PencilPanelCallbackListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
