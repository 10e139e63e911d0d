package net.valsarex;

import android.support.v4.media.f_2;
import android.support.v4.media.h_2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The trade stream's frame text, both ways: a frame is a 4-byte big-endian length, then ASCII text
 * of a 12-character nonce (6 random bytes, hex) and the hex ciphertext. The cipher is h_2.decrypt
 * (decrypt) and h_2.encrypt with the session key, the nonce and the session iv; f_2.hexToBytes/f_2.bytesToHex are
 * the hex decode/encode. Keys come from the login id (keyFor, ivFor), so that the server can
 * read a login with a wrong password and answer it.
 */
public final class TradeFrames {
    private static final SecureRandom RANDOM = new SecureRandom();

    private TradeFrames() {
    }

    /** The frame text for plain bytes: nonce hex + ciphertext hex. */
    public static String seal(byte[] plain, byte[] key, byte[] iv) {
        byte[] nonce = new byte[6];
        RANDOM.nextBytes(nonce);
        byte[] cipher = h_2.encrypt(plain, key, nonce, iv);
        return f_2.bytesToHex(nonce) + f_2.bytesToHex(cipher);
    }

    /** The plain bytes of a frame text, or null when it does not decrypt. */
    public static byte[] open(String text, byte[] key, byte[] iv) {
        if (text == null)
            return null;
        text = text.replaceAll("\r\n", "");
        if (text.length() <= 12)
            return null;
        return h_2.decrypt(f_2.hexToBytes(text.substring(12)), key, f_2.hexToBytes(text.substring(0, 12)), iv);
    }

    /** A whole frame: length prefix + text. */
    public static byte[] frame(String text) {
        byte[] body = text.getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    /** The 16-byte login key of a user: SHA-256 of "key:loginId", first 16 bytes. */
    public static byte[] keyFor(String loginId) {
        return digest("key:" + loginId);
    }

    /** The 16-byte login iv of a user. */
    public static byte[] ivFor(String loginId) {
        return digest("iv:" + loginId);
    }

    private static byte[] digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            byte[] r = new byte[16];
            System.arraycopy(d, 0, r, 0, 16);
            return r;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
