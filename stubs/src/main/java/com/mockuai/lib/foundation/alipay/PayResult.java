// Stand-in for the mall SDK: see README.
package com.mockuai.lib.foundation.alipay;

public class PayResult {

    private final String result;

    public PayResult(String result) { this.result = result; }
    public String getResult() { return result; }
}
