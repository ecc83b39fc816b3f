package app.certification

/**
 * What a token authentication is for: route guidance, safety driving, a trace, or none.
 */
enum class CertificationStatus {
    KNCertificationStatus_None,
    KNCertificationStatus_Guide,
    KNCertificationStatus_Safety,
    KNCertificationStatus_Trace
}
