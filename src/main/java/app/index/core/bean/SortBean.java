package app.index.core.bean;

/** A row of an A-Z list, sorted by its index letters. */
public class SortBean {

    private final String letters;

    public SortBean(String letters) {
        this.letters = letters;
    }

    public String getLetters() {
        return letters;
    }
}
