package backend;

/**
 * Routes of the study area: schedule, materials, synchronous courses, FAQ.
 */
class Study {

    static void register(Backend backend) {
    }
}
