// Stand-in for the maker's SDK subscription payload (only passed through listener parameters).
package com.garbelix.sdk.payment.bean;

public class GPCSubscriptionPayload {
}
