/*
 * Helpers for two cipher schemes plus file, hashing and signing tasks. AES in CBC mode without
 * padding works on uppercase hex text with a 16-byte IV taken from a string, while a
 * character-shift scheme adds or subtracts key characters and wraps the result in Base64.
 * checkCdnJson ties several together: it downloads text, decrypts it with decryptAES, writes it
 * with writeTxtToFile and posts an EventBus event for one file name. getSign and MD5 build an
 * uppercase hex MD5 over sorted map values plus a secret.
 */
package com.velrerel.call.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.velrerel.call.data.event.EventDownloadedToFix;

import app.call.core.config.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;

public class SecurityUtil {

    /**
     * With NoPadding every doFinal input must be a whole number of 16-byte blocks or the cipher
     * throws; only encryptAES pads its input, via padString.
     */
    public static final String CipherMode = "AES/CBC/NoPadding";


    /**
     * 生成Key，不足16位补0，超出16位截断
     *
     * @param key
     * @return
     */
    public static SecretKeySpec createKey(String key) {
        // Null is handled like an empty key. Example: "abc" becomes "abc0000000000000", and a
        // 20-char key is cut to its first 16 chars. Length is counted in chars, so non-ASCII
        // characters make the UTF-8 key longer than 16 bytes.
        if (key == null) {
            key = "";
        }
        byte[] data = null;
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SecretKeySpec skeySpec = new SecretKeySpec(data, "AES");
        return skeySpec;
    }


    /**
     * Lines are joined without their line breaks, so the hex text arrives as one string. An empty
     * result from decryptAES leaves the file untouched, and IO errors are printed and dropped.
     */
    public static void checkCdnJson(String url, String AES_KEY, String IV_BYTE, String dir , String fileName) {
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            URL url2 = new URL(url);
            URLConnection connection = url2.openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            }
            String retText = sb.toString();

