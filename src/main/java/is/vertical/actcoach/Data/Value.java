package is.vertical.actcoach.Data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains one value the user wrote in a value domain, with its actions.
 */

public class Value implements Serializable{

    /**
     * id is the database row id. date is the creation time in milliseconds; it is also the key a
     * new value is read back by.
     */
    private int id;
    private long date;
    private String title;
    /**
     * Null when the value has no stored actions.
     */
    private ArrayList<Action> actions;

    public Value(){}

    public Value(String title, long date){
        this.title = title;
        this.date = date;
    }

    //region getters and setters

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }

    //endregion
}
