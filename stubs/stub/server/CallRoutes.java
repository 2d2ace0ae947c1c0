/* Part of the API server stand-in (see ApiServer): the call paths. */
package stub.server;

class CallRoutes {

	static void register(ApiServer server) {
	}
}
