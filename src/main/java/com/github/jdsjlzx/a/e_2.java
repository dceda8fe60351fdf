package com.github.jdsjlzx.a;

/**
 * Called when the list is scrolled to its end, to load more.
 */
public interface e_2 {
    void E();
}
