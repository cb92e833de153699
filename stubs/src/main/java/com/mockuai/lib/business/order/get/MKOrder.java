// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.order.get;

import com.mockuai.lib.business.user.wealth.MKWealth;

/** An order as the app sends it; the server gives it its uid and status. */
public class MKOrder {

    private boolean is_invoice;
    private int source_type;
    private String attach_info;
    private String consignee_uid;
    private OrderItem[] order_item_list;
    private MKWealth[] wealth_account_list;
    private int payment_id;
    private String order_uid;
    private String order_status;

    public void setIs_invoice(boolean is_invoice) { this.is_invoice = is_invoice; }
    public int getSource_type() { return source_type; }
    public void setSource_type(int source_type) { this.source_type = source_type; }
    public String getAttach_info() { return attach_info; }
    public void setAttach_info(String attach_info) { this.attach_info = attach_info; }
    public String getConsignee_uid() { return consignee_uid; }
    public void setConsignee_uid(String consignee_uid) { this.consignee_uid = consignee_uid; }
    public OrderItem[] getOrder_item_list() { return order_item_list; }
    public void setOrder_item_list(OrderItem[] order_item_list) { this.order_item_list = order_item_list; }
    public MKWealth[] getWealth_account_list() { return wealth_account_list; }
    public void setWealth_account_list(MKWealth[] wealth_account_list) { this.wealth_account_list = wealth_account_list; }
    public int getPayment_id() { return payment_id; }
    public void setPayment_id(int payment_id) { this.payment_id = payment_id; }
    public String getOrder_uid() { return order_uid; }
    public void setOrder_uid(String order_uid) { this.order_uid = order_uid; }
    public String getOrder_status() { return order_status; }
    public void setOrder_status(String order_status) { this.order_status = order_status; }

    public class OrderItem {

        private String sku_uid;
        private int number;
        private int item_type;

        public String getSku_uid() { return sku_uid; }
        public void setSku_uid(String sku_uid) { this.sku_uid = sku_uid; }
        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public int getItem_type() { return item_type; }
        public void setItem_type(int item_type) { this.item_type = item_type; }
    }
}
