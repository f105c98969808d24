/*
 * Turns a key message into a primitive object, and the variant fixed at construction picks how the
 * object is built.
 */
package ads.runtime;

import java.security.GeneralSecurityException;

public final class KeyPrimitiveFactory extends com.google.android.gms.internal.ads.tt {

	public final int variant;

	public KeyPrimitiveFactory(Class cls, int variant) {
		super(cls);
		this.variant = variant;
	}
	
    @Override
    public final Object a(KeyProto key) throws GeneralSecurityException {
		// Variant 0 treats the key as an HPKE public key. Every other value, including negative
		// ones, takes the default branch.
		switch (this.variant) {
			default:
				// Both arguments cast the key to cu, so a key of any other type fails here with
				// ClassCastException.
				return new com.google.android.gms.internal.ads.ow(new com.google.android.gms.internal.ads.kd_2(((com.google.android.gms.internal.ads.cu) key).B().e()), ((com.google.android.gms.internal.ads.cu) key).A().w());
			case 0:
            	com.google.android.gms.internal.ads.iv publicKey = (com.google.android.gms.internal.ads.iv) key;
            	// The key is rejected with IllegalArgumentException, before its parameters are
            	// read, when this check reports its public key bytes empty.
            	if (publicKey.C().d()) {
               		throw new IllegalArgumentException("HpkePublicKey.public_key is empty.");
            	}
	            com.google.android.gms.internal.ads.gv params = publicKey.x();
	            // The same parameters object goes through three t7_2 helpers, and their results go
	            // into the kt constructor together with the key.
	            return new com.google.android.gms.internal.ads.kt(publicKey, com.google.android.gms.internal.ads.t7_2.e(params), com.google.android.gms.internal.ads.t7_2.h(params), com.google.android.gms.internal.ads.t7_2.a(params));
		}		
	}
}
