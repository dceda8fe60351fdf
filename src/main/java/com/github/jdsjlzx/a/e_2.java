package com.github.jdsjlzx.a;

/**
 * Callback with no arguments and no result.
 */
public interface e_2 {
    void E();
}
