/* Part of the API server stand-in (see ApiServer): the ring paths. */
package stub.server;

class RingRoutes {

	static void register(ApiServer server) {
	}
}
