package com.sysarel.fleetapi.model.benefit

/**
 * A plan or pass the customer can buy.
 */
interface AvailableBenefit : Benefit
