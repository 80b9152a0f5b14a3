/*
 * Serializable holder for one account's enabled flag, retry count, owner, id and token.
 */
package app.model;

import java.io.Serializable;

public final class AccountRecord implements Serializable {
    public boolean enabled;
    public int retries;
    public String owner;
    public long id;
    public String token;
}
