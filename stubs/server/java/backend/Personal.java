package backend;

/**
 * Routes of the me area: favourites, follows, coupons, orders, payment, balance, invitations.
 */
class Personal {

    static void register(Backend backend) {
    }
}
