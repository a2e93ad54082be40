package providers;

/**
 * A provider of one dependency (javax.inject.Provider under the name the component's factories use).
 */
public interface Provider extends javax.inject.Provider<Object> {
}
