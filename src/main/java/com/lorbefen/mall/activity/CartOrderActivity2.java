/*
 * Runs checkout for a list of cart items. It reads the items, source type and seller id from the
 * launching intent and turns the items into settlement orders. It then places four section
 * fragments and asks the settlement service for prices, and every fragment refreshes from the
 * returned settlement. On pay, each fragment writes its part into one MKOrder, which is submitted;
 * a status of "30" goes straight to the paid screen, and any other status fetches payment
 * parameters and hands off to Alipay, WeChat or UnionPay. Failed payment steps route to the order
 * detail screen. The UnionPay outcome returns through onActivityResult, which reads orderUid and
 * sumOfMoney left behind by earlier steps.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mockuai.lib.business.base.MKBaseObject;
import com.mockuai.lib.business.base.MKBusinessListener;
import com.mockuai.lib.business.consignee.MKConsignee;
import com.mockuai.lib.business.order.MKOrderCenter;
import com.mockuai.lib.business.order.add.MKAddOrderResponse;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.order.pay.MKPay;
import com.mockuai.lib.business.order.pay.MKPaymentResponse;
import com.mockuai.lib.business.trade.MKCartCenter;
import com.mockuai.lib.business.trade.cart.MKCartItem;
import com.mockuai.lib.business.trade.settlement.MKCartOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;
import com.mockuai.lib.foundation.alipay.PayResult;
import com.mockuai.lib.foundation.storage.MKStorage;
import com.mockuai.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.fragment.CartOrderDiscountFragment;
import com.lorbefen.mall.fragment.CartOrderFragment;
import com.lorbefen.mall.fragment.CartOrderItemListFragment;
import com.lorbefen.mall.fragment.CartOrderPayTypeFragment;
import com.lorbefen.mall.fragment.DistributionModeFragment;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.MKModelTransfer;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CartOrderActivity2 extends BaseFragmentActivity {

    public static final int RESULT_MANAGE_ADDRESS = 0;
    public static final int RESULT_COUPON = 1;
    /**
     * Both views are filled by InjectUtils.injectViews in onCreate, so they are null before that
     * call.
     */
    @ViewInject(R.id.sum_pay_value) private TextView sum_pay_value;
    @ViewInject(R.id.cart_order_go_pay) private TextView cart_order_go_pay;

    private DistributionModeFragment deliveryTypeFragment;
    private CartOrderDiscountFragment discountFragment;
    private CartOrderItemListFragment itemListFragment;
    private CartOrderPayTypeFragment payTypeFragment;

    /**
     * Replaced in preData by the "cart_items" extra; the item list fragment and the settlement
     * conversion both read it from there.
     */
    private ArrayList<MKCartItem> cartItems = new ArrayList<>();
    private long seller_id;
    /**
     * Copied into every submitted order as source_type; stays 0 when the intent has no
     * "source_type" extra.
     */
    private int sourceType = 0;
    /**
     * Settlement payload built once from cartItems; this same list goes to the discount fragment
     * and to every getSettlement call, including re-settlement with a new consignee.
     */
    private ArrayList<MKCartOrder> orderList = new ArrayList<>();
    /**
     * Insertion order (delivery, items, discount, pay type) is the order in which update and
     * processMKOrder visit the fragments.
     */
    private List<CartOrderFragment> fragments = new ArrayList<>();

    /**
     * Last payable total taken from the discount fragment; onActivityResult reuses it as the
     * amount shown after a UnionPay success.
     */
    private long sumOfMoney;
    /**
     * Null until an order is created; set in the addOrder success callback and read by every later
     * payment callback and by onActivityResult.
     */
    private String orderUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: injected views must exist before initView wires the pay button, and
        // preData must run before initView builds fragments from cartItems, orderList and
        // seller_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_order_2);
        InjectUtils.injectViews(this);
        preData();
        initView();
        initData();
    }

    private void preData() {
        // Unchecked cast of the serializable extra; the value must be an ArrayList of MKCartItem.
        cartItems = (ArrayList<MKCartItem>)getIntent().getSerializableExtra("cart_items");
        sourceType = getIntent().getIntExtra("source_type", 0);
        seller_id = getIntent().getLongExtra("SELLER_ID", 0);

        // Each cart item becomes an MKCartOrder, the form the settlement request expects.
        orderList.addAll(MKModelTransfer.cartItemList_2_mkCartOrderList(cartItems));
    }

    private void initData() {
        // Passes no consignee, so the first settlement request carries a null consignee uid.
        initData(null);
    }

    /**
     * Re-runs settlement, sending the consignee's uid when one is given and null otherwise. On
     * success every fragment refreshes from the response and the total is recomputed; on failure
     * only a toast is shown.
     */
    public void initData(MKConsignee consignee) {
        MKCartCenter.getSettlement(orderList, consignee == null ? null : consignee.getConsignee_uid(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // Fragments are updated before the loading indicator is hidden, so the screen
                // shows the new prices when it clears.
                setupView((MKSettlementResponse)baseObject);
                hideLoading();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(CartOrderActivity2.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(CartOrderActivity2.this, "网络连接异常");
            }
        });
    }

    private void initView() {
        // Each fragment gets only its own slice of data: seller id, raw cart items, settlement
        // orders, or nothing.
        deliveryTypeFragment = DistributionModeFragment.newInstance(seller_id);
        itemListFragment     = CartOrderItemListFragment.newInstance(cartItems);
        discountFragment     = CartOrderDiscountFragment.newInstance(orderList);
        payTypeFragment = CartOrderPayTypeFragment.newInstance();

        fragments.add(deliveryTypeFragment);
        fragments.add(itemListFragment);
        fragments.add(discountFragment);
        fragments.add(payTypeFragment);
        FragmentManager manager = getSupportFragmentManager();
        // One transaction puts all four sections into their containers together.
        manager.beginTransaction().replace(R.id.expressContainer, deliveryTypeFragment)
                .replace(R.id.itemListContainer, itemListFragment)
                .replace(R.id.discountContainer, discountFragment)
                .replace(R.id.payTypeContainer, payTypeFragment)
                .commit();
        cart_order_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewOrder();
            }
        });
    }


    /**
     *清除用户输入的积分和余额
     */
    public void clearInputPointAndBalance(){
        // Guarded because discountFragment stays null until initView has run.
        if(discountFragment != null){
            discountFragment.clearInput();
        }
    }

    private void setupView(MKSettlementResponse response) {
        // Every section reads its own part of the same settlement response.
        for ( CartOrderFragment fragment: fragments ) {
            fragment.update(response);
        }
        // Runs after the fragment updates so the discount fragment already holds the new
        // settlement when asked for the amount.
        updatePrice();
    }

    public void updatePrice(){
        // The discount fragment decides the payable amount. Because this method is public, code
        // outside this class can also refresh the label.
        sumOfMoney = discountFragment.discountAmount();
        sum_pay_value.setText("需付：￥" + NumberUtil.getFormatPrice(sumOfMoney));
    }

    private void addNewOrder() {
        MKOrder mkOrder = new MKOrder();
        mkOrder.setIs_invoice(false);
        mkOrder.setSource_type(sourceType);

        // A non-empty stored "preCode" travels with the order as attach_info; an empty one is left
        // off.
        String preCode = MKStorage.getStringValue("preCode", "");
        if (!TextUtils.isEmpty(preCode)) {
            mkOrder.setAttach_info(preCode);
        }

        try {
            // The first fragment that throws aborts submission: its message is toasted, no request
            // is sent and no loading is shown.
            for (CartOrderFragment fragment: fragments) {
                fragment.processMKOrder(mkOrder);
            }
        } catch (CartOrderFragment.AddOrderIllegalArgumentException e) {
            UIUtil.toast(this, e.getMessage());
            return;
        }

        showLoading(false);

        // Captured before the request so the callbacks use the pay type chosen at submit time.
        final int payType = payTypeFragment.getPayType();

        MKOrderCenter.addOrder(mkOrder, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKAddOrderResponse orderResponse=(MKAddOrderResponse)baseObject;

                // Stored in the field because the UnionPay result arrives later in
                // onActivityResult.
                orderUid=orderResponse.getData().getOrder_uid();

                // Status "30" goes straight to the success screen with amount "0" and pay type
                // "无", and no payment request is made.
                if (TextUtils.equals("30", orderResponse.getData().getOrder_status())) {// 已支付
                    Intent intent = new Intent(CartOrderActivity2.this, PaySuccessActivity.class);
                    intent.putExtra("order_uid", orderUid);
                    intent.putExtra("sum_money", "0");
                    intent.putExtra("pay_type","无");
                    intent.putExtra("fragmentTag",2);
                    startActivity(intent);
                } else {
                    // A second loading phase covers the payment parameter request that follows
                    // order creation.
                    showLoading(false);
                    // The pay type id is sent as its decimal string, for example ALIPAY 1 becomes
                    // "1".
                    MKOrderCenter.getPayment(orderResponse.getData().getOrder_uid(), String.valueOf(payType), new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject baseObject) {
                            hideLoading();

                            MKPaymentResponse paymentResponse = (MKPaymentResponse)baseObject;
                            // The amount shown after Alipay comes from the payment response, not
                            // from sumOfMoney.
                            final long payAmount = paymentResponse.getData().getPay_amount();
                            switch (payType) {
                                case MarketingPayCenterActivity.ALIPAY:
                                    // Alipay is launched only when both params and the param
                                    // string are present; otherwise the user lands on order detail
                                    // with fragmentTag 1.
                                    if (paymentResponse.getData().getParams() != null && paymentResponse.getData().getParams().getParam() != null) {
                                        MKPay.aliPay(CartOrderActivity2.this, paymentResponse.getData().getParams().getParam(), new MKPay.PayServiceListener() {
                                            @Override
                                            public void onSuccess(PayResult payResult) {
                                                Intent intent = new Intent(CartOrderActivity2.this, PaySuccessActivity.class);
                                                intent.putExtra("order_uid", orderUid);
                                                intent.putExtra("sum_money",String.valueOf(payAmount));
                                                intent.putExtra("pay_type", "支付宝支付");
                                                intent.putExtra("fragmentTag", 2);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onFail(PayResult payResult) {
                                                Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                                                intent.putExtra("order_uid", orderUid);
                                                intent.putExtra("fragmentTag", 1);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                                        intent.putExtra("order_uid", orderUid);
                                        intent.putExtra("fragmentTag", 1);
                                        startActivity(intent);
                                    }
                                    break;

                                case MarketingPayCenterActivity.WEIXIN:// 微信支付
                                    // weixinPay takes no result listener here, so order uid and
                                    // amount are kept in MKStorage under "order_uid" and
                                    // "sum_money" for use after this call.
                                    MKStorage.setStringValue("order_uid",orderUid);
                                    MKStorage.setStringValue("sum_money",String.valueOf(payAmount));
                                    MKPay.weixinPay(CartOrderActivity2.this, paymentResponse.getData().getParams(), getString(R.string.wx_app_id));
                                    break;
                                case MarketingPayCenterActivity.UNIONPAY:// 银联支付
                                    // Same values are stored for UnionPay, whose result then comes
                                    // back through onActivityResult.
                                    MKStorage.setStringValue("order_uid",orderUid);
                                    MKStorage.setStringValue("sum_money",String.valueOf(payAmount));
                                    if (paymentResponse.getData().getParams() != null) {
                                        MKPay.unionPay(CartOrderActivity2.this, paymentResponse.getData().getParams().getTn(), "00");
                                    } else {
                                        Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                                        intent.putExtra("order_uid", orderUid);
                                        intent.putExtra("fragmentTag", 1);
                                        startActivity(intent);
                                    }
                                    break;
                                // Any other pay type does nothing after the loading is hidden,
                                // leaving the user on this screen.
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFail(MKBaseObject baseObject) {
                            hideLoading();
                            UIUtil.toast(CartOrderActivity2.this, baseObject.getMsg());
                            Intent intent=new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                            intent.putExtra("order_uid", orderUid);
                            intent.putExtra("fragmentTag", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onError() {
                            hideLoading();
                            Intent intent=new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                            intent.putExtra("order_uid", orderUid);
                            intent.putExtra("fragmentTag", 1);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(CartOrderActivity2.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(CartOrderActivity2.this, getString(R.string.http_error));
            }
        });
    }

    /**
     * Reacts only to a "pay_result" extra, whatever the request or result code. "success" opens
     * the paid screen using sumOfMoney; "fail" and "cancel" open order detail. Any other value, or
     * no data, does nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String union_result = data.getStringExtra("pay_result");

            if (!TextUtils.isEmpty(union_result)) {
                if (union_result.equalsIgnoreCase("success")) {
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    intent.putExtra("order_uid", orderUid);
                    intent.putExtra("sum_money", String.valueOf(sumOfMoney));
                    intent.putExtra("pay_type", "银联支付");
                    intent.putExtra("fragmentTag", 2);
                    startActivity(intent);
                } else if (union_result.equalsIgnoreCase("fail")) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("order_uid", orderUid);
                    intent.putExtra("fragmentTag", 1);
                    startActivity(intent);
                } else if (union_result.equalsIgnoreCase("cancel")) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("order_uid", orderUid);
                    intent.putExtra("fragmentTag", 1);
                    startActivity(intent);
                }
            }
        }
    }
}
