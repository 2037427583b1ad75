/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and IV derived from two seeds.
 * encrypt and decrypt first recover the seed texts through decryptDes, which uses the resource
 * key, then hash each one with sha256 and keep its first 16 hex characters. encryptWithKeys does
 * the same with seeds the caller supplies. No method throws: the decrypting methods return their
 * input unchanged on failure, and encryptAes returns null.
 */
package com.galtevel.player.session;

import android.util.Base64;

import com.galtevel.player.MApplication;
import com.galtevel.playerqur.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.galtevel.player.util.BytesDecoder;
import com.galtevel.player.util.BytesEncoder;
import com.galtevel.player.util.TextDecoder;

public class CryptoUtil {
    /**
     * Read from resources when the class is first initialized, so the application instance must
     * exist by then; DESKeySpec uses its first 8 bytes and rejects a shorter key.
     */
    public static final String AES_KEY = MApplication.getInstance().getString(R.string.aes_key);


    /**
     * Base64 text that decryptDes turns into the key seed on every encrypt and decrypt call;
     * seedTwo gives the IV seed the same way.
     */
    private static String seedOne = "nPUNXFt5rhKw3U3e279L1rQU/R4/5p/9";

    private static String seedTwo = "eoTWmuc6Us2xrGlIdHZIvUkgLmvEH0sg";



    public static String decryptDes(String s) {
        try {

            DESKeySpec keySpec = new DESKeySpec(AES_KEY.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            byte[] encrypedPwdBytes = Base64.decode(s,Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] decryptedPwdBytes = cipher.doFinal(encrypedPwdBytes);

            return new String(decryptedPwdBytes);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns the input unchanged, so the result alone does not show whether
            // decryption worked.
            return s;
        }
    }
    public static String encryptWithKeys(String s,String keySeed, String vectorSeed) {
        String key = sha256(keySeed);
        String vector = sha256(vectorSeed);

        // 16 hex characters are 16 ASCII bytes, giving a 128-bit AES key and the 16-byte IV that
        // CBC needs.
        key = key.substring(0, 16);
        vector = vector.substring(0, 16);


        String encryptHex = encryptAes(s, key, vector);
        // encryptAes already encoded the cipher bytes, so this second encoding leaves the result
        // two layers deep.
        String baseStr = (new BytesEncoder()).encode(encryptHex.getBytes());

        // The character class also lists '*', so asterisks are stripped along with whitespace.
        baseStr = baseStr.replaceAll("[\\s*\t\n\r]", "");

        return  baseStr;
    }

    private static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking with 0xFF maps a negative byte into 0..255, so (byte)-1 becomes ff; a value
        // below 16 gets a leading zero, so 10 becomes 0a, and every byte gives two characters.
        String str = Integer.toHexString(b & 0xFF);
        if(str.length()==1){
            sb.append("0");
        }
        sb.append(str);
    }

    public static String encrypt(String s) {
        String key = sha256(decryptDes(seedOne));
        String vector = sha256(decryptDes(seedTwo));

        key = key.substring(0, 16);
        vector = vector.substring(0, 16);


        String encryptHex = encryptAes(s, key, vector);
        String baseStr = (new BytesEncoder()).encode(encryptHex.getBytes());

        baseStr = baseStr.replaceAll("[\\s*\t\n\r]", "");

        return  baseStr;


    }

    public static String encryptAes(String s, String key, String vector) {
        try {
            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKey sKey = new SecretKeySpec(key.getBytes(), "AES");

            IvParameterSpec iv = new IvParameterSpec(vector.getBytes());
            encryptCipher.init(Cipher.ENCRYPT_MODE, sKey, iv);
            byte[] s2 = encryptCipher.doFinal(s.getBytes());
            BytesEncoder bytesEncoder = new BytesEncoder();
            return bytesEncoder.encode(s2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String sha256(String s) {
        try {
            MessageDigest messageDigest = null;
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(s.getBytes("UTF-8"));
                // A SHA-256 digest is 32 bytes, so the result is 64 lowercase hex characters.
                return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if SHA-256 or UTF-8 is unavailable.
        return "";
    }

    public static String decrypt(String s) {
        try{

            String key = sha256(decryptDes(seedOne));
            String vector = sha256(decryptDes(seedTwo));
            key = key.substring(0, 16);
            vector = vector.substring(0, 16);

            // the input is encoded twice, as encrypt() produces it
            BytesDecoder dc = (new TextDecoder());
            byte[] baseStr = dc.decode(s);
            baseStr = dc.decode(new String(baseStr));

            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKey sKey = new SecretKeySpec(key.getBytes(), "AES");

            IvParameterSpec iv = new IvParameterSpec(vector.getBytes());
            encryptCipher.init(Cipher.DECRYPT_MODE, sKey, iv);
            byte[] s2 = encryptCipher.doFinal(baseStr);
            return new String(s2);
        }catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as malformed input or bad padding, returns the input text
            // unchanged.
            return s;
        }
    }

}
