// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.base;

/** A server answer: a refusal carries its message, a success none. */
public class MKBaseResponse extends MKBaseObject {

    public MKBaseResponse(String msg) {
        super(msg);
    }
}
