/*
 * Checks that an installed package is signed by the certificates a TokenContents describes, by
 * comparing SHA-256 digests. Both verifiers parse the token and read its package name first. A
 * null name throws IllegalStateException, and a different name returns false.
 * SigningInfoSignatureVerifier reads SigningInfo and needs API 28. LegacySignatureVerifier reads
 * PackageInfo.signatures, and both digest certificates through sha256.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SignatureUtils {

    public interface SignatureVerifier {

        @Nullable
        List<byte[]> getSignatures(String packageName, PackageManager packageManager) throws PackageManager.NameNotFoundException;

        boolean verify(String packageName, PackageManager packageManager, TokenContents token) throws PackageManager.NameNotFoundException, IOException;
    }

    /**
     * Returns null when MessageDigest cannot supply the algorithm, so callers must allow for a
     * missing digest.
     */
    @Nullable
    public static byte[] sha256(Signature signature) {
        try {
            return MessageDigest.getInstance("SHA256").digest(signature.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @RequiresApi(api = 28)
    public static final class SigningInfoSignatureVerifier implements SignatureVerifier {
        @Override
        public final boolean verify(String packageName, PackageManager packageManager, TokenContents token) throws PackageManager.NameNotFoundException, IOException {
            token.ensureParsed();
            String tokenPackageName = token.packageName;
            if (tokenPackageName != null) {
                if (!tokenPackageName.equals(packageName)) {
                    return false;
                }
                List<byte[]> signatures = getSignatures(packageName, packageManager);
                // The cast relies on getSignatures returning an ArrayList. With zero or several
                // digests, the token must equal one rebuilt from the package name and the full
                // digest list.
                if (((ArrayList) signatures).size() != 1) {
                    return token.equals(TokenContents.create(packageName, signatures));
                }
                token.ensureParsed();
                ArrayList fingerprints = token.fingerprints;
                if (fingerprints != null) {
                    // With exactly one signer, PackageManager checks the token's first fingerprint
                    // as a SHA-256 digest, since flag value 1 is CERT_INPUT_SHA256. Arrays.copyOf
                    // with the array's own length passes a copy.
                    return packageManager.hasSigningCertificate(packageName, Arrays.copyOf((byte[]) fingerprints.get(0), ((byte[]) token.fingerprints.get(0)).length), 1);
                }
                throw new IllegalStateException();
            }
            throw new IllegalStateException();
        }

        @Override
        @Nullable
        public final List<byte[]> getSignatures(String packageName, PackageManager packageManager) throws PackageManager.NameNotFoundException {
            // 134217728 is GET_SIGNING_CERTIFICATES, which fills packageInfo.signingInfo.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 134217728);
            ArrayList signatures = new ArrayList();
            SigningInfo signingInfo = packageInfo.signingInfo;
            // Several signers yield one digest each. Otherwise only the first entry of the
            // certificate history is digested, giving a one-element list.
            if (signingInfo.hasMultipleSigners()) {
                for (Signature signature : signingInfo.getApkContentsSigners()) {
                    signatures.add(SignatureUtils.sha256(signature));
                }
            } else {
                signatures.add(SignatureUtils.sha256(signingInfo.getSigningCertificateHistory()[0]));
            }
            return signatures;
        }
    }

    public static final class LegacySignatureVerifier implements SignatureVerifier {

        @Override
        @SuppressLint({"PackageManagerGetSignatures"})
        @Nullable
        public final List<byte[]> getSignatures(String packageName, PackageManager packageManager) throws PackageManager.NameNotFoundException {
            // 64 is GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            ArrayList signatures = new ArrayList(packageInfo.signatures.length);
            for (Signature signature : packageInfo.signatures) {
                byte[] digest = SignatureUtils.sha256(signature);
                // One failed digest discards the whole list, which verify then reports as false.
                if (digest == null) {
                    return null;
                }
                signatures.add(digest);
            }
            return signatures;
        }

        @Override
        public final boolean verify(String packageName, PackageManager packageManager, TokenContents token) throws PackageManager.NameNotFoundException, IOException {
            token.ensureParsed();
            String tokenPackageName = token.packageName;
            if (tokenPackageName != null) {
                if (!packageName.equals(tokenPackageName)) {
                    return false;
                }
                List<byte[]> signatures = getSignatures(packageName, packageManager);
                if (signatures == null) {
                    return false;
                }
                // Passes only if the token matches the package name and the digest list built from
                // the installed signatures.
                return token.equals(TokenContents.create(packageName, signatures));
            }
            throw new IllegalStateException();
        }
    }
}
