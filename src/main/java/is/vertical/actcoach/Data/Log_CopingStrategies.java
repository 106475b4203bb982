package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains all info about the user's coping strategies logs.
 */

public class Log_CopingStrategies implements Serializable{

    private int id;
    /**
     * In milliseconds.
     */
    private long date;
    /**
     * what_tried holds the "how it worked" answer. options is optional and may be null.
     */
    private String situation, thoughts, response, what_tried, cost_escape, options;

    public Log_CopingStrategies(){}

    public Log_CopingStrategies(int id, long date, String situation, String thoughts, String response,
                                String what_tried, String cost_escape, String options){
        this.id = id;
        this.date = date;
        this.situation = situation;
        this.thoughts = thoughts;
        this.response = response;
        this.what_tried = what_tried;
        this.cost_escape = cost_escape;
        this.options = options;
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

    public String getThoughts() {
        return thoughts;
    }

    public void setThoughts(String thoughts) {
        this.thoughts = thoughts;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getWhat_tried() {
        return what_tried;
    }

    public void setWhat_tried(String what_tried) {
        this.what_tried = what_tried;
    }

    public String getCost_escape() {
        return cost_escape;
    }

    public void setCost_escape(String cost_escape) {
        this.cost_escape = cost_escape;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    //endregion
}
