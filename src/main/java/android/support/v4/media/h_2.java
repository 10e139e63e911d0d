package android.support.v4.media;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * List helpers (first, last, next after an item) and the trade stream cipher.
 *
 * Trade stream cipher: AES/CBC/PKCS5Padding.
 * - Key: the session key. A byte[] or String of 16, 24 or 32 bytes is used as it is (a String
 *   that is valid hex is hex-decoded first, any other String is taken as UTF-8); a key of any
 *   other length is replaced by its SHA-256 digest (32 bytes).
 * - IV: the session iv brought to 16 bytes (same String rules; cut or zero-padded), with the
 *   per-message nonce XORed into its first bytes.
 * - Frame text: 12 hex characters of a 6-byte random nonce, then the cipher text in hex
 *   (f_2.bytesToHex / f_2.hexToBytes). net.valsarex.TradeFrames builds that text with encrypt(), and
 *   ReceiveQueueThread splits it and calls decrypt().
 */
public final class h_2 {

    private h_2() {
    }

    /** First element; null for a null or empty list. */
    public static Object first(List list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Last element; null for a null or empty list. */
    public static Object last(List list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * The element after item, wrapping from the last to the first. An item not in the list gives
     * the first element; an empty list gives null.
     */
    public static Object nextAfter(Object item, List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int at = list.indexOf(item);
        return list.get((at + 1) % list.size());
    }

    /** Decrypts one trade stream message; null when anything is missing or the data is bad. */
    public static byte[] decrypt(byte[] data, Object key, byte[] nonce, Object iv) {
        return run(Cipher.DECRYPT_MODE, data, key, nonce, iv);
    }

    /** Encrypts one trade stream message, the inverse of decrypt. */
    public static byte[] encrypt(byte[] plain, Object key, byte[] nonce, Object iv) {
        return run(Cipher.ENCRYPT_MODE, plain, key, nonce, iv);
    }

    static byte[] run(int mode, byte[] data, Object key, byte[] nonce, Object iv) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] k = bytes(key);
        if (k == null) {
            return null;
        }
        try {
            if (k.length != 16 && k.length != 24 && k.length != 32) {
                k = MessageDigest.getInstance("SHA-256").digest(k);
            }
            byte[] v = new byte[16];
            byte[] base = bytes(iv);
            if (base != null) {
                System.arraycopy(base, 0, v, 0, Math.min(16, base.length));
            }
            if (nonce != null) {
                for (int i = 0; i < nonce.length && i < 16; i++) {
                    v[i] ^= nonce[i];
                }
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(v));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] bytes(Object o) {
        if (o instanceof byte[]) {
            return (byte[]) o;
        }
        if (o instanceof String) {
            String s = (String) o;
            if (s.length() == 0) {
                return null;
            }
            byte[] hex = f_2.hexToBytes(s);
            return hex != null ? hex : s.getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}
