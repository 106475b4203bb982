package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains one barrier of the overcome barriers list.
 */

public class Barrier implements Serializable{

    /**
     * title is shown in the list and full_title on the barrier's own page. content is kept as the
     * raw JSON array text of the ids of the breaks that belong to this barrier.
     */
    private String title, full_title, content;

    public Barrier(String title, String full_title, String content){
        this.title = title;
        this.full_title = full_title;
        this.content = content;
    }

    //region getters and setters

    public String getTitle() {
        return title;
    }

    public String getFull_title() {
        return full_title;
    }

    public String getContent() {
        return content;
    }

    //endregion
}
