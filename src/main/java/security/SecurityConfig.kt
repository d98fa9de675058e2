package security

/** The app's security configuration as tracking needs it. */
class SecurityConfig
