package ui;

/** Keeps the number its panel passes (an index or a column count). */
public class BaseWidget {
    public final int value;

    public BaseWidget(int value) {
        this.value = value;
    }
}
