package com.velrerel.call.utils;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The AES pair: what encrypt(byte[], key, iv) gives, decrypt(byte[], key, iv) gives back. */
public class SecurityUtilTest {

    @Test
    public void bytesEncryptedWithAnIvDecryptWithIt() {
        byte[] block = "0123456789abcdef".getBytes(StandardCharsets.UTF_8); // NoPadding: whole blocks
        byte[] encrypted = SecurityUtil.encrypt(block, "secret", "1234567890123456");

        assertArrayEquals(block, SecurityUtil.decrypt(encrypted, "secret", "1234567890123456"));
    }
}
