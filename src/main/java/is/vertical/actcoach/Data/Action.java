package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains one action the user set for a value.
 */

public class Action implements Serializable{

    private String name;
    /**
     * Creation time in milliseconds; actions are told apart by it when one is deleted.
     */
    private long date;
    private boolean checked;

    public Action(String name, long date, boolean checked){
        this.name = name;
        this.date = date;
        this.checked = checked;
    }

    //region getters and setters

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    //endregion
}
