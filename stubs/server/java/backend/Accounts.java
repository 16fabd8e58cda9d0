package backend;

/**
 * Routes of the account area: sign-in, register, password, profile.
 */
class Accounts {

    static void register(Backend backend) {
    }
}
