package app.crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Shared OID constants; the two differ only in their second-to-last arc.
 */
public interface AlgorithmOids {

    ASN1ObjectIdentifier oidFirst = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
    ASN1ObjectIdentifier oidSecond = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");
}
