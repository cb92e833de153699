// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.consignee;

public class MKConsignee {

    private final String consignee_uid;
    private final String consignee;
    private final String address;

    public MKConsignee(String consignee_uid, String consignee, String address) {
        this.consignee_uid = consignee_uid;
        this.consignee = consignee;
        this.address = address;
    }

    public String getConsignee_uid() { return consignee_uid; }
    public String getConsignee() { return consignee; }
    public String getAddress() { return address; }
}
