/*
 * Reads the first signing certificate of an installed package and turns its issuer or subject
 * distinguished name into a flat record of common fields. Each public getter fetches signatures
 * through AndroidClient, decodes the first one as an X.509 certificate, and hands the chosen
 * principal to a shared text parser that maps upper-cased attribute keys to values. No signatures,
 * decode errors and absent attributes all end as empty strings, not exceptions. Both result types
 * share a base class that builds a summary string and tests emptiness.
 */
package com.belmevik.cloudvaccine.utils

import android.content.Context
import android.content.pm.Signature
import android.util.Log
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Certificate Information Client for Android
 * Extracts certificate issuer and subject information from a package's signing certificate
 */
object CertClient {


    /**
     * Parse certificate issuer information using Java Security API
     */
    private fun parseCertificateIssuer(issuerDN: javax.security.auth.x500.X500Principal): CertificateIssuerInfo {
        // Keys arrive upper-cased, so lookups use upper case; state falls back from ST to S and
        // email from EMAILADDRESS to EMAIL. For "CN=Foo, O=Bar" the result has commonName "Foo",
        // organization "Bar" and every other field "".
        val dnParts = parseDN(issuerDN)

        return CertificateIssuerInfo(
            commonName = dnParts["CN"] ?: "",
            organization = dnParts["O"] ?: "",
            organizationalUnit = dnParts["OU"] ?: "",
            country = dnParts["C"] ?: "",
            locality = dnParts["L"] ?: "",
            state = dnParts["ST"] ?: dnParts["S"] ?: "",
            email = dnParts["EMAILADDRESS"] ?: dnParts["EMAIL"] ?: ""
        )
    }

    /**
     * Parse certificate subject information using Java Security API
     */
    private fun parseCertificateSubject(subjectDN: javax.security.auth.x500.X500Principal): CertificateSubjectInfo {
        val dnParts = parseDN(subjectDN)

        return CertificateSubjectInfo(
            commonName = dnParts["CN"] ?: "",
            organization = dnParts["O"] ?: "",
            organizationalUnit = dnParts["OU"] ?: "",
            country = dnParts["C"] ?: "",
            locality = dnParts["L"] ?: "",
            state = dnParts["ST"] ?: dnParts["S"] ?: "",
            email = dnParts["EMAILADDRESS"] ?: dnParts["EMAIL"] ?: ""
        )
    }

    /**
     * Parse Distinguished Name using X500Principal
     */
    private fun parseDN(dnPrincipal: javax.security.auth.x500.X500Principal): Map<String, String> {
        // The principal is parsed as its printed text, not through structured attribute access.
        val dnString = dnPrincipal.toString()
        val result = mutableMapOf<String, String>()

        try {
            // The lookahead splits only on commas followed by an even number of double quotes up
            // to the end of the string, so commas inside quoted values survive. For example,
            // CN="Doe, J", O=X splits into CN="Doe, J" and O=X.
            val parts = dnString.split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")).map { it.trim() }
            for (part in parts) {
                // A limit of 2 keeps any later '=' inside the value; a piece with no '=' is
                // skipped.
                val keyValue = part.split("=", limit = 2)
                if (keyValue.size == 2) {
                    val key = keyValue[0].trim().uppercase()
                    // Quotes are stripped only when present at both ends. If a key repeats, such
                    // as two OU entries, the later one overwrites the earlier.
                    val value = keyValue[1].trim().removeSurrounding("\"")
                    result[key] = value
                }
            }


        } catch (e: Exception) {
            // On failure, the pairs gathered before the exception are still returned.
            Log.w("CertClient", "Failed to parse DN: $dnString", e)
        }

        return result
    }

