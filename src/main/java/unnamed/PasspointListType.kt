/*
 * Fixes the generic base's type argument to a nullable list of Passpoint networks.
 */
package unnamed

import com.bratenor.engine.passpoint.BePasspointNetwork

class PasspointListType : g5.a<List<BePasspointNetwork>?>()
