/* Part of the API server stand-in (see ApiServer): the account paths. */
package stub.server;

class AccountRoutes {

	static void register(ApiServer server) {
	}
}
