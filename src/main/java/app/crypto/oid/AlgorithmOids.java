package app.crypto.oid;

import org.bouncycastle.asn1.k_2;

/**
 * Shared OID constants; the two differ only in their second-to-last arc.
 */
public interface AlgorithmOids {

    k_2 oidFirst = new k_2("0.4.0.127.0.15.1.1.13.0");
    k_2 oidSecond = new k_2("0.4.0.127.0.15.1.1.14.0");
}
