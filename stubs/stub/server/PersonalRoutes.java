/* Part of the API server stand-in (see ApiServer): the personal paths. */
package stub.server;

class PersonalRoutes {

	static void register(ApiServer server) {
	}
}
