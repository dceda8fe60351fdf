package com.github.jdsjlzx.a;

/**
 * Callback with no arguments and no result.
 */
public interface g_2{
     void D();
}
