package app.ui.callbacks;

public class StringHolder {

    public StringHolder(String value) {
    }
}
