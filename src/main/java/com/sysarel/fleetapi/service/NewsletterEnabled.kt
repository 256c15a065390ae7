/*
 * Holds the newsletter flag as an Int field.
 */
package com.sysarel.fleetapi.service

data class NewsletterEnabled(val newsletterEnabled: Int)
