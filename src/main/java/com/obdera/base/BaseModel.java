/*
 * Declares an empty abstract type that has no fields or methods of its own.
 */
package com.obdera.base;

public abstract class BaseModel {
}
