/*
 * Encrypts and decrypts byte arrays with the SM4 block cipher from BouncyCastle in ECB and CBC
 * modes over 16-byte blocks, and generates random keys. The three-argument ECB and four-argument
 * CBC forms default to PKCS7 padding. Each encrypt method pads through the private padding helper
 * and then runs the engine block by block. Each decrypt method runs the blocks first and then
 * calls the same helper to strip the padding. Every call builds its own SM4Engine, so no cipher
 * state is shared between calls.
 */
package kd.ebg.aqap.banks.gdb.opa.util.security;

import java.security.SecureRandom;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.log.EBGLogger;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

public class SM4Util {

    /**
     * Shared by all methods; on several paths a padding failure is only logged, so the caller gets
     * unpadded data or null instead of an exception.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SM4Util.class);

    /**
     * Internal direction flags passed to padding, not to the engine; padding treats any value
     * other than SM4_ENCRYPT as removal.
     */
    private static final int SM4_ENCRYPT = 1;

    private static final int SM4_DECRYPT = 0;

    /**
     * Any paddingMode other than this value, including SM4_NOPADDING, takes the type 5 path in the
     * ECB methods and in encryptCBC, which still pads lengths that are not a multiple of 16.
     */
    public static final int SM4_PKCS7PADDING = 1;

    public static final int SM4_NOPADDING = 0;

    public static final int SM4_KEY_128 = 128;

    /**
     * Returns keySize / 8 random bytes, so SM4_KEY_128 gives the 16-byte key that SM4 uses;
     * integer division drops any remainder, so 130 also gives 16.
     */
    public static byte[] generateKey(int keySize) {
        byte[] key = new byte[keySize / 8];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(key);
        return key;
    }

    public static byte[] encryptECB(byte[] data, byte[] key) {
        // PKCS7 always pads, so 32 bytes of input come back as 48 bytes of ciphertext.
        return encryptECB(data, key, SM4_PKCS7PADDING);
    }

    public static byte[] decryptECB(byte[] cipher, byte[] key) {
        return decryptECB(cipher, key, SM4_PKCS7PADDING);
    }

    public static byte[] encryptCBC(byte[] data, byte[] key, byte[] iv) {
        return encryptCBC(data, key, iv, SM4_PKCS7PADDING);
    }

    public static byte[] decryptCBC(byte[] cipher, byte[] key, byte[] iv) {
        return decryptCBC(cipher, key, iv, SM4_PKCS7PADDING);
    }

