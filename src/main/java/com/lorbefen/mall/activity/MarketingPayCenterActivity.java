/*
 * Buys one unit of a single sku, opened through start() for a result with request code 9527. On
 * open it settles that sku at its wireless price, shows the total and offers a balance row only
 * when the account balance covers the total. Tapping a payment row creates an order, then requests
 * payment parameters and launches the chosen channel; a balance payment is sent as Alipay with the
 * balance wealth attached. settlement and balanceWealth are filled by the settlement callback and
 * later read by addOrder. finish() is overridden so closing this way always reports RESULT_OK to
 * the caller.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mockuai.lib.business.base.MKBaseObject;
import com.mockuai.lib.business.base.MKBusinessListener;
import com.mockuai.lib.business.item.get.MKItemSku;
import com.mockuai.lib.business.order.MKOrderCenter;
import com.mockuai.lib.business.order.add.MKAddOrderResponse;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.order.pay.MKPay;
import com.mockuai.lib.business.order.pay.MKPaymentResponse;
import com.mockuai.lib.business.trade.MKCartCenter;
import com.mockuai.lib.business.trade.settlement.MKCartOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlement;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;
import com.mockuai.lib.business.user.wealth.MKWealth;
import com.mockuai.lib.foundation.alipay.PayResult;
import com.mockuai.lib.foundation.storage.MKStorage;
import com.mockuai.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketingPayCenterActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys shared by start() and onCreate.
     */
    private static final String KEY_SKU = "SKU";
    private static final String KEY_ITEM_UID = "ITEM_UID";

    /**
     * These ids are sent as payment_id. BALANCE is never sent: it becomes ALIPAY with a balance
     * wealth entry attached.
     */
    public static final int ALIPAY    = 1;
    public static final int WEIXIN    = 2;
    public static final int UNIONPAY  = 3;
    public static final int BALANCE  = 4;

    @ViewInject(R.id.alipay_layout)
    RelativeLayout alipay_layout;
    @ViewInject(R.id.weixin_layout)
    RelativeLayout weixin_layout;
    @ViewInject(R.id.union_pay_layout)
    RelativeLayout union_layout;
    @ViewInject(R.id.payAmount)
    TextView payAmount;
    @ViewInject(R.id.balance)
    TextView balance;
    @ViewInject(R.id.balance_layout)
    RelativeLayout balanceLay;

    /**
     * Read from the intent in onCreate; addOrder and settlement() both need it non-null.
     */
    private MKItemSku sku;
    /**
     * Null until the settlement request succeeds; addOrder reads its total for balance payments.
     */
    private MKSettlement settlement;
    /**
     * Clone of the settlement's wealth entry of type 1; null when the settlement has none.
     */
    MKWealth balanceWealth;
    private String itemUid;

    /**
     * The result goes to the given fragment with request code 9527, so that fragment must be
     * attached to an activity when this is called.
     */
    public static void start(Fragment fragment, MKItemSku sku, String item_uid) {
        Intent intent = new Intent(fragment.getActivity(), MarketingPayCenterActivity.class);
        intent.putExtra(KEY_SKU, sku);
        intent.putExtra(KEY_ITEM_UID, item_uid);
        fragment.startActivityForResult(intent, 9527);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_pay_center);
        InjectUtils.injectViews(this);

        sku = (MKItemSku)getIntent().getSerializableExtra(KEY_SKU);
        itemUid = getIntent().getStringExtra(KEY_ITEM_UID);

        // Each channel row is shown only when the company configuration enables it; the balance
        // row is decided later in setupView.
        int aliVisibility = CompanyConfiguration.getInstance().isAlipaySupport() ? View.VISIBLE : View.GONE;
        int wxVisibility  = CompanyConfiguration.getInstance().isWxpaySupport() ?  View.VISIBLE : View.GONE;
        int unionVisibility = CompanyConfiguration.getInstance().isUnionpaySupport() ? View.VISIBLE : View.GONE;

        alipay_layout.setVisibility(aliVisibility);
        weixin_layout.setVisibility(wxVisibility);
        union_layout.setVisibility(unionVisibility);

        // One listener serves all four rows and picks the pay type from the clicked view's id.
        OnPayClickListener listener = new OnPayClickListener();
        alipay_layout.setOnClickListener(listener);
        weixin_layout.setOnClickListener(listener);
        union_layout.setOnClickListener(listener);
        balanceLay.setOnClickListener(listener);
        settlement();
    }

    private void addOrder(final int payType) {
        MKOrder mkOrder = new MKOrder();
        mkOrder.setIs_invoice(false);
        // Fixed values for this flow: source type 2 and a single order item with quantity 1 and
        // item type 16.
        mkOrder.setSource_type(2);
        String preCode = MKStorage.getStringValue("preCode", "");
        if (!TextUtils.isEmpty(preCode)) {
            mkOrder.setAttach_info(preCode);
        }
        ArrayList<MKOrder.OrderItem> orderItems = new ArrayList<>();
        MKOrder.OrderItem orderItem = mkOrder.new OrderItem();
        orderItem.setSku_uid(sku.getSku_uid());
        orderItem.setNumber(1);
        orderItem.setItem_type(16);
        orderItems.add(orderItem);
        mkOrder.setOrder_item_list(orderItems.toArray(new MKOrder.OrderItem[orderItems.size()]));

        int targetPayType = payType;
        // For a balance payment the wealth entry's amount is set to the full settlement total, for
        // example total 5000 with balance 8000 sends 5000. When no balance entry exists, an empty
        // wealth list is attached.
        if(payType == BALANCE){
            List<MKWealth> wealths = new ArrayList<>();
            if (balanceWealth != null) {
                balanceWealth.setAmount(settlement.getTotal_price());
                wealths.add(balanceWealth);
            }
            mkOrder.setWealth_account_list(wealths.toArray(new MKWealth[wealths.size()]));
            targetPayType = ALIPAY;
        }

        mkOrder.setPayment_id(targetPayType);
        showLoading(false);

        // Final copy so the callback can use it; for a balance payment it already holds ALIPAY.
        final int finalPayType = targetPayType;
        MKOrderCenter.addOrder(mkOrder, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKAddOrderResponse orderResponse=(MKAddOrderResponse)baseObject;

                // Status "30" closes the screen right away, which reports RESULT_OK.
                if (TextUtils.equals("30", orderResponse.getData().getOrder_status())) {// 已支付
                    finish();
                } else {
                    pay(orderResponse.getData().getOrder_uid(), finalPayType);
                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, getString(R.string.http_error));
            }
        });
    }

    private void pay(final String orderUid, final int payType) {
        showLoading(false);
        MKOrderCenter.getPayment(orderUid, String.valueOf(payType), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();

                MKPaymentResponse paymentResponse = (MKPaymentResponse)baseObject;
                switch (payType) {
                    case ALIPAY:
                        // When Alipay params are missing nothing more happens and the user stays
                        // on this screen.
                        if (paymentResponse.getData().getParams() != null && paymentResponse.getData().getParams().getParam() != null) {
                            MKPay.aliPay(MarketingPayCenterActivity.this, paymentResponse.getData().getParams().getParam(), new MKPay.PayServiceListener() {
                                @Override
                                public void onSuccess(PayResult payResult) {
                                    // Alipay success closes with RESULT_OK; on failure the result
                                    // text is toasted and the screen stays, so a later tap places
                                    // a new order.
                                    finish();
                                }

                                @Override
                                public void onFail(PayResult payResult) {
                                    UIUtil.toast(MarketingPayCenterActivity.this, payResult.getResult());
                                }
                            });
                        }
                        break;

                    case WEIXIN:// 微信支付
                        // WeChat has no result listener here; the "isAuction" flag and the item
                        // uid are stored in MKStorage for use after this call.
                        MKStorage.setBooleanValue("isAuction", true);
                        MKStorage.setStringValue("ITEM_UID", itemUid);
                        MKPay.weixinPay(MarketingPayCenterActivity.this, paymentResponse.getData().getParams(), getString(R.string.wx_app_id));
                        break;
                    case UNIONPAY:// 银联支付
                        if (paymentResponse.getData().getParams() != null) {
                            // The UnionPay outcome returns through onActivityResult.
                            MKPay.unionPay(MarketingPayCenterActivity.this, paymentResponse.getData().getParams().getTn(), "00");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, getString(R.string.http_error));
            }
        });
    }
    /**
     * Handles only the "pay_result" extra, whatever the request code: "success" closes with
     * RESULT_OK, while "fail" and "cancel" show a toast and keep the screen open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            String union_result = data.getStringExtra("pay_result");

            if (!TextUtils.isEmpty(union_result)) {
                if (union_result.equalsIgnoreCase("success")) {

                    finish();


                } else if (union_result.equalsIgnoreCase("fail")) {
                    UIUtil.toast(this, "支付失败");
                } else if (union_result.equalsIgnoreCase("cancel")) {
                    UIUtil.toast(this, "支付取消");
                }
            }
        }


    }

    private void settlement() {
        showLoading(false);
        List<MKCartOrder> orderList = new ArrayList<>();
        // Settles exactly one unit at the sku's wireless price with no consignee.
        orderList.add(new MKCartOrder(sku.getSku_uid(), 1, sku.getWireless_price()));
        MKCartCenter.getSettlement(orderList, null, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                setupView((MKSettlementResponse)baseObject);
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, "网络连接异常");
            }
        });
    }

    private void setupView(MKSettlementResponse response) {
        settlement = response.getData().getSettlement_info();
        payAmount.setText(NumberUtil.getFormatPrice(settlement.getTotal_price()));
        // Scans every wealth entry; if several have type 1, the last one wins.
        for( MKWealth wealth : settlement.getWealth_account_list()){
            // wealth type 1 is the account balance
            if(wealth.getWealth_type() == 1){
                // Cloned so that addOrder's setAmount does not change the entry held by the
                // settlement response.
                balanceWealth = wealth.clone();
            }
        }
        // Shown only when the balance covers the total, for example balance 3000 against total
        // 5000 hides the row.
        balanceLay.setVisibility(balanceWealth != null && balanceWealth.getAmount() >= settlement.getTotal_price()? View.VISIBLE : View.GONE);
        if( balanceWealth != null ) {
            balance.setText(NumberUtil.getFormatPrice(balanceWealth.getAmount()));
        }
    }


    class OnPayClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // ALIPAY is the fallback for any id not matched below.
            int payType = ALIPAY;
            switch (v.getId()){
                case R.id.weixin_layout:
                    payType = WEIXIN;
                    break;
                case R.id.alipay_layout:
                    payType = ALIPAY;
                    break;
                case R.id.union_pay_layout:
                    payType = UNIONPAY;
                    break;
                case R.id.balance_layout:
                    // A selected balance row places no order and only shows the
                    // insufficient-balance toast.
                    if(v.isSelected()) {
                        UIUtil.toast(MarketingPayCenterActivity.this, "余额不足");
                        return;
                    }
                    payType = BALANCE;
                    break;
            }

            addOrder(payType);

        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
}
