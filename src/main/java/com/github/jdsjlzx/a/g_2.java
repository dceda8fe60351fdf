package com.github.jdsjlzx.a;

/**
 * Called when the list is pulled down to refresh.
 */
public interface g_2{
     void D();
}
