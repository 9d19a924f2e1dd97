package com.jalravan.loginmanager.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Class for extracting a public encryption key from a file or a string.
 */
public class As {
    /**
     *  Extracts a RSA public key from a file or a string. The
     *  public key is expected to be in a Base64 format between a "-----BEGIN PUBLIC KEY-----" and a
     * "-----END PUBLIC KEY-----" delimiters format
     * @param source The key text itself or a filename in the file system.
     * @param isFileURL a boolean representing if the passed string is a filename or the key text
     * @return The extracted public key if correctly extracted.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PublicKey getpbk(String source, boolean isFileURL)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        String line;
        BufferedReader br = null;
        if (isFileURL) {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(source)));
        } else {
            br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source.getBytes("UTF-8"))));
        }

        // Extract the public key. It is between the delimiters
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            if (line.indexOf("-----BEGIN PUBLIC KEY-----") != -1) {
                while ((line = br.readLine()) != null) {
                    if (line.indexOf("-----END PUBLIC KEY") != -1) {
                        break;
                    }
                    sb.append(line.trim());
                }
                break;
            }
        }
        br.close();
        if (line == null) {
            throw new IOException("PUBLIC KEY not found");
        }

        // decode base64
        byte[] decoded = Base64.decode(sb.toString(), Base64.NO_WRAP);

        // get key factory and build public key
        KeyFactory fact = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        PublicKey publicKey = fact.generatePublic(keySpec);

        return publicKey;
    }

}
