/* Part of the API server stand-in (see ApiServer): the message paths. */
package stub.server;

class MessageRoutes {

	static void register(ApiServer server) {
	}
}
