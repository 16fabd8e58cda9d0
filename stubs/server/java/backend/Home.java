package backend;

/**
 * Routes of the home area: banners, modules, topics, groups, news, search.
 */
class Home {

    static void register(Backend backend) {
    }
}