            String content = decryptAES(retText, AES_KEY, IV_BYTE);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            writeTxtToFile(content,dir,fileName);
            // Posted only for permission_rule.json and only after the file is written, so
            // subscribers read the new content.
            if ("permission_rule.json".equals(fileName)){
                EventBus.getDefault().post(new EventDownloadedToFix());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }
    /**
     * Reverse of encrypt(String, String): Base64-decode, then subtract key[i % keyLen] from each
     * char; both directions use the default charset, UTF-8 on Android. Example: "wqM=" with key
     * "b" decodes to char 163, and 163 − 98 = 65 gives "A".
     */
    public static String decrypt(String source, String key) {
        String data = new String(android.util.Base64.decode(source, android.util.Base64.NO_WRAP));
        char[] keys = key.toCharArray();
        char[] cs = data.toCharArray();
        int keyLen = keys.length;
        int dataLen = cs.length;
        for (int i = 0; i < dataLen; i++) {
            cs[i] = (char) (cs[i] - keys[i % keyLen]);
        }

        return new String(cs);

    }
    /**
     * AES解密
     *
     * @param sSrc
     * @param sKey
     * @return
     */
    public static String decryptAES(String sSrc, String sKey, String ivStr) {
        // Every early exit returns "", the same value as a failed decrypt, so callers such as
        // checkCdnJson treat both alike.
        String decryptString = "";
        if (sSrc == null || sSrc.length() == 0) return decryptString;
        if (TextUtils.isEmpty(ivStr)) return decryptString;
        if (TextUtils.isEmpty(sKey)) return decryptString;
        IvParameterSpec iv = null;
        // Key and IV are raw getBytes of the strings, not passed through createKey, so the key
        // must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and "" is returned.
        iv = new IvParameterSpec(ivStr.getBytes());

        SecretKeySpec skeySpec = null;
        skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // hex2byte ignores a trailing odd digit; the byte count that results must be a
            // multiple of 16.
            byte[] encrypted1 = hex2byte(sSrc);
            byte[] original = cipher.doFinal(encrypted1);
            // Any trailing spaces that encryptAES added through padString remain at the end of
            // this result.
            String originalString = new String(original);
            return originalString;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Null or empty input returns null here, not "" as decryptAES does.
     */
    public static String decryptResultDatae(String source) {
        if (source != null && source.length() > 0) {
            return decrypt(source, AppConfig.resultDecryptKey);
        }
        return null;
    }

    /**
     * 把二进制转化为大写的十六进制
     *
     * @param buf
     * @return
     */
    public static String byte2hex(byte[] buf) {
        // Each byte becomes two digits: & 0xFF keeps negative bytes in 0..255, and a single digit
        // gets a leading zero. Example: {0x0A, (byte) 0xFF} gives "0AFF".
        StringBuffer sb = new StringBuffer(buf.length * 2);
        String str = "";
        for (int n = 0; n < buf.length; n++) {
            str = (Integer.toHexString(buf[n] & 0xFF));
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将Hex字符串转为二进制数组
     *
     * @param hexStr
     * @return
     */
    public static byte[] hex2byte(String hexStr) {
        // Null or text shorter than two chars gives an empty array; non-hex characters make
        // parseInt throw NumberFormatException. Example: "0aff" gives {10, -1}.
        if (hexStr == null || hexStr.length() < 2) {
            return new byte[0];
        }

        hexStr = hexStr.toLowerCase();
        final byte[] b = new byte[hexStr.length() / 2];
        int nTmp;
        for (int i = 0; i < b.length; ++i) {
            nTmp = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
            nTmp = nTmp & 0xFF;
            b[i] = (byte) nTmp;
        }
        return b;
    }


    /**
     * The key goes through createKey, so any string works as a key, while the IV must still be
     * exactly 16 bytes; any failure, including a length that is not a multiple of 16, returns
     * null.
     */
    public static byte[] decrypt(byte[] encrypted, String readKey, String aesIV) {

        try {
            // CBC needs the IV the data was encrypted with (see encrypt(byte[], String, String))
            IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
            SecretKeySpec skeySpec = createKey(readKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Same key derivation and IV as decrypt(byte[], String, String), so output from here decrypts
     * there; data must be whole 16-byte blocks, and failure returns null.
     */
    public static byte[] encrypt(byte[] data, String readKey, String aesIV) {
        try {
            byte[] raw = aesIV.getBytes();
            IvParameterSpec iv = new IvParameterSpec(raw);
            SecretKeySpec skeySpec = createKey(readKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No padding is added, so content must encode to a multiple of 16 UTF-8 bytes; otherwise the
     * inner encrypt returns null and this returns "". Success gives uppercase hex.
     */
    public static String encrypt(String content, String readKey, String aesIV) {
        byte[] b = null;
        try {
            b = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encrypted = encrypt(b, readKey, aesIV);
        return encrypted == null ? "" : byte2hex(encrypted);
    }


    /**
     * Null or empty source returns "" before the key is read; otherwise an empty key throws
     * ArithmeticException from i % 0. Example: "A" (65) with key "b" (98) gives char 163, which
     * UTF-8 encodes as two bytes before Base64, giving "wqM=".
     */
    public static String encrypt(String source, String key) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        char[] keys = key.toCharArray();
        char[] cs = source.toCharArray();
        int keyLen = keys.length;
        int dataLen = cs.length;
        for (int i = 0; i < dataLen; i++) {
            cs[i] = (char) (cs[i] + keys[i % keyLen]);

        }
        String data = new String(cs);
        // 通过Base64转码返回

        return android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.NO_WRAP);
    }


    /**
     * AES加密
     *
     * @param sSrc
     * @param sKey
     * @return
     */
    public static String encryptAES(String sSrc, String sKey, String ivStr) {
        String encryptedHexString = "";
        // A missing key or IV returns the plaintext unchanged instead of failing, so the output is
        // not always hex.
        if (sSrc == null || sSrc.length() == 0) return encryptedHexString;
        if (sKey == null || sKey.length() == 0) return sSrc;
        if (ivStr == null || ivStr.length() == 0) return sSrc;

        // 字符串尾部补齐空格
        sSrc = padString(sSrc);

        IvParameterSpec iv = null;
        iv = new IvParameterSpec(ivStr.getBytes());

        // Raw getBytes as in decryptAES, so the key needs an AES length of 16, 24 or 32 bytes and
        // the IV 16 bytes.
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // getBytes uses the default charset, UTF-8 on Android, which matches the byte count
            // padString used, so the length is a whole number of blocks.
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            encryptedHexString = byte2hex(encrypted);
            return encryptedHexString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字符串长度补齐16整数倍
     *
     * @param str
     * @return
     */
    public static String padString(String str) {
        try {
            // Always appends 1 to 16 spaces. Example: "hello" (5 bytes) gets 11 spaces to reach
            // 16, a 20-byte string gets 12 to reach 32, and a 16-byte string gets a full extra 16.
            int isGroup16 = str.getBytes("utf-8").length % 16;
            for (int i = 0; i < 16 - isGroup16; i++) {
                str = str + " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            // The path is joined by plain concatenation, so filePath needs a trailing separator;
            // an existing file is kept, and creation errors are printed while the File is still
            // returned.
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so it does nothing when a parent is
                // missing; errors are swallowed.
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the 16-byte digest as 32 uppercase hex chars; failures are rethrown unchecked,
     * unlike the other helpers here, which print and return.
     */
    public static String MD5(String res) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] bytes = md5.digest(res.getBytes("utf-8"));
            return toHex(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Values are joined in ascending key order with no separators, skipping the "sign" entry, then
     * the secret is appended and hashed. Example: {b="2", a="1", sign="x"} with secret "s" hashes
     * "12s"; a null value adds the text "null".
     */
    public static String getSign(Map<String, String> map, String appSecurt) {
        List<String> list = new ArrayList<>();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            list.add(key);
        }
        Collections.sort(list);
        StringBuffer md5Text = new StringBuffer();
        for (String string : list) {
            if (!"sign".equals(string)) {
                md5Text.append(map.get(string));
            }
        }
        md5Text.append(appSecurt);
        String sign = MD5(md5Text.toString());
        return sign;
    }

    public static String toHex(byte[] bytes) {
        char[] DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // & 15 after >> 4 removes the sign extension of negative bytes. Example: (byte) 0xAB
            // gives "AB".
            ret.append(DIGITS[bytes[i] >> 4 & 15]);
            ret.append(DIGITS[bytes[i] & 15]);
        }

        return ret.toString();
    }


    /**
     * 将单行字符串保存到txt文件
     *
     * @param strData 需要存储的数据
     * @param newFile 保存的目录路径
     * @param fileName 文件名
     */
    public static void writeTxtToFile(String strData, String newFile, String fileName) {
        // Replaces the whole file with the text plus CRLF, since FileOutputStream is opened
        // without append; write errors are swallowed, so callers get no signal.
        String strPath = newFile + fileName;
        makeFilePath(newFile, fileName);
        String strContent = strData + "\r\n";
        FileOutputStream os=null;
        try {
            File file = new File(strPath);
            // This second check uses mkdirs, which also creates the parent folders that
            // makeRootDirectory's mkdir could not.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
             os = new FileOutputStream(file);
            // getBytes uses the default charset, UTF-8 on Android.
            os.write(strContent.getBytes());
            os.flush();
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
