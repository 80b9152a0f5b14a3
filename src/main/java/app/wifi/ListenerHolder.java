/*
 * Holds one WifiFragment reference in a final field set at construction.
 */
package app.wifi;

public final class ListenerHolder
{
  public final WifiFragment listener;

  public ListenerHolder(
      WifiFragment listener)
  {
    this.listener = listener;
  }

}