    /**
     * sm4ECB模式加密
     */
    public static byte[] encryptECB(byte[] data, byte[] key, int paddingMode) {
        BlockCipher engine = new SM4Engine();
        engine.init(true, new KeyParameter(key));
        if (paddingMode == SM4_PKCS7PADDING) {
            try {
                data = padding(data, SM4_ENCRYPT, 7);
            } catch (Exception e) {
                // The error is only logged, and data keeps its original, possibly unaligned
                // length.
                logger.error(e.getMessage());
            }
        } else {
            try {
                data = padding(data, SM4_ENCRYPT, 5);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
        // Null input passes through padding and is returned as null. Otherwise the loop encrypts
        // each 16-byte block in place in the padded array, independently of the other blocks.
        int length = data != null ? data.length : 0;

        int i = 0;
        while (length > 0) {
            engine.processBlock(data, i, data, i);
            length -= 16;
            i += 16;
        }
        return data;
    }

    /**
     * sm4ECB模式解密
     *
     * @throws DataLengthException
     * @throws IllegalStateException
     */
    public static byte[] decryptECB(byte[] cipher, byte[] key, int paddingMode)
            throws DataLengthException, IllegalStateException {
        BlockCipher engine = new SM4Engine();
        engine.init(false, new KeyParameter(key));
        // cipher must be non-null. Its blocks are decrypted into a separate buffer of the same
        // size before the padding is removed.
        int length = cipher.length;
        byte[] tmp = new byte[cipher.length];
        int i = 0;
        while (length > 0) {
            engine.processBlock(cipher, i, tmp, i);
            length -= 16;
            i += 16;
        }

        byte[] plain = null;
        if (paddingMode == SM4_PKCS7PADDING) {
            try {
                plain = padding(tmp, SM4_DECRYPT, 7);
            } catch (Exception e) {
                logger.info(e.getMessage());
                // A bad PKCS7 tail, for example after decrypting with the wrong key, surfaces as
                // IllegalStateException with the cause attached.
                throw new IllegalStateException(e.getMessage(), e);
            }
        } else {
            try {
                plain = padding(tmp, SM4_DECRYPT, 5);
            } catch (Exception e) {
                // With type 5, a failure such as empty input is only logged, and null is returned.
                logger.info(e.getMessage());
            }
        }
        return plain;
    }

    /**
     * sm4CBC模式加密
     */
    public static byte[] encryptCBC(byte[] data, byte[] key, byte[] iv, int paddingMode) {
        BlockCipher engine = new SM4Engine();
        engine.init(true, new KeyParameter(key));
        if (paddingMode == SM4_PKCS7PADDING) {
            try {
                data = padding(data, SM4_ENCRYPT, 7);
            } catch (Exception e) {
                logger.info(e.getMessage());
            }
        } else {
            try {
                data = padding(data, SM4_ENCRYPT, 5);
            } catch (Exception e) {
                logger.info(e.getMessage());
            }
        }

        int length = data != null ? data.length : 0;
        // The loop overwrites iv with each ciphertext block, so the clone keeps the caller's IV
        // array unchanged; iv needs at least 16 bytes.
        iv = iv.clone();
        int i = 0;
        while (length > 0) {
            for (int j = 0; j < 16; j++) {
                // 明文块与iv（或前一密文块）异或
                data[i + j] ^= iv[j];
            }

            // The block was XORed with the chaining value above and is now encrypted in place; the
            // copy below makes this ciphertext the chaining value for the next block.
            engine.processBlock(data, i, data, i);

            System.arraycopy(data, i, iv, 0, 16);
            length -= 16;
            i += 16;
        }
        return data;
    }

    /**
     * sm4CBC模式解密
     */
    public static byte[] decryptCBC(byte[] cipher, byte[] key, byte[] iv, int paddingMode) {
        BlockCipher engine = new SM4Engine();
        engine.init(false, new KeyParameter(key));
        int length = cipher.length;
        byte[] plain = new byte[cipher.length];
        // Cloned for the same reason as in encryptCBC, since the loop writes each ciphertext block
        // into iv.
        iv = iv.clone();
        int i = 0;
        while (length > 0) {
            // The block is decrypted into plain and then XORed with the previous ciphertext block,
            // or with the IV for the first block.
            engine.processBlock(cipher, i, plain, i);
            for (int j = 0; j < 16; j++) {
                plain[j + i] = (byte) (plain[i + j] ^ iv[j]);
            }
            // This reads from cipher, not plain, because chaining needs this block's ciphertext,
            // and plain already holds the recovered text.
            System.arraycopy(cipher, i, iv, 0, 16);
            length -= 16;
            i += 16;
        }
        byte[] res = null;
        if (paddingMode == SM4_PKCS7PADDING) {
            try {
                res = padding(plain, SM4_DECRYPT, 7);
            } catch (Exception e) {
                logger.info(e.getMessage());
                throw new IllegalStateException(e.getMessage(), e);
            }
        } else {
            // Other modes return the decrypted blocks with nothing removed.
            res = plain;
        }
        return res;
    }

    /**
     * 填充与去填充：mode为加密时按type填充（7为PKCS7，5为PKCS5），否则按末字节去除填充
     *
     * @throws Exception
     */
    private static byte[] padding(byte[] input, int mode, int type) throws Exception {
        // Null passes through as null in both directions.
        if (input == null) {
            return null;
        }
        byte[] ret = null;
        if (mode == SM4_ENCRYPT) {
            switch (type) {
                case 7:
                    // PKCS7 always adds 1 to 16 bytes, each equal to the count. For example, 20
                    // bytes get twelve bytes of 12, and 32 bytes get a full block of 16s.
                    int p = 16 - input.length % 16;
                    ret = new byte[input.length + p];
                    System.arraycopy(input, 0, ret, 0, input.length);
                    for (int i = 0; i < p; i++) {
                        ret[input.length + i] = (byte) p;
                    }
                    break;
                case 5:
                    if (input.length <= 0) {
                        throw new Exception(ResManager
                            .loadKDString("数据异常，PKCS5Padding填充模式错误，字节参数为空！", "SM4Util_0",
                                "ebg-aqap-banks-gdb-opa", new Object[] {}));
                    }
                    try {
                        int length = input.length;
                        // Type 5 pads only when needed. A length of 20 gives 20 % 16 = 4 and
                        // leftLength 12, so twelve bytes of 12 follow. A length of 32 gives 0, and
                        // a clone is returned unpadded.
                        int leftLength =
                                16 - (length % 16 == 0 ? 16 : length % 16);
                        byte[] arrayReturn =
                                new byte[length + leftLength];
                        byte[] plusbyte = new byte[] {0, 1, 2, 3, 4, 5, 6, 7,
                                8, 9, 10, 11, 12, 13, 14, 15};
                        if (leftLength > 0) {
                            for (int i = 0; i < length + leftLength; i++) {
                                if (i < length) {
                                    arrayReturn[i] = input[i];
                                } else {
                                    // plusbyte[k] equals k, so each pad byte holds the pad count.
                                    arrayReturn[i] = plusbyte[leftLength];
                                }
                            }
                        } else {
                            ret = input.clone();
                            break;
                        }
                        ret = arrayReturn;
                    } catch (Exception e) {
                        throw new Exception(ResManager
                                .loadKDString("数据异常，PKCS5Padding填充模式错误，异常抛出！", "SM4Util_1",
                                        "ebg-aqap-banks-gdb-opa", new Object[] {}),
                            e);
                    }

                    break;
            }
        } else {
            // The last byte, read as a signed value, gives the pad length; empty input throws
            // ArrayIndexOutOfBoundsException here.
            int p = input[input.length - 1];
            if (type != 5) {
                if (p < 1 || p > 16 || p > input.length) {
                    throw new Exception("Invalid PKCS7 padding");
                }
                int diff = 0;
                // Every pad byte is XORed with p and the results are ORed together with no early
                // exit. A single mismatch makes diff nonzero, so a tail of 03 03 03 passes and 03
                // 02 03 is rejected.
                for (int i = input.length - p; i < input.length; i++) {
                    diff |= input[i] ^ p;
                }
                if (diff != 0) {
                    throw new Exception("Invalid PKCS7 padding");
                }
            } else if (p < 1 || p > 15) {
                // 未按16字节补齐的数据才有填充，末字节不是填充值时原样返回
                return input;
            } else {
                // If any byte in the tail differs from p, the tail is treated as data and the
                // input is returned unchanged.
                for (int i = input.length - p; i < input.length; i++) {
                    if (input[i] != p) {
                        return input;
                    }
                }
            }
            // Drops the last p bytes, so 32 bytes ending in twelve 12s become 20.
            ret = new byte[input.length - p];
            System.arraycopy(input, 0, ret, 0, input.length - p);
        }
        return ret;
    }

    /**
     * Applies the type 5 scheme on 8-byte blocks. A length of 5 gives leftLength 3, so three bytes
     * of 3 make 8 bytes in total. A length that is already a multiple of 8 returns the same array
     * instance unpadded. Empty input throws.
     */
    public static byte[] PKCS5Padding(byte[] inputByte) throws Exception {
        if (inputByte.length <= 0) {
            throw new Exception(ResManager.loadKDString("数据异常，PKCS5Padding填充模式错误，字节参数为空！", "SM4Util_0",
                "ebg-aqap-banks-gdb-opa", new Object[] {}));
        }
        try {
            int length = inputByte.length;
            int leftLength = 8 - (length % 8 == 0 ? 8 : length % 8);
            byte[] arrayReturn = new byte[length + leftLength];
            byte[] plusbyte = new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
                    15};
            if (leftLength > 0) {
                for (int i = 0; i < length + leftLength; i++) {
                    if (i < length) {
                        arrayReturn[i] = inputByte[i];
                    } else {
                        arrayReturn[i] = plusbyte[leftLength];
                    }
                }
                return arrayReturn;
            } else {
                return inputByte;
            }
        } catch (Exception e) {
            throw new Exception(
                ResManager.loadKDString("数据异常，PKCS5Padding填充模式错误，异常抛出！", "SM4Util_1", "ebg-aqap-banks-gdb-opa", new Object[] {}), e);
        }

    }

}
