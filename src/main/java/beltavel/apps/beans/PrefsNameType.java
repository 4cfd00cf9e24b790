package beltavel.apps.beans;

/**
 * The name of a PrefsObj field and the text of its type.
 */
public class PrefsNameType {
    private String name;
    private String type;

    /**
     * Both values are stored as given, and null is not checked.
     */
    public PrefsNameType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
