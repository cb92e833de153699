// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.trade.settlement;

import com.mockuai.lib.business.consignee.MKConsignee;
import com.mockuai.lib.business.user.wealth.MKWealth;

public class MKSettlement {

    private final long total_price;
    private final MKWealth[] wealth_account_list;
    private final MKConsignee consignee;

    public MKSettlement(long total_price, MKWealth[] wealth_account_list, MKConsignee consignee) {
        this.total_price = total_price;
        this.wealth_account_list = wealth_account_list;
        this.consignee = consignee;
    }

    public long getTotal_price() { return total_price; }
    public MKWealth[] getWealth_account_list() { return wealth_account_list; }
    public MKConsignee getConsignee() { return consignee; }
}
