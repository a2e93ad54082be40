/*
 * A no-argument factory that builds a new PasspointNetworkFetcher on each call.
 */
package unnamed

object PasspointNetworkFetcherCompanionInstance2 : Function0<PasspointNetworkFetcher> {
    override fun invoke() = PasspointNetworkFetcher()
}
