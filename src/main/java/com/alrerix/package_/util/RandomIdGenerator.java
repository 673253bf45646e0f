package com.alrerix.package_.util;

import java.util.UUID;

/**
 * A new random device id, for devices with no stored one.
 */
public class RandomIdGenerator {

    public static String generateId() {
        return HashUtils.md5String(UUID.randomUUID().toString());
    }
}
