/*
 * Immutable wrapper that holds one String value set at construction.
 */
package app.ui.callbacks;

public class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
