/*
 * Holds payment account settings as static string constants: partner and seller identifiers, plus
 * a private key and a public key, with no logic or state.
 */
package com.cylelin.android.pay;

public final class Keys {
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCtyvA2vItINWhSzrhK0OhPM4KitzFF5my1q2sLGlCjOWHKdWpv+Qs28v/Y515WHAjGR+7NSvYlgk2tKtpWPLngM3cJmXyYPcUZ6qdyYs2/QbTXH7mM9NhCm6LBm/GXFhGeq/ahnm1F4yPzidwEzq+NhNK7uVM5sgg+Qwsa/dcXwIDAQAB";
}
