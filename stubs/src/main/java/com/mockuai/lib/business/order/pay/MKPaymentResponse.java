// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.order.pay;

import com.mockuai.lib.business.base.MKBaseResponse;

public class MKPaymentResponse extends MKBaseResponse {

    private final Data data = new Data();

    public MKPaymentResponse(long pay_amount, String param, String tn) {
        super(null);
        data.pay_amount = pay_amount;
        data.params.param = param;
        data.params.tn = tn;
    }

    public Data getData() { return data; }

    public static class Data {

        private long pay_amount;
        private final Params params = new Params();

        public long getPay_amount() { return pay_amount; }
        public Params getParams() { return params; }
    }

    /** What a channel needs to pay: param for Alipay, tn for UnionPay. */
    public static class Params {

        private String param;
        private String tn;

        public String getParam() { return param; }
        public String getTn() { return tn; }
    }
}
