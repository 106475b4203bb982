package is.vertical.actcoach.Data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains one value domain, and, for the summary, the values the user wrote in it.
 */

public class Value_Domain implements Serializable{

    private int id;
    private String title;
    /**
     * A drawable resource id.
     */
    private int image;
    /**
     * The raw JSON array text of HTML example strings.
     */
    private String examples;
    /**
     * Null unless given to the constructor; only summary copies carry their values.
     */
    private ArrayList<Value> values;

    public Value_Domain(int id, String title, int image, String examples){
        this.id = id;
        this.title = title;
        this.image = image;
        this.examples = examples;
    }

    public Value_Domain(int id, String title, int image, String examples, ArrayList<Value> values){
        this.id = id;
        this.title = title;
        this.image = image;
        this.examples = examples;
        this.values = values;
    }

    //region getters and setters

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getExamples() {
        return examples;
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    //endregion
}
