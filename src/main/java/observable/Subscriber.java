package observable;

/**
 * Single-method type that is handed an Observer through onSubscribe.
 */
public interface Subscriber {
   void onSubscribe(Observer observer);
}
