// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.trade.settlement;

import com.mockuai.lib.business.base.MKBaseResponse;

public class MKSettlementResponse extends MKBaseResponse {

    private final Data data = new Data();

    public MKSettlementResponse(MKSettlement settlement) {
        super(null);
        data.settlement_info = settlement;
    }

    public Data getData() { return data; }

    public static class Data {

        private MKSettlement settlement_info;

        public MKSettlement getSettlement_info() { return settlement_info; }
    }
}
