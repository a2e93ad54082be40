/*
 * Checks that Mappers turns a failure, wrapped in an RxJava CompositeException, into the text a
 * screen shows. errorMessage maps the domain exceptions shown here to their own texts and any
 * other exception to the general text. portInErrorMessage takes the form text that FormStrings
 * holds for an ERR code and falls back to the general text when the code has none.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import domain.model.exception.NoInternetException;
import domain.model.exception.common.LoginException;
import io.reactivex.exceptions.CompositeException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import presentation.core.FormStrings;

/** The texts that the screens show for a failed request, as the use cases report the failure. */
@RunWith(RobolectricTestRunner.class)
public class MappersTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Wraps the cause as a failed use case reports it, so each mapper must find the message from
     * the cause inside the CompositeException, not from the wrapper's own type.
     */
    private static CompositeException failed(Throwable cause) {
        return new CompositeException(cause);
    }

    @Test
    public void errorMessageNamesNoConnectionTheDomainErrorOrSomethingWentWrong() {
        assertEquals("No internet connection. Check your connection and try again.",
                Mappers.errorMessage(failed(new NoInternetException()), res));
        assertEquals("User not found or incorrect password",
                Mappers.errorMessage(failed(new LoginException(null)), res));
        assertEquals("Something went wrong", Mappers.errorMessage(failed(new Exception("ERR-100")), res));
    }

    @Test
    public void portInErrorTakesTheFormTextOfItsCodeAndFallsBackToTheGeneralText() {
        FormStrings strings = new FormStrings(res);
        assertEquals("This number was not found with your previous carrier.",
                Mappers.portInErrorMessage(failed(new Exception("ERR-423")), res, strings));
        // Overwriting the field before the call shows that ERR-425 is mapped to the current value
        // of invalidPassError at call time, so the mapper returns "PIN refused".
        strings.invalidPassError.set("PIN refused");
        assertEquals("PIN refused", Mappers.portInErrorMessage(failed(new Exception("ERR-425")), res, strings));
        // ERR-200 has no form text of its own, so it falls back to the general text.
        assertEquals("Something went wrong", Mappers.portInErrorMessage(failed(new Exception("ERR-200")), res, strings));
    }
}
