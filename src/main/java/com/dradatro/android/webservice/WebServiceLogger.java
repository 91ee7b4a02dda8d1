/*
 * Logging contract with debug, info, error and a structured log taking name/value pairs, plus
 * flush and two hooks that hand it an Apache DefaultHttpClient. KeyValuePair holds a name and
 * value in final fields and prints as "name: value".
 */
package com.dradatro.android.webservice;

import org.apache.http.impl.client.DefaultHttpClient;

public interface WebServiceLogger {
    public static final class KeyValuePair {

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name + ": " + value;
        }

        private final String name;

        private final Object value;

        public KeyValuePair(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }


    public abstract void attachHttpClient(DefaultHttpClient httpClient);

    public abstract void debug(String message);

    public abstract void error(String message, Throwable throwable);

    public abstract void flush();

    public abstract void info(String message);

    public abstract void log(String message, KeyValuePair... pairs);

    public abstract void setHttpClient(DefaultHttpClient httpClient);
}
