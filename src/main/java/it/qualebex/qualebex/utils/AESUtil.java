package it.qualebex.qualebex.utils;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Opens the encrypted part of a premium content with the user's premium key: AES/CBC/PKCS5Padding
 * under the SHA-256 of the key, the iv and the text in base64; the hash is the hex SHA-256 of the
 * HTML it hides, so a wrong key gives no document.
 */
public class AESUtil {

    @Nullable
    public final Document document;

    public AESUtil(String encrypted, String iv, String hash, String premiumKey) {
        document = decrypt(encrypted, iv, hash, premiumKey);
    }

    @Nullable
    public Document getDocument() {
        return document;
    }

    @Nullable
    private static Document decrypt(String encrypted, String iv, String hash, String premiumKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256(premiumKey.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            byte[] html = cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT));
            if (!hex(sha256(html)).equalsIgnoreCase(hash)) return null;
            return Jsoup.parse(new String(html, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.d("AESUtil", "the premium key does not open this content: " + e);
            return null;
        }
    }

    private static byte[] sha256(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }
}
