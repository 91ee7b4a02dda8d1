/*
 * Pairs string encoding and decoding for values of type T.
 */
package com.dradatro.android.common.util;

public interface Converter<T>
{
    public String encode(T value);

    public T decode(String value);

}
