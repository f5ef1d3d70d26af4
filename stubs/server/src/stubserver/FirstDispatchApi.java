/*
 * Part of the backend stand-in (see StubServer): the first-level dispatcher's endpoints: firstDispatch/*, region/getProvince, transferLibrary/*.
 */
package stubserver;

class FirstDispatchApi {

    static void register(StubServer s) {
    }
}
