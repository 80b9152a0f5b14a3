/*
 * Named group with a kind and an address, holding its members in a raw ArrayList.
 */
package app.model;

import java.util.ArrayList;

public final class ItemGroup {
    public String kind;
    public String address;
    public String name;
    public ArrayList items;
}
