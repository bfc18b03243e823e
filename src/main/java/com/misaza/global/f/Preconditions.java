/*
 * Null check that throws NullPointerException naming the argument and otherwise returns the value.
 */
package com.misaza.global.f;

/**
 * 参数检查.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " == null");
        }
        return value;
    }
}
