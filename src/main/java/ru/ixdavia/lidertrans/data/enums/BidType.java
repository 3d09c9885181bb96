/*
 * Two-state marker that tells a CURRENT bid apart from the NEXT one.
 */
package ru.ixdavia.lidertrans.data.enums;

public enum BidType {
    CURRENT,
    NEXT
}
