package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The person behind a user account: name and e-mail address. Read by Gson from the same user
 * JSON object as {@link UserAccount} ("firstName", "lastName", "email").
 */
public class Person implements Serializable {
    private String firstName;
    private String lastName;
    @SerializedName("email")
    private String emailAddress;

    public Person(String firstName, String lastName, String emailAddress) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
