package it.qualebex.qualebex.dataControllers;

/**
 * Names the log entries about storing the user's session.
 */
final class UserSessionLogger {
}
