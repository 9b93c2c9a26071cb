/*
 * Enumerates GCM registration outcomes: None and a set of specific failure kinds.
 */
package nl.daldevio.android.notification.gcm;

public enum RegistrationError {
    None,
    Unknown,
    AccountMissing,
    ServiceNotAvailable,
    AuthenticationFailed,
    TooManyRegistrations,
    InvalidSender,
    PhoneRegistrationError
}
