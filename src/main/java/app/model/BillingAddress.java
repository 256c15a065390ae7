/*
 * Holds one billing address for a customer and renders it as a printable label. Two instances are
 * equal when their address id and customer id match, and hashCode sums the same two ids, so equal
 * objects always hash alike. Every other field is ignored for identity, so an edited copy of a
 * stored address still counts as equal to the original.
 */
package app.model;

import java.io.Serializable;

public class BillingAddress implements Serializable {
    private int addressId;
    private String city;
    private String country;
    private int customerId;
    private String houseNumber;
    /**
     * Kept as an int flag; isDefault() treats only the value 1 as true, so 0, 2 or -1 all read as
     * false.
     */
    private int isDefault;
    private String name;
    private Long paymentMethodId;
    private String street;
    private String title;
    private int type;
    private String zipCode;

    @Override
    public String toString() {
        // The header line is the name when present, otherwise the title; with neither, the label
        // has only the street and city lines. A null street, house number, zip code or city is
        // printed as the text "null" by String.format.
        if (name != null) {
            return String.format("%s\n%s %s\n%s %s", name, street, houseNumber, zipCode, city);
        } else if (title != null) {
            return String.format("%s\n%s %s\n%s %s", title, street, houseNumber, zipCode, city);
        } else {
            return String.format("%s %s\n%s %s", street, houseNumber, zipCode, city);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BillingAddress that = (BillingAddress) o;

        // Street, city and the other fields play no part, so two addresses with the same ids but
        // different cities are equal.
        return addressId == that.addressId && customerId == that.customerId;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getName() {
        return name;
    }

    public Long getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getStreet() {
        return street;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it uses only the two compared ids; ids (3, 5) and (5, 3)
        // both hash to 8 but are not equal.
        return addressId + customerId;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMethodId(Long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
