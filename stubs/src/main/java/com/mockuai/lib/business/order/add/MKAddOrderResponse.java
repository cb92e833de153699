// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.order.add;

import com.mockuai.lib.business.base.MKBaseResponse;
import com.mockuai.lib.business.order.get.MKOrder;

public class MKAddOrderResponse extends MKBaseResponse {

    private final MKOrder data;

    public MKAddOrderResponse(MKOrder data) {
        super(null);
        this.data = data;
    }

    public MKOrder getData() { return data; }
}
