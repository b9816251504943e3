/*
 * Pairs a pricing contract with its price source. It builds an in-store promotion price and its
 * tag only when the source is real-time and a contract is given; otherwise both stay null.
 * isInStorePromotionPriceAvalidable repeats the same test, so callers can check it before using
 * the promotion getters.
 */
package com.garbelix.sdk.payment.bean;

import com.garbelix.sdk.payment.GPCGameItemPriceSource;
import com.garbelix.sdk.payment.bean.pricetag.RealTimeGameItemPromotionPrice;
import com.garbelix.sdk.payment.bean.pricetag.RealTimePromotionPriceTag;

public class GPCGameItemPromotionPricing {

    public GPCGameItemPricingContract contract;

    public GPCGameItemPriceSource priceSource;

    public GPCGameItemPromotionPrice inStorePromotionPrice;

    public GPCPromotionPriceTag inStorePromotionPriceTag;

    public GPCGameItemPromotionPricing(GPCGameItemPricingContract contract, GPCGameItemPriceSource priceSource) {
        super();
        this.contract = contract;
        this.priceSource = priceSource;
        if (priceSource == GPCGameItemPriceSource.GPCGameItemPriceSourceRealTime) {
            if (contract != null) {
                this.inStorePromotionPrice = new RealTimeGameItemPromotionPrice(contract);
                // The tag is built from the price object just created, so the cast always holds
                // here.
                this.inStorePromotionPriceTag = new RealTimePromotionPriceTag((RealTimeGameItemPromotionPrice) this.inStorePromotionPrice);
            }
        }
    }

    public GPCGameItemPricingContract getContract() {
        return contract;
    }

    /**
     * Reads the mode through the promotion price's own contract, not through the contract field.
     */
    public int getContractMode() {
        return inStorePromotionPrice.getPricingContract().getContractMode();
    }

    public GPCGameItemPromotionPrice getInStorePromotionPrice() {
        return inStorePromotionPrice;
    }

    public GPCPromotionPriceTag getInStorePromotionPriceTag() {
        return inStorePromotionPriceTag;
    }

    /**
     * True exactly when the constructor built the promotion objects, unless the public fields were
     * reassigned afterwards.
     */
    public boolean isInStorePromotionPriceAvalidable() {
        if (priceSource == GPCGameItemPriceSource.GPCGameItemPriceSourceRealTime) {
            if (contract != null) {
                return true;
            }
        }
        return false;
    }

}
