/*
 * Part of the backend stand-in (see StubServer): the warehouse keeper's endpoints: storehouse/*.
 */
package stubserver;

class StorehouseApi {

    static void register(StubServer s) {
    }
}
