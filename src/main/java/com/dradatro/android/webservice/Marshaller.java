/*
 * marshal builds request payloads from objects; unmarshal parses JSON response bodies.
 */
package com.dradatro.android.webservice;

public interface Marshaller<Request, Response> {
    public abstract Request marshal(Object... objects);

    public abstract Response unmarshal(String jsonString);
}
