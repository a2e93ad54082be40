/*
 * Fetches the Firebase Cloud Messaging token off the calling thread and hands it to a
 * TokenConsumer. A one-thread executor runs a task that requests the token. Firebase's completion
 * listener wraps the token in a Result and passes it through an internal Callback, which unwraps
 * Success to its data and turns Error into an empty string. A failure before the task's first log
 * call also clears the Firebase instance held by WeFiFirebaseManager.
 */
package com.bratenor.fcm;

import pool.TokenConsumer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseAnalyticsIdWrapper implements IAnalyticsId
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK_FCM);

    public static LoggerWrapper getLog()
    {
        return LOG;
    }

    /**
     * Returns at once. The consumer is called later, either from the executor thread when the
     * request itself fails, or from the thread Firebase uses for the completion listener.
     */
    @Override
    public void getFirebaseToken(final TokenConsumer consumer)
    {
        // A new single-thread pool is created on every call. Calling shutdown right after execute
        // still lets the queued task run, after which the thread ends.
        ExecutorService executor = Executors.newFixedThreadPool(1);

        Callback<String> callback = new Callback<String>()
        {
            @Override
            public void onComplete(Result<String> result)
            {
                // An Error result reaches the consumer as an empty token, the same as an
                // unsuccessful Firebase task.
                if (result instanceof Result.Success)
                {
                    consumer.accept(((Result.Success<String>) result).data);
                }
                else
                {
                    consumer.accept("");
                }
            }
        };

        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // set once the first log call went through
                boolean started = false;
                try
                {
                    LOG.d("getFirebaseToken: Starting");
                    started = true;

                    LOG.d("getFirebaseToken: getting firebase instance");
                    FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

                    LOG.d("getFirebaseToken: asking for token");
                    firebaseMessaging.getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>()
                            {
                                @Override
                                public void onComplete(Task<String> task)
                                {
                                    // Stays empty when the task failed, so a failure still reaches
                                    // the consumer, as an empty string wrapped in Success.
                                    String token = "";
                                    try
                                    {
                                        if (!task.isSuccessful())
                                        {
                                            LOG.d("Get Firebase token error");
                                        }
                                        else
                                        {
                                            token = task.getResult();
                                        }

                                        try
                                        {
                                            LOG.d("FirebaseInstanceId sending token=", token);
                                        }
                                        catch (Throwable ex)
                                        {
                                            LOG.w("Failed to send OptInRequest. 2 e- " + ex);
                                        }
                                    }
                                    catch (Throwable ex)
                                    {
                                        LOG.ex(ex, " ERROR inside Firebase OnCompleteListener");
                                    }

                                    // Success is built even after a failed task or an exception
                                    // inside the listener, so every completion reaches the
                                    // callback.
                                    Result.Success<String> res = new Result.Success<>(token);

                                    callback.onComplete(res);
                                }
                            });
                }
                catch (Throwable ex)
                {
                    // Exceptions from obtaining the instance or registering the listener land here
                    // and are reported as an Error, which becomes an empty token.
                    try
                    {
                        Result.Error<String> res =  new Result.Error<>(ex);
                        callback.onComplete(res);
                    }
                    catch (Throwable ex2)
                    {
                        LOG.w("Failed to send OptInRequest. 2 e- " + ex2);
                    }
                    // The cached Firebase instance is cleared only when even the first log call
                    // failed; a later failure leaves it in place.
                    if (!started){
                        WeFiFirebaseManager.setNullFirebaseInstance();
                    }
                }
            }
        };


       executor.execute(task);
       executor.shutdown();
    }

    /**
     * Bridges the Firebase listener to the consumer inside getFirebaseToken.
     */
    public interface Callback<T>
    {
        void onComplete(Result<T> result);
    }

    /**
     * The private constructor limits subclasses to the two nested types, so every Result is either
     * Success or Error.
     */
    public static abstract class Result<T>
    {
        private Result()
        {
        }

        public static final class Success<T> extends Result<T>
        {
            public T data;

            public Success(T data)
            {
                this.data = data;
            }
        }

        public static final class Error<T> extends Result<T>
        {
            public Throwable exception;

            public Error(Throwable exception)
            {
                this.exception = exception;
            }
        }
    }
}
