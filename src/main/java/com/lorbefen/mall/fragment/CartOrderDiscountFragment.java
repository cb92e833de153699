/*
 * Sums the ordered goods in fen from its arguments when the view is built, then on each settlement
 * update rebuilds one decimal input per wealth account under discount_inputs. Every change to an
 * input asks the hosting CartOrderActivity2 to refresh the price, and the price to pay comes from
 * discountAmount. On submit, processMKOrder checks each input against its account and against the
 * total, then writes the amounts used on the order. update keeps the inputs list and the accounts
 * array index-aligned, and it needs the view to exist already.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.utils.NumberUtil;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.trade.settlement.MKCartOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;
import com.mockuai.lib.business.user.wealth.MKWealth;

import java.util.ArrayList;
import java.util.List;

/** The goods total, and an input in yuan for each wealth account (balance, points) to pay with. */
public class CartOrderDiscountFragment extends CartOrderFragment implements TextWatcher {

    private long total;
    private MKWealth[] accounts = new MKWealth[0];
    /**
     * Same order as accounts: input i belongs to accounts[i].
     */
    private final List<EditText> inputs = new ArrayList<>();

    public static CartOrderDiscountFragment newInstance(ArrayList<MKCartOrder> orderList) {
        CartOrderDiscountFragment fragment = new CartOrderDiscountFragment();
        Bundle args = new Bundle();
        args.putSerializable("order_list", orderList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_order_discount, container, false);
        // Reset first so that a recreated view does not add onto the previous sum.
        total = 0;
        for (MKCartOrder order : (ArrayList<MKCartOrder>) getArguments().getSerializable("order_list")) {
            // Prices are per unit in fen: 2 x 1500 plus 1 x 5000 gives 8000, shown as 80.00.
            total += order.getPrice() * order.getNumber();
        }
        ((TextView) view.findViewById(R.id.total_price)).setText("商品金额：￥" + NumberUtil.getFormatPrice(total));
        return view;
    }

    @Override
    public void update(MKSettlementResponse response) {
        accounts = response.getData().getSettlement_info().getWealth_account_list();
        LinearLayout layout = getView().findViewById(R.id.discount_inputs);
        // Removes only the inputs that an earlier update added, so any other child of the layout
        // stays in place.
        for (EditText input : inputs) {
            layout.removeView(input);
        }
        inputs.clear();
        for (MKWealth account : accounts) {
            EditText input = new EditText(getActivity());
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Wealth type 1 is labelled as balance; any other type is labelled as points.
            input.setHint((account.getWealth_type() == 1 ? "余额" : "积分") + "可用￥" + NumberUtil.getFormatPrice(account.getAmount()));
            // Every input reports its changes through this fragment's afterTextChanged.
            input.addTextChangedListener(this);
            layout.addView(input);
            inputs.add(input);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Casts the host to CartOrderActivity2, so this fragment works only inside that activity; it
     * fires on every change, including the blanking done by clearInput.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((CartOrderActivity2) getActivity()).updatePrice();
    }

    /** In fen; 0 when empty or not a number. */
    private long entered(EditText input) {
        try {
            // Converts yuan to fen with rounding: "10" gives 1000, and "0.1" gives 10 even though
            // 0.1 * 100 is not exact as a double; an empty field fails to parse and counts as 0.
            return Math.round(Double.parseDouble(input.getText().toString()) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The total less what the inputs take from the accounts. */
    public long discountAmount() {
        // Starts from the goods total and subtracts every input: a total of 8000 with 10 typed
        // gives 7000. The result goes below zero when the inputs exceed the total.
        long amount = total;
        for (EditText input : inputs) {
            amount -= entered(input);
        }
        return amount;
    }

    public void clearInput() {
        for (EditText input : inputs) {
            // Each setText fires afterTextChanged, so the host refreshes the price once per input.
            input.setText("");
        }
    }

    @Override
    public void processMKOrder(MKOrder order) {
        List<MKWealth> used = new ArrayList<>();
        // Input i is checked against accounts[i], because update built both together.
        for (int i = 0; i < inputs.size(); i++) {
            long amount = entered(inputs.get(i));
            // Both sides are in fen: 1000.01 typed is 100001 and is refused against an account
            // that holds 100000.
            if (amount > accounts[i].getAmount()) {
                throw new AddOrderIllegalArgumentException(accounts[i].getWealth_type() == 1 ? "余额不足" : "积分不足");
            }
            // Only inputs above zero go on the order, each carrying the entered amount in place of
            // the account's available amount.
            if (amount > 0) {
                MKWealth wealth = accounts[i].clone();
                wealth.setAmount(amount);
                used.add(wealth);
            }
        }
        // Runs after every account has passed, so a short balance is reported before an over-total
        // discount; for example, 80.01 typed against 80.00 leaves -1.
        if (discountAmount() < 0) {
            throw new AddOrderIllegalArgumentException("抵扣金额不能超过商品金额");
        }
        // This is an empty array when nothing was entered.
        order.setWealth_account_list(used.toArray(new MKWealth[used.size()]));
    }
}
