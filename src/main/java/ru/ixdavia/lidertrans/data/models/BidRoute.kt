/*
 * Wraps a bid's route as a list of Segment values.
 */
package ru.ixdavia.lidertrans.data.models

data class BidRoute(val Segments: List<Segment>)
