/*
 * Three sharing choices: none, send then save, or send without saving.
 */
package app;

public enum ShareMode {
   NONE,
   SEND_WITH_SAVE,
   SEND_WITHOUT_SAVE;

   private ShareMode() {
   }
}
