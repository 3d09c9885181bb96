/*
 * Plain list of menu sections with no ids or labels attached.
 */
package ru.ixdavia.lidertrans.data.enums;

public enum MenuType {
    BIDS,
    NAVIGATION,
    NOTIFICATIONS,
    INCIDENT,
    LEARNING,
    STATISTICS,
    DELIVERY,
    SERVICE,
    REPAIR
}
