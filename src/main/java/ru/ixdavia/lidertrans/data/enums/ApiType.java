/*
 * Two-valued tag that separates the LT and DELIVERY API kinds.
 */
package ru.ixdavia.lidertrans.data.enums;

public enum ApiType {
    LT, DELIVERY
}
