package providers;

/**
 * A provider of one dependency of the app component (javax.inject.Provider under the name the
 * component's fields use).
 */
public interface InstanceProvider extends javax.inject.Provider<Object> {
}
