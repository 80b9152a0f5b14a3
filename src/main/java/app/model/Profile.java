/*
 * Plain data holder for a person's name, email, phone, city, zip and country.
 */
package app.model;

public final class Profile {
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String city;
    public int zip;
    public String country;
}
