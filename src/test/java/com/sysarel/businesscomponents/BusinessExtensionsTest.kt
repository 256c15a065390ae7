/*
 * Checks two string extensions: qrCodeValidation reads a vehicle id out of a scanned code given a
 * prefix, a scheme and an address, and numberfyInARow picks a digit run of a given length out of a
 * message.
 */
package com.sysarel.businesscomponents

import com.sysarel.businesscomponents.extension.numberfyInARow
import com.sysarel.businesscomponents.extension.qrCodeValidation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BusinessExtensionsTest {

    @Test
    fun qrCodeGivesTheVehicleIdOnlyForThePartnerSchemeOrAddress() {
        val prefix = "sysarel:"
        val scheme = "blueduck"
        val url = "https://qr.blueduck.example/v/"
        fun read(code: String) = code.qrCodeValidation(prefix, scheme, url)

        assertEquals("1234", read("blueduck:1234"))
        assertEquals("1234", read("blueduck://1234"))
        assertEquals("1234", read("https://qr.blueduck.example/v/1234"))
        // Surrounding spaces are trimmed and the prefix after the address is removed, which still
        // gives 1234.
        assertEquals("1234", read(" https://qr.blueduck.example/v/sysarel:1234 "))
        assertNull(read("https://other.example/v/1234"))
        // A non-digit in the id rejects the whole code instead of returning part of it.
        assertNull(read("blueduck:12a4"))
        // The address with nothing after it gives null, not an empty id.
        assertNull(read("https://qr.blueduck.example/v/"))
        assertNull(read("1234"))
    }

    @Test
    fun smsCodeIsTheFirstRunOfExactlyTheCodeLength() {
        assertEquals("482913", "Your code is 482913. Valid for 15 min".numberfyInARow(6))
        // The 8-digit run is skipped because it is longer than 6, and the later 6-digit run is
        // returned.
        assertEquals("482913", "Ref 12345678: code 482913".numberfyInARow(6))
        assertNull("Ref 12345678 only".numberfyInARow(6))
        // A length of 0 gives null even though the text holds digits.
        assertNull("code 482913".numberfyInARow(0))
    }
}
