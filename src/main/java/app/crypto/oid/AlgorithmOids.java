/*
 * Holds the XMSS and XMSS^MT algorithm identifiers as shared BouncyCastle object identifier
 * constants.
 */
package app.crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * The XMSS and XMSS^MT algorithm OIDs.
 */
public interface AlgorithmOids {

    ASN1ObjectIdentifier id_alg_xmss = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
    ASN1ObjectIdentifier id_alg_xmssmt = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");
}