    /**
     * Extract certificate issuer information from a package's first signature
     */
    fun getCertificateIssuer(context: Context, packageName: String): CertificateIssuerInfo {
        return try {
            // Only the first signature is used. A null or empty list makes the let block skip, and
            // the elvis then returns an empty record.
            val signatures = AndroidClient.getSignatures(context, packageName)
            val signature = signatures?.firstOrNull()

            signature?.let { sig ->
                val certificateFactory = CertificateFactory.getInstance("X.509")
                val inputStream = ByteArrayInputStream(sig.toByteArray())
                // A certificate that does not decode, or is not X.509, throws here and ends in the
                // catch below with an empty record.
                val cert = certificateFactory.generateCertificate(inputStream) as X509Certificate

                parseCertificateIssuer(cert.issuerX500Principal)
            } ?: CertificateIssuerInfo()
        } catch (e: Exception) {
            // Only the exception message is logged, not the stack trace.
            Log.w("HashClient", "Failed to extract certificate issuer for $packageName: ${e.message}")
            CertificateIssuerInfo()
        }
    }

    /**
     * Extract certificate subject information from a package's first signature
     */
    fun getCertificateSubject(context: Context, packageName: String): CertificateSubjectInfo {
        return try {
            // Same path as the issuer getter. Each call fetches and decodes the certificate again,
            // so asking for both issuer and subject decodes it twice.
            val signatures = AndroidClient.getSignatures(context, packageName)
            val signature = signatures?.firstOrNull()

            signature?.let { sig ->
                val certificateFactory = CertificateFactory.getInstance("X.509")
                val inputStream = ByteArrayInputStream(sig.toByteArray())
                val cert = certificateFactory.generateCertificate(inputStream) as X509Certificate

                parseCertificateSubject(cert.subjectX500Principal)
            } ?: CertificateSubjectInfo()
        } catch (e: Exception) {
            Log.w("HashClient", "Failed to extract certificate subject for $packageName: ${e.message}")
            CertificateSubjectInfo()
        }
    }

    /**
     * Base class for certificate information
     */
    abstract class BaseCertificateInfo(
        open var commonName: String = "",
        open var organization: String = "",
        open var organizationalUnit: String = "",
        open var country: String = "",
        open var locality: String = "",
        open var state: String = "",
        open var email: String = ""
    ) {
        /**
         * Get a formatted string representation of the certificate
         */
        fun getSummary(): String {
            val parts = mutableListOf<String>()

            // The summary order is C, CN, O, OU, ST, and locality and email are left out. A record
            // with country "US" and commonName "Foo" gives "C=US, CN=Foo"; all-empty fields give
            // "".
            if (country.isNotEmpty()) parts.add("C=$country")
            if (commonName.isNotEmpty()) parts.add("CN=$commonName")
            if (organization.isNotEmpty()) parts.add("O=$organization")
            if (organizationalUnit.isNotEmpty()) parts.add("OU=$organizationalUnit")
            if (state.isNotEmpty()) parts.add("ST=$state")

            return parts.joinToString(", ")
        }

        /**
         * Check whether all fields are empty
         */
        fun isEmpty(): Boolean {
            // All seven fields are checked, so a record holding only an email is not empty even
            // though its summary is "".
            return commonName.isEmpty() && organization.isEmpty() &&
                    organizationalUnit.isEmpty() && country.isEmpty() &&
                    locality.isEmpty() && state.isEmpty() && email.isEmpty()
        }
    }

    /**
     * Certificate issuer information data class
     * Represents who issued the certificate
     */
    data class CertificateIssuerInfo(
        override var commonName: String = "",
        override var organization: String = "",
        override var organizationalUnit: String = "",
        override var country: String = "",
        override var locality: String = "",
        override var state: String = "",
        override var email: String = ""
    ) : BaseCertificateInfo()

    /**
     * Certificate subject information data class
     * Represents who the certificate is issued to
     */
    data class CertificateSubjectInfo(
        override var commonName: String = "",
        override var organization: String = "",
        override var organizationalUnit: String = "",
        override var country: String = "",
        override var locality: String = "",
        override var state: String = "",
        override var email: String = ""
    ) : BaseCertificateInfo()
}
