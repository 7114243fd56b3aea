package app.account;

/**
 * Handed to SessionManager with its other dependencies; it has no members of its own.
 */
public class UserRegistrationListener {
}
