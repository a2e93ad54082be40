package observable;

/**
 * Receives a subscription, values, an error and completion through four callbacks.
 */
public interface Observer {
   void onComplete();

   void onError(Throwable error);

   void onNext(Object value);

   void onSubscribe(Subscription subscription);
}
