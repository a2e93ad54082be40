package network;

/** Takes a server's answer. */
public interface ResponseListener {
    void onResponse(Object response);
}
