/*
 * Declares one operation that transforms a byte array under an integer mode. It lets
 * implementations pass on the checked javax.crypto and java.security exceptions raised while
 * setting up and running a cipher.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Cipher Engine
 */
public interface CipherEngine {

    byte[] crypt(int mode, byte[] input)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;
}
