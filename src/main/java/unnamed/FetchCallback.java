/*
 * Receives a fetch's response list on success, or its Throwable on failure.
 */
package unnamed;

import java.util.List;

public interface FetchCallback {
	void onSuccess(List response);

	void onFailure(Throwable t);
}
