/*
 * Part of the backend stand-in (see StubServer): the driver's endpoints: shipping/*, carMassLoss/* (schedules, depart, arrive, position, damage and abnormal records).
 */
package stubserver;

class DriverApi {

    static void register(StubServer s) {
    }
}
