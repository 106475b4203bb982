/*
 * Holds one willingness log entry: an int id, a long date and six free-text answers. An empty
 * constructor and a full constructor are both provided, and every field has a getter and setter,
 * so an entry can be built field by field or all at once. It implements Serializable so an entry
 * can go through Java serialization.
 */
package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains all info about the user's willingness logs.
 */

public class Log_Willingness implements Serializable{

    private int id;
    /**
     * Stored as a long with no unit or conversion applied here; whatever the caller stores comes
     * back unchanged.
     */
    private long date;
    private String situation, reasons, willing_to_feel,
            if_100_what_do, what_did_do, how_it_worked;

    /**
     * Leaves id and date at 0 and all six text fields null until the setters fill them.
     */
    public Log_Willingness(){}

    /**
     * Parameters follow the field declaration order, so every text answer lands in the field of
     * the same name.
     */
    public Log_Willingness(int id, long date, String situation, String reasons, String willing_to_feel,
                           String if_100_what_do, String what_did_do, String how_it_worked){
        this.id = id;
        this.date = date;
        this.situation = situation;
        this.reasons = reasons;
        this.willing_to_feel = willing_to_feel;
        this.if_100_what_do = if_100_what_do;
        this.what_did_do = what_did_do;
        this.how_it_worked = how_it_worked;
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

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getWilling_to_feel() {
        return willing_to_feel;
    }

    public void setWilling_to_feel(String willing_to_feel) {
        this.willing_to_feel = willing_to_feel;
    }

    public String getIf_100_what_do() {
        return if_100_what_do;
    }

    public void setIf_100_what_do(String if_100_what_do) {
        this.if_100_what_do = if_100_what_do;
    }

    public String getWhat_did_do() {
        return what_did_do;
    }

    public void setWhat_did_do(String what_did_do) {
        this.what_did_do = what_did_do;
    }

    public String getHow_it_worked() {
        return how_it_worked;
    }

    public void setHow_it_worked(String how_it_worked) {
        this.how_it_worked = how_it_worked;
    }

    //endregion
}
