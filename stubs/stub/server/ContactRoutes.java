/* Part of the API server stand-in (see ApiServer): the contact paths. */
package stub.server;

class ContactRoutes {

	static void register(ApiServer server) {
	}
}
