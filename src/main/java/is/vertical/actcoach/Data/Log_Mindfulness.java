package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains all info about the user's mindfulness logs.
 */

public class Log_Mindfulness implements Serializable{

    private int id;
    /**
     * Time of practice in milliseconds.
     */
    private long date;
    private int exercise_id;
    /**
     * In minutes.
     */
    private int duration;
    private boolean audio_guided;
    private String comments;

    public Log_Mindfulness(){}

    public Log_Mindfulness(int id, long date, int exercise_id, int duration, boolean audio_guided,
                           String comments){
        this.id = id;
        this.date = date;
        this.exercise_id = exercise_id;
        this.duration = duration;
        this.audio_guided = audio_guided;
        this.comments = comments;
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

    public int getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(int exercise_id) {
        this.exercise_id = exercise_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAudio_guided() {
        return audio_guided;
    }

    public void setAudio_guided(boolean audio_guided) {
        this.audio_guided = audio_guided;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    //endregion
}
