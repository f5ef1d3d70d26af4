/*
 * Part of the backend stand-in (see StubServer): the second-level dispatcher's endpoints: dispatch/*.
 */
package stubserver;

class SecondDispatchApi {

    static void register(StubServer s) {
    }
}
