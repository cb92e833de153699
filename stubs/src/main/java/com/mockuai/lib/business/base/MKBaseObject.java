// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.base;

public class MKBaseObject {

    private final String msg;

    public MKBaseObject(String msg) { this.msg = msg; }
    public String getMsg() { return msg; }
}
