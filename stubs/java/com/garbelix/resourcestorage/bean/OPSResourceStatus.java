// Stand-in for the operations SDK's review states of a stored resource; the order is the number the game receives.
package com.garbelix.resourcestorage.bean;

public enum OPSResourceStatus {
    Success,
    UnderReview,
    Rejected
}
