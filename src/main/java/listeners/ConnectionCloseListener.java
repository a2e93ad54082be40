package listeners;

import com.bratenor.engine.logic.IServiceInitListener;

/**
 * The init listener that WeFiClient.init hands the engine when the caller gives none (kind 20);
 * the engine's service context only keeps it.
 */
public final class ConnectionCloseListener implements IServiceInitListener {
    public final int kind;

    public ConnectionCloseListener(int kind) {
        this.kind = kind;
    }
}
