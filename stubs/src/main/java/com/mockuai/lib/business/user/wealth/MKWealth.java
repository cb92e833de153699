// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.user.wealth;

/** A wealth account of the user (type 1 is the balance), or an amount to take from it. */
public class MKWealth {

    private final int wealth_type;
    private long amount;

    public MKWealth(int wealth_type, long amount) {
        this.wealth_type = wealth_type;
        this.amount = amount;
    }

    public int getWealth_type() { return wealth_type; }
    public long getAmount() { return amount; }
    public void setAmount(long amount) { this.amount = amount; }

    @Override
    public MKWealth clone() { return new MKWealth(wealth_type, amount); }
}
