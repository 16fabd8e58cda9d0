package backend;

/**
 * Routes of the teacher and course area: teachers, course detail, lessons, comments, likes, orders.
 */
class Courses {

    static void register(Backend backend) {
    }
}
