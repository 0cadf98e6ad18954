package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

/**
 * What the GDT adapters share about bidding.
 */
public class GdtCustomerNative {
    /**
     * GDT's loss reasons: 1 a lower price, 2 no answer in time, 10 any other reason.
     */
    private static final int GDT_LOSS_LOW_PRICE = 1;
    private static final int GDT_LOSS_NO_ANSWER = 2;
    private static final int GDT_LOSS_OTHER = 10;

    /**
     * Maps the mediation's loss reason (1 lower price, 2 timeout) to GDT's own code.
     */
    public static int getGdtBiddingLossReason(int loseReason) {
        switch (loseReason) {
            case 1:
                return GDT_LOSS_LOW_PRICE;
            case 2:
                return GDT_LOSS_NO_ANSWER;
            default:
                return GDT_LOSS_OTHER;
        }
    }
}
