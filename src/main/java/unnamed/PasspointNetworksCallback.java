package unnamed;

/** Told the Passpoint networks that the server answered with. */
public interface PasspointNetworksCallback {
    void onSuccess(Object networks);
}
