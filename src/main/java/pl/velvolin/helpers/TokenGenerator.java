/*
 * Makes random tokens: a random UUID with its hyphens removed, 32 hexadecimal characters.
 */
package pl.velvolin.helpers;

import java.util.UUID;

public class TokenGenerator {

    /**
     * A new random device token.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
